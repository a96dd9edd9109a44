/*
 * Registers a receiver that ignores every broadcast it gets; nothing here unregisters it, so it
 * stays registered until its context is torn down.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Receiver that Loading registers on API 34 and above, where a receiver registered at run time
 * must say whether it is exported. What it listens for is not in the code: it is registered as
 * not exported with an empty filter and does nothing on receive.
 */
public final class WebKitOrderedReceiver extends BroadcastReceiver {
    public static void register(Context context) {
        // Each call registers a fresh instance, so repeated calls add more registrations;
        // RECEIVER_NOT_EXPORTED keeps other apps from sending to it.
        context.registerReceiver(new WebKitOrderedReceiver(), new IntentFilter(), Context.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
