// Stand-in for the PayHere Android SDK (lk.payhere.androidsdk), which no registry serves: it takes no payment.
package lk.payhere.androidsdk;

import java.io.Serializable;

public class PHResponse<T> implements Serializable {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_ERROR_UNKNOWN = -1;
    public static final int STATUS_ERROR_DATA = -2;
    public static final int STATUS_ERROR_CANCELED = -3;

    private final int status;
    private final String message;
    private final T data;

    public PHResponse(int status, String message, T data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "PHResponse{status=" + status + ", message='" + message + "', data=" + data + "}";
    }
}
