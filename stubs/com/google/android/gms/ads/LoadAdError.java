// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads), which no registry serves: loads nothing.
package com.google.android.gms.ads;

/** Why a load failed; the stand-in's only answer is "no fill". */
public class LoadAdError {
    private LoadAdError() {
    }

    static LoadAdError noFill() {
        return new LoadAdError();
    }
}
