package app.receiver;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class ReceiverServiceProxy implements ReceiverService {
  public IBinder binder;

  @Override // android.os.IInterface
  public final IBinder asBinder() {
    return this.binder;
  }

  public final int transactBundle(Bundle request) throws RemoteException {
    Parcel in = Parcel.obtain();
    Parcel out = Parcel.obtain();
    int result = 0;
    try {
      in.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
      // Marks the Bundle argument as present.
      in.writeInt(1);

      // request (Bundle) is flattened into the parcel.
      request.writeToParcel(in, 0);

      // The transaction code is 1 and the flags are 0, so the call blocks until the remote side
      // writes a reply.
      boolean ok = this.binder.transact(1, in, out, 0);
      if (!ok) {
        int fallback = ReceiverServiceStub.TRANSACTION_transact;
      }

      // The reply is read even when transact reports failure.
      out.readException();
      result = out.readInt();
    } finally {
      out.recycle();
      in.recycle();
    }
    return result;
  }
}
