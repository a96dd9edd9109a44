package app.receiver;

import android.os.IInterface;

/** The Facebook SDK's receiver service interface (com.facebook.ppml.receiver.IReceiverService). */
public interface ReceiverService extends IInterface {
}
