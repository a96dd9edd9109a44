/*
 * Full-screen callback for a shown interstitial. When the user dismisses it, the used ad is
 * dropped from AdManager.interstitialAds under key 1010, and a fresh interstitial for the same ad
 * unit is requested.
 */
package app.ads;

import android.app.Activity;

import com.AdHook;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialContentCallback extends FullScreenContentCallback {

    public final AdManager manager;
    public final Activity activity;
    public final InterstitialAd interstitialAd;

    public InterstitialContentCallback(
            AdManager manager,
            Activity activity,
            InterstitialAd interstitialAd
    ) {
        this.manager = manager;
        this.activity = activity;
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Removed before reloading so the dismissed ad cannot be shown again.
        // InterstitialLoadListener puts the replacement back under the same key once it loads.
        manager.interstitialAds.remove(1010);
        String adUnitId = interstitialAd.getAdUnitId();
        AdRequest request = new AdRequest.Builder().build();
        InterstitialAd.load(activity, adUnitId, request, new InterstitialLoadListener(manager));
        AdHook.onAdRequest();
    }
}
