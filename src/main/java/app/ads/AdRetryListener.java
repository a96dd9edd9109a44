/*
 * Ad listener for native ad loads that logs each ad event under its ad unit id. On a failed load
 * it asks AdManager to load again with the same activity, views, media flag and callback, but with
 * a retry count one higher. It carries the same arguments as the AdLoadTask that builds it, so the
 * retry can rebuild an identical request.
 */
package app.ads;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import android.app.Activity;

public final class AdRetryListener extends AdListener {

    public final AdManager manager;
    public final String adUnitId;
    public final int retryCount;
    public final Activity activity;
    public final View view;
    public final FrameLayout container;
    public final boolean useMedia;
    public final NavCallback callback;

    public AdRetryListener(
            int retryCount,
            View view,
            FrameLayout container,
            String adUnitId,
            NavCallback callback,
            AdManager manager,
            Activity activity,
            boolean useMedia
    ) {
        this.manager = manager;
        this.adUnitId = adUnitId;
        this.retryCount = retryCount;
        this.activity = activity;
        this.view = view;
        this.container = container;
        this.useMedia = useMedia;
        this.callback = callback;
    }

    @Override
    public void onAdClicked() {
        Log.d("AdsManager", "onAdClicked: " + adUnitId);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Code to be executed when an ad request fails.
        Log.d("AdsManager", "onAdFailedToLoad: Id : " + adUnitId);
        // Caps retries. Starting from 0, failures at counts 0, 1 and 2 trigger loads with 1, 2 and
        // 3, and a failure at 3 stops, giving at most three extra attempts. The error passed in is
        // not examined.
        if (retryCount < 3) {
            manager.loadNativeAd(activity, view, container, adUnitId, useMedia, callback, retryCount + 1);
        }
    }

    @Override
    public void onAdImpression() {
        Log.d("AdsManager", "onAdImpression: " + adUnitId);
    }

    @Override
    public void onAdLoaded() {
        Log.d("AdsManager", "onAdLoaded: " + adUnitId);
    }

    @Override
    public void onAdOpened() {
        Log.d("AdsManager", "onAdOpened: " + adUnitId);
    }

}
