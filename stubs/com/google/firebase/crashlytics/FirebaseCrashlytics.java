// Stand-in for Firebase Crashlytics, which no registry serves: reports go to the log and stay in memory.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    /** The recorded exceptions and log lines. */
    public final List<Throwable> exceptions = new ArrayList<>();
    public final List<String> logs = new ArrayList<>();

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
        synchronized (exceptions) {
            exceptions.add(throwable);
        }
        Log.e("FirebaseCrashlytics", "recordException", throwable);
    }

    public void log(String message) {
        synchronized (logs) {
            logs.add(message);
        }
        Log.d("FirebaseCrashlytics", message);
    }
}
