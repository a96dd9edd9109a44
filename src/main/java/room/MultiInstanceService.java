/*
 * Binder service interface carrying only its dotted descriptor string.
 */
package room;

import android.os.IInterface;

public interface MultiInstanceService extends IInterface {
   String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');
}
