/*
 * Runs once the Mobile Ads SDK finishes initializing. It logs the status, then applies a request
 * configuration that marks the given device ids as test devices. Only after that does it set the
 * static AdManager.initialized flag, so code checking the flag finds the test configuration
 * already in place.
 */
package app.ads;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Arrays;

public final class TestDeviceConfigListener implements OnInitializationCompleteListener {

    public final String[] testDeviceIds;

    public TestDeviceConfigListener(String[] testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        android.util.Log.d("AdsManager", "onInitializationComplete: " + initializationStatus);

        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(testDeviceIds))
                .build();

        MobileAds.setRequestConfiguration(requestConfiguration);

        AdManager.initialized = true;
    }

}
