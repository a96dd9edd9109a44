// Stand-in for Google Play Billing (com.android.billingclient.api), which no registry serves. It answers "not purchased":
// the store knows no products and the user owns none, every buy flow ends as cancelled, and only a test's own call
// (the static methods at the end) adds a product, an owned purchase, or delivers a purchase to the app's listener.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClientImpl extends BillingClient {
    /** The store's products by sku; empty unless a test adds one. */
    private static final Map<String, SkuDetails> catalog = new LinkedHashMap<>();
    /** The purchases the user owns, by purchase token; empty unless a test adds one. */
    private static final Map<String, Purchase> owned = new LinkedHashMap<>();
    /** The client built last, whose listener a test's purchase reaches. */
    private static BillingClientImpl latest;

    private final PurchasesUpdatedListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    BillingClientImpl(PurchasesUpdatedListener listener) {
        this.listener = listener;
        latest = this;
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).build();
    }

    @Override
    public void startConnection(BillingClientStateListener stateListener) {
        // Setup always ends OK after one post to the main looper, unlike the library, which can
        // answer with an error such as BILLING_UNAVAILABLE when the store cannot be used.
        mainHandler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK));
        });
    }

    /** Opens no store screen: the flow starts and ends at once as cancelled by the user. */
    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            BillingResult disconnected = result(BillingResponseCode.SERVICE_DISCONNECTED);
            mainHandler.post(() -> listener.onPurchasesUpdated(disconnected, null));
            return disconnected;
        }
        if (!catalog.containsKey(params.getSkuDetails().getSku())) {
            BillingResult unavailable = result(BillingResponseCode.ITEM_UNAVAILABLE);
            mainHandler.post(() -> listener.onPurchasesUpdated(unavailable, null));
            return unavailable;
        }
        mainHandler.post(() -> listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        return result(BillingResponseCode.OK);
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), null));
            return;
        }
        ArrayList<SkuDetails> found = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            SkuDetails details = catalog.get(sku);
            if (details != null && details.getType().equals(params.getSkuType())) found.add(details);
        }
        mainHandler.post(() -> responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK), found));
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        if (!ready) {
            mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED), new ArrayList<>()));
            return;
        }
        // Every owned purchase is returned, whatever skuType asks for, unlike the library, which
        // answers only with purchases of that type.
        ArrayList<Purchase> purchases = new ArrayList<>(owned.values());
        mainHandler.post(() -> responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        String token = params.getPurchaseToken();
        BillingResult consumed = !ready ? result(BillingResponseCode.SERVICE_DISCONNECTED)
                : owned.remove(token) != null ? result(BillingResponseCode.OK)
                : result(BillingResponseCode.ITEM_NOT_OWNED);
        mainHandler.post(() -> responseListener.onConsumeResponse(consumed, token));
    }

    // ---- Test hooks: the only way anything becomes purchasable or purchased. ----

    /** Adds a product to the store. */
    public static void addProductForTest(SkuDetails details) {
        catalog.put(details.getSku(), details);
    }

    /** Makes the user own a purchase (found by queryPurchasesAsync, e.g. to restore it). */
    public static void addOwnedPurchaseForTest(Purchase purchase) {
        owned.put(purchase.getPurchaseToken(), purchase);
    }

    /** Delivers a purchase, as the end of a buy flow would, to the listener of the client built last. */
    public static void deliverPurchaseForTest(Purchase purchase) {
        BillingClientImpl client = latest;
        if (client == null) {
            throw new IllegalStateException("No BillingClient has been built.");
        }
        owned.put(purchase.getPurchaseToken(), purchase);
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(purchase);
        client.listener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases);
    }

    /** Forgets every product and purchase. */
    public static void resetForTest() {
        catalog.clear();
        owned.clear();
        latest = null;
    }
}
