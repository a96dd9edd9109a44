/*
 * Loads one native ad for a given ad unit, with a delay on retries. run builds an AdLoader with
 * two listeners. NativeAdLoadedListener puts the loaded ad into the container. AdRetryListener
 * gets the same retry count, so a failed load can ask AdManager for another attempt. Every input
 * comes through the constructor and is kept in a final field, and each listener gets the
 * references it needs.
 */
package app.ads;

import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import android.app.Activity;

public final class AdLoadTask implements Runnable {

    // Fields
    public final AdManager manager;
    /**
     * Attempt counter passed on to AdRetryListener, which retries with this value plus one while
     * it is below 3.
     */
    public final int retryCount;
    public final Activity activity;
    public final String adUnitId;
    public final View view;
    public final boolean useNativeLayout;
    public final FrameLayout container;
    public final NavCallback callback;

    // Primary constructor (equivalent to: AdLoadTask(retryCount, view, nativeAdContainer, adUnitId, callback, this, activity, useNativeLayout))
    public AdLoadTask(int retryCount,
                      View view,
                      FrameLayout container,
                      String adUnitId,
                      NavCallback callback,
                      AdManager manager,
                      Activity activity,
                      boolean useNativeLayout) {

        this.manager = manager;
        this.retryCount = retryCount;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.view = view;
        this.useNativeLayout = useNativeLayout;
        this.container = container;
        this.callback = callback;
    }

    @Override
    public void run() {

        final int autoRetryCount = retryCount;
        final String autoAdUnitId = adUnitId;

        // Any retried load waits 3 seconds before asking again. The sleep blocks whichever thread
        // runs this task, so running it on the UI thread would freeze that thread for the whole
        // wait.
        if (autoRetryCount > 0) {
            try {
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        AdLoader adLoader = new AdLoader.Builder(activity, autoAdUnitId)
                .forNativeAd(
                        new NativeAdLoadedListener(
                                manager,
                                view,
                                activity,
                                useNativeLayout,
                                container,
                                callback,
                                autoAdUnitId
                        )
                )
                .withAdListener(
                        new AdRetryListener(
                                autoRetryCount,
                                view,
                                container,
                                autoAdUnitId,
                                callback,
                                manager,
                                activity,
                                useNativeLayout
                        )
                )
                .build();

        // A default request with no extra targeting. Loading starts here, and results arrive only
        // through the two listeners attached above.
        AdRequest adRequest = new AdRequest.Builder().build();
        adLoader.loadAd(adRequest);

    }
}
