// Stand-in for the PayHere Android SDK (lk.payhere.androidsdk), which no registry serves: it takes no payment.
package lk.payhere.androidsdk;

import java.io.Serializable;

public class PHResponse<T> implements Serializable {
    public static final int STATUS_SUCCESS = 1;

    private final int status;
    private final T data;

    public PHResponse(int status, T data) {
        this.status = status;
        this.data = data;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }
}
