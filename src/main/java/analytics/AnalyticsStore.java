/*
 * A lazily created singleton; getInstance is synchronized so concurrent callers share one
 * instance. analytics stays null until it is set, so readers must check it.
 */
package analytics;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Holds the analytics instance that Loading creates at start, for the event loggers. */
public final class AnalyticsStore {
    private static AnalyticsStore instance;
    public FirebaseAnalytics analytics;

    public static synchronized AnalyticsStore getInstance() {
        if (instance == null) {
            instance = new AnalyticsStore();
        }
        return instance;
    }
}
