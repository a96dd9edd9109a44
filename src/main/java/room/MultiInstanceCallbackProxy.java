/*
 * Client side of the callback interface: it sends table names to the remote binder, which must be
 * set before use.
 */
package room;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class MultiInstanceCallbackProxy implements MultiInstanceCallback {
   public IBinder remote;

   @Override
   public final IBinder asBinder() {
      return this.remote;
   }

   @Override
   public final void onInvalidated(String[] tables) throws RemoteException {
      Parcel parcel = Parcel.obtain();

      try {
         parcel.writeInterfaceToken(MultiInstanceCallback.DESCRIPTOR);
         parcel.writeStringArray(tables);
         this.remote.transact(1, parcel, (Parcel)null, 1);
      } finally {
         parcel.recycle();
      }

   }
}
