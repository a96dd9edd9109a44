/*
 * Displays a freshly loaded native ad. It makes the placeholder view visible, inflates the ad
 * layout, lets AdManager fill it, and swaps it into the container as the only child. The new view
 * is then registered in AdManager.nativeAds under the next free key, and the caller learns that
 * key through NavCallback.
 */
package app.ads;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import almetix.haze.rensator.R;

import android.app.Activity;

public final class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final AdManager manager;
    public final View view;
    public final Activity activity;
    public final boolean useMedia;
    public final FrameLayout container;
    public final NavCallback callback;
    public final String adUnitId;

    public NativeAdLoadedListener(
            AdManager manager,
            View view,
            Activity activity,
            boolean useMedia,
            FrameLayout container,
            NavCallback callback,
            String adUnitId
    ) {
        this.manager = manager;
        this.view = view;
        this.activity = activity;
        this.useMedia = useMedia;
        this.container = container;
        this.callback = callback;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {

        final View autoView = view;
        final Activity autoActivity = activity;
        final boolean autoUseMedia = useMedia;
        final ViewGroup nativeAdContainer = container;
        final NavCallback autoCallback = callback;
        final String autoAdUnitId = adUnitId;

        // An exception thrown before the callback, such as a failed cast of the inflated root to
        // NativeAdView, is printed and swallowed. In that case no view is stored and the callback
        // is never called.
        try {
            autoView.setVisibility(View.VISIBLE);

            NativeAdView adView = (NativeAdView) LayoutInflater
                    .from(autoActivity)
                    .inflate(R.layout.ad_native_new, null);

            manager.populateNativeAdView(nativeAd, adView, autoUseMedia);

            nativeAdContainer.removeAllViews();
            nativeAdContainer.addView(adView);

            // The callback gets the key before the view is stored and the counter advances, so
            // nativeAds does not yet hold that key inside onItemReady. For example, with nextAdKey
            // at 4 the callback sees 4, the view goes in at 4, and the next ad gets 5.
            autoCallback.onItemReady(manager.nextAdKey);

            manager.nativeAds.put(manager.nextAdKey++, adView);

            android.util.Log.d("AdsManager", "loadAd: Id : " + autoAdUnitId );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
