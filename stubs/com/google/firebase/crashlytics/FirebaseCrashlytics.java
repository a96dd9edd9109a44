// Stand-in for Firebase Crashlytics, which no registry serves: reports go to the log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            Log.w("FirebaseCrashlytics", "A null value was passed to recordException. Ignoring.");
            return;
        }
        Log.e("FirebaseCrashlytics", "recordException", throwable);
    }

    /**
     * Not kept for a later crash report, as in Crashlytics; only logged at debug level.
     */
    public void log(String message) {
        Log.d("FirebaseCrashlytics", message);
    }
}
