/*
 * Load callback for interstitials that stores a loaded ad in AdManager.interstitialAds under the
 * fixed key 1010, replacing any earlier one.
 */
package app.ads;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadListener extends InterstitialAdLoadCallback{

    public final AdManager manager;

    public InterstitialLoadListener(AdManager manager) {
        this.manager = manager;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // A failure is only logged, so the 1010 slot stays empty until a later load succeeds.
        Log.d("AdsManager", "onAdFailedToLoad: " + loadAdError);
    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        manager.interstitialAds.put(1010, interstitialAd);
        Log.d("AdsManager", "onAdLoaded: Full screen ad loaded");
    }

}
