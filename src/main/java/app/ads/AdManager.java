package app.ads;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.HashMap;

import premium.LearnBinding;
import almetix.haze.rensator.R;
import android.app.Activity;

/**
 * One shared instance holds native ad views by int key and interstitials by a fixed key. nextAdKey
 * only grows.
 */
public final class AdManager {
    public final HashMap nativeAds;
    public final HashMap interstitialAds;
    public int nextAdKey;
    public static AdManager instance;
    public static boolean initialized = false;

    public AdManager() {
        nativeAds = new HashMap<>();
        interstitialAds = new HashMap<>();
        nextAdKey = 0;
    }

    /**
     * Creates the instance lazily on first call.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public static void showBannerAd(Activity activity, FrameLayout frameLayout, String adId){
        // With the NO_ADS feature unlocked, no banner view is created and the layout stays as it
        // is.
        if(LearnBinding.getInstance().isFeatureUnlocked("NO_ADS")){
            return;
        }

        AdView adView = new AdView(activity);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp for the adaptive size. For example, 1080 px at density 2.75 gives
        // 392 dp.
        int adWidth = (int) (widthPixels / density);

        adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));

        adView.setAdUnitId(adId);
        // Clears the container so repeated calls show one banner only.
        frameLayout.removeAllViews();
        frameLayout.addView(adView);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * The layout must contain every looked-up view except body, which may be absent.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, boolean useMedia) {
        TextView headlineTextView = adView.findViewById(R.id.headline);
        TextView storeTextView = adView.findViewById(R.id.store);
        TextView bodyTextView = adView.findViewById(R.id.body);
        MediaView mediaView = adView.findViewById(R.id.media_view);
        RatingBar ratingBar = adView.findViewById(R.id.ratingBar);
        ratingBar.setEnabled(false);
        Button callToActionButton = adView.findViewById(R.id.btnAction);
        ImageView imageView = adView.findViewById(R.id.imgAppIcon);

        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();
        String headline = nativeAd.getHeadline();
        String body = nativeAd.getBody();
        String callToAction = nativeAd.getCallToAction();
        Double starRating = nativeAd.getStarRating();
        NativeAd.Image icon = nativeAd.getIcon();

        adView.setHeadlineView(headlineTextView);
        adView.setCallToActionView(callToActionButton);

        storeTextView.setVisibility(View.VISIBLE);

        // When media is wanted but the ad has none, the media view stays visible without being
        // registered.
        if(useMedia){
            if (nativeAd.getMediaContent() != null) {
                adView.setMediaView(mediaView);
                mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            mediaView.setVisibility(View.GONE);
        }

        String secondaryText = "";

        String nativeAdStore = nativeAd.getStore();
        String nativeAdAdvertiser = nativeAd.getAdvertiser();

        // The store is shown only when there is no advertiser. Otherwise the advertiser is shown
        // if present, and failing both the text is empty.
        if (!TextUtils.isEmpty(nativeAdStore) && TextUtils.isEmpty(nativeAdAdvertiser)) {
            adView.setStoreView(storeTextView);
            secondaryText = store;
        } else if (!TextUtils.isEmpty(advertiser)) {
            secondaryText = advertiser;
            adView.setAdvertiserView(storeTextView);
        }

        headlineTextView.setText(headline);
        callToActionButton.setText(callToAction);

        // A positive rating replaces the secondary text with the rating bar. Null or 0 shows the
        // text instead.
        if (starRating != null && starRating > 0) {
            storeTextView.setVisibility(View.GONE);
            ratingBar.setVisibility(View.VISIBLE);
            ratingBar.setMax(5);
            adView.setStarRatingView(ratingBar);
        } else {
            storeTextView.setText(secondaryText);
            storeTextView.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.GONE);
        }

        if (icon != null) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(icon.getDrawable());
        } else {
            imageView.setVisibility(View.GONE);
        }


        if (bodyTextView != null) {
            bodyTextView.setText(body);
            adView.setBodyView(bodyTextView);
        }
    }

    /**
     * Unknown keys are ignored. A failing destroy is logged, and the entry is still removed.
     */
    public void destroyNativeAd(int nextAdKey) {
        NativeAdView nativeAd = (NativeAdView) nativeAds.get(nextAdKey);
        if (nativeAd != null) {
            try {
                nativeAd.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            }
            nativeAds.remove(nextAdKey);
        }
    }

    /**
     * Always hides the view first. It becomes visible again only once an ad loads and is shown.
     */
    public void loadNativeAd(
            Activity activity,
            View view,
            FrameLayout nativeAdContainer,
            String adUnitId,
            boolean useNativeLayout,
            NavCallback callback,
            int retryCount) {
        view.setVisibility(View.GONE);

        // With NO_ADS unlocked, no thread is started and the view stays hidden.
        if(LearnBinding.getInstance().isFeatureUnlocked("NO_ADS")){
            view.setVisibility(View.GONE);
            return;
        }


        // Prepare a thread
        Thread thread = new Thread(
                new AdLoadTask(
                        retryCount,
                        view,
                        nativeAdContainer,
                        adUnitId,
                        callback,
                        this,
                        activity,
                        useNativeLayout
                )
        );

        // Start the thread
        thread.start();
    }

    /**
     * Starts the Mobile Ads SDK; once it is ready the test device ids are applied and
     * initialized is set.
     */
    public void initialize(Context context, String[] testDeviceIds) {
        MobileAds.initialize(context, new TestDeviceConfigListener(testDeviceIds));
    }



}
