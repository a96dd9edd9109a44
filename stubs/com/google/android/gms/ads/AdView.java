// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads), which no registry serves: loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** A banner view; a load finds no ad, so it stays empty. */
public class AdView extends FrameLayout {
    /** How many banner loads were asked for (test hook). */
    private static int loadRequests;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * This only counts the request; unlike the SDK, no load or failure callback follows.
     */
    public void loadAd(AdRequest request) {
        loadRequests++;
    }

    // ---- Test hooks ----

    /** How many banner loads were asked for since the last reset. */
    public static int loadRequestsForTest() {
        return loadRequests;
    }

    public static void resetForTest() {
        loadRequests = 0;
    }
}
