/*
 * Turns a raw IBinder into a ReceiverService. A null binder gives null, and a binder whose local
 * interface for this descriptor is a ReceiverService is returned directly. Any other binder is
 * wrapped in a ReceiverServiceProxy, which marshals calls into parcels.
 */
package app.receiver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ReceiverServiceStub extends Binder implements ReceiverService {
  public static final int TRANSACTION_transact = 0;

  /** Cast an IBinder object into an ReceiverService interface. */
  public static ReceiverService asReceiverService(IBinder binder) {
    if (binder == null) {
      return null;
    }

    IInterface iface = binder.queryLocalInterface("com.facebook.ppml.receiver.IReceiverService");
    if (iface != null && iface instanceof ReceiverService) {
      return (ReceiverService) iface;
    }

    ReceiverServiceProxy proxy = new ReceiverServiceProxy();
    proxy.binder = binder;
    return proxy;
  }
}
