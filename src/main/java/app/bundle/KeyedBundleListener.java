/*
 * Single-method callback that receives a result Bundle together with its request key.
 */
package app.bundle;

import android.os.Bundle;

public interface KeyedBundleListener {
    void deliver(Bundle result, String requestKey);
}
