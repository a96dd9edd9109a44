// Stand-in for Google Mobile Ads (AdMob, com.google.android.gms.ads), which no registry serves: loads nothing.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** The media slot of a native ad (from the ad layout); it never shows media. */
public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
    }
}
