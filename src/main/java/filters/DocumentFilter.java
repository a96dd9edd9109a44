/*
 * Takes the products config once it arrives and sets BillingManager up for purchases.
 * onProductsLoaded first publishes the key, prefix, flag, products and provider switches into the
 * manager, then builds a Play BillingClient whose purchase updates go to PurchaseProcessor and
 * starts its connection. Only after a successful setup does the manager become ready and enabled
 * and are the product details queried, once for one-time products and once for subscriptions. The
 * results are written onto the same ProductInfo objects the products list already holds.
 */
package filters;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;

import almetix.haze.commons.billing.PackageType;
import almetix.haze.commons.ui.UpgradeFragment;
import billing.BillingManager;
import billing.ProductInfo;
import billing.PurchaseProcessor;

/**
 * Receives the downloaded products config of BillingManager.initialize (kind 15): it publishes the
 * plans, the provider switches, the public key and the order-id prefix, then connects the Play
 * billing client (with PurchaseProcessor as its purchase listener) and fetches the Play details of
 * the plans.
 */
public final class DocumentFilter {
    public final int kind;
    public final BillingManager manager;
    public final Context context;

    public DocumentFilter(int kind, BillingManager manager, Context context) {
        this.kind = kind;
        this.manager = manager;
        // Keeps the application context, so the billing client built from it is not tied to a
        // short-lived activity context.
        this.context = context.getApplicationContext();
    }

    public final void onProductsLoaded(ArrayList products, String publicKey, boolean[] providers, boolean skipPreviousValidation, String orderIdPrefix) {
        BillingManager billingManager = manager;
        // publicKey must be non-null; trim strips surrounding whitespace, such as a trailing
        // newline, from the downloaded value.
        billingManager.publicKeyBase64 = publicKey.trim();
        billingManager.orderIdPrefix = orderIdPrefix;
        billingManager.skipPreviousValidation = skipPreviousValidation;
        billingManager.productsLive.setValue(products);
        billingManager.availabilityLive.setValue(providers);
        UpgradeFragment.appendLog("products loaded: " + products.size());

        BillingClient client = BillingClient.newBuilder(context)
                .setListener(new PurchaseProcessor(billingManager))
                .enablePendingPurchases()
                .build();
        billingManager.billingClient = client;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                UpgradeFragment.appendLog("billing setup: " + billingResult.getResponseCode());
                // A failed setup leaves ready and enabled unchanged and queries nothing; nothing
                // here retries the connection.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) return;
                billingManager.ready = true;
                billingManager.enabled = true;
                queryDetails(client, products, PackageType.ONE_TIME, BillingClient.SkuType.INAPP);
                queryDetails(client, products, PackageType.SUBSCRIPTION, BillingClient.SkuType.SUBS);
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only ready is cleared on disconnect; enabled stays true, and no reconnection is
                // started here.
                billingManager.ready = false;
                UpgradeFragment.appendLog("billing disconnected");
            }
        });
    }

    /** Fills skuDetails of the plans of one package type from Play. */
    private static void queryDetails(BillingClient client, ArrayList products, PackageType type, String skuType) {
        ArrayList<String> skus = new ArrayList<>();
        for (Object o : products) {
            ProductInfo product = (ProductInfo) o;
            // Products of the other package type or without a skuId are left out; if none remain,
            // no request is sent.
            if (product.packageType == type && product.skuId != null) skus.add(product.skuId);
        }
        if (skus.isEmpty()) return;
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(skuType).build();
        // The callback fills skuDetails on the shared ProductInfo objects in place; productsLive
        // is not set again here.
        client.querySkuDetailsAsync(params, (billingResult, detailsList) -> {
            UpgradeFragment.appendLog(skuType + " details: " + billingResult.getResponseCode());
            // A null list ends the callback after the log line, leaving every skuDetails as it
            // was.
            if (detailsList == null) return;
            for (SkuDetails details : detailsList) {
                for (Object o : products) {
                    ProductInfo product = (ProductInfo) o;
                    // Each returned detail is matched by sku against every product, so products
                    // sharing a skuId all receive the same details.
                    if (details.getSku().equals(product.skuId)) product.skuDetails = details;
                }
            }
        });
    }
}
