// Stand-in for the PayHere Android SDK (lk.payhere.androidsdk), which no registry serves: it takes no payment.
package lk.payhere.androidsdk.model;

import java.io.Serializable;

/** The outcome of a payment; the stand-in checkout never makes one, only a test may. */
public class StatusResponse implements Serializable {
    private final long paymentNo;
    private final String message;

    public StatusResponse(long paymentNo, String message) {
        this.paymentNo = paymentNo;
        this.message = message;
    }

    public long getPaymentNo() {
        return paymentNo;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "StatusResponse{paymentNo=" + paymentNo + ", message='" + message + "'}";
    }

    public enum Status {
        CANCELED(-1);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
