/*
 * Adapts the billing library's purchases-query callback to PurchaseProcessor's purchases-updated
 * entry point.
 */
package store;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.List;

import billing.BillingManager;
import billing.PurchaseProcessor;

/**
 * Hands the purchases the user already owns (restored at the upgrade screen) to the same checks
 * and grant path as a new purchase.
 */
public final class PurchasesQueryListener implements PurchasesResponseListener {
    public final BillingManager manager;

    public PurchasesQueryListener(BillingManager manager) {
        this.manager = manager;
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult billingResult, List purchases) {
        // A fresh PurchaseProcessor is built around the shared manager for each response; the
        // result and the list are passed on unchanged, so error codes are handled there too.
        new PurchaseProcessor(manager).onPurchasesUpdated(billingResult, purchases);
    }
}
