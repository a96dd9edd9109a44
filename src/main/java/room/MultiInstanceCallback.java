/*
 * Binder interface for receiving invalidated table names, with DESCRIPTOR as its dotted interface
 * token.
 */
package room;

import android.os.IInterface;
import android.os.RemoteException;

public interface MultiInstanceCallback extends IInterface {
   String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

   void onInvalidated(String[] tables) throws RemoteException;
}
