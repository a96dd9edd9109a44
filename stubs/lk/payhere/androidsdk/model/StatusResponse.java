// Stand-in for the PayHere Android SDK (lk.payhere.androidsdk), which no registry serves: it takes no payment.
package lk.payhere.androidsdk.model;

import java.io.Serializable;

public class StatusResponse implements Serializable {
    private final long paymentNo;
    private final int status;
    private final String message;

    public StatusResponse(long paymentNo, int status, String message) {
        this.paymentNo = paymentNo;
        this.status = status;
        this.message = message;
    }

    public long getPaymentNo() {
        return paymentNo;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "StatusResponse{paymentNo=" + paymentNo + ", status=" + status + ", message='" + message + "'}";
    }

    public enum Status {
        SUCCESS(2), PENDING(0), CANCELED(-1), FAILED(-2), CHARGEDBACK(-3);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }
}
