/*
 * Thin static wrappers over Android's predictive-back API: they find a view's
 * OnBackInvokedDispatcher, wrap a Runnable as a callback, and register or unregister that callback
 * on a dispatcher.
 */
package app.compat;

import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import backnav.RunnableBackCallback;

import java.util.Objects;

public abstract class BackInvokedCompat {
    public static OnBackInvokedDispatcher findDispatcher(View view) {
        return view.findOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback createCallback(Runnable runnable) {
        Objects.requireNonNull(runnable);
        return new RunnableBackCallback(runnable, 3);
    }

    /**
     * Both arguments are cast, so they must be a dispatcher and a callback, and 1000000 is passed
     * as the registration priority.
     */
    public static void registerCallback(Object obj, Object obj2) {
        ((OnBackInvokedDispatcher) obj).registerOnBackInvokedCallback(1000000, (OnBackInvokedCallback) obj2);
    }

    public static void unregisterCallback(Object obj, Object obj2) {
        ((OnBackInvokedDispatcher) obj).unregisterOnBackInvokedCallback((OnBackInvokedCallback) obj2);
    }
}
