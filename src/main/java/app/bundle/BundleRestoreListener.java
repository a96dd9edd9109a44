/*
 * Single-method callback that receives a saved-state Bundle to restore from.
 */
package app.bundle;

import android.os.Bundle;

public interface BundleRestoreListener {
    void restoreState(Bundle savedState);
}
