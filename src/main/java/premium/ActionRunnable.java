/*
 * Callback with no arguments and no result.
 */
package premium;

/**
 * An action registered for a premium feature in CallbackAdapter; it runs when the feature is
 * requested.
 */
public interface ActionRunnable {
    void run();
}
