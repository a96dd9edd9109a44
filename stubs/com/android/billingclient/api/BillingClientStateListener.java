// Stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves. It answers "not purchased": a listener of the library.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
