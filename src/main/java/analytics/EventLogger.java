/*
 * A singleton whose logEvent builds a parameter bundle and sends it to the stored analytics
 * instance when one exists. It can also write a line to the Crashlytics log.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;


/**
 * Logs the app's own events to the analytics instance that Loading stores in AnalyticsStore.
 */
public final class EventLogger {
    public static EventLogger instance;

    public static EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    /**
     * Logs the event with its value (when given) as parameter "value"; a reported event is also
     * written to the crash log, so it shows beside a later crash.
     */
    public final void logEvent(String event, String value, boolean report) {
        Bundle bundle = new Bundle();
        if (value != null) {
            bundle.putString("value", value);
        }
        FirebaseAnalytics analytics = AnalyticsStore.getInstance().analytics;
        // Until Loading stores the instance, analytics is null and the event is dropped, though
        // the crash log line below is still written.
        if (analytics != null) {
            analytics.logEvent(event, bundle);
        }
        if (report) {
            // For example, event "x" with value "y" logs "x: y", and with a null value it logs
            // just "x".
            FirebaseCrashlytics.getInstance().log(value == null ? event : event + ": " + value);
        }
    }
}
