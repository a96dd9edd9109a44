/*
 * Callback telling the caller which nativeAds key a newly displayed native ad received.
 */
package app.ads;

public interface NavCallback {
    void onItemReady(int id);
}
