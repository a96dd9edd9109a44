package app.billing;

import app.circuit.saved.ProductAdapter;
import app.flow.BuyFlowParams;
import billing.BillingManager;
import billing.ProductInfo;
import billing.PurchaseProcessor;
import app.playbilling.BillingClientImpl;
import app.playbilling.BillingLogEvent;
import app.playbilling.BillingResult;
import app.playbilling.BillingResults;
import app.playbilling.BuyFlowTask;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzan;
import com.google.android.gms.internal.play_billing.zzb;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzac;

import app.common.PurchaseTask;
import app.common.BillingFlowExtras;

import almetix.haze.commons.ui.OnMessageListener$MessageType;
import almetix.haze.commons.ui.UpgradeFragment;

import app.core.AppContainer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import lk.payhere.androidsdk.PHConfigs;
import lk.payhere.androidsdk.PHMainActivity;
import lk.payhere.androidsdk.model.InitBaseRequest;
import lk.payhere.androidsdk.model.InitRequest;
import lk.payhere.androidsdk.model.Item;

/**
 * Click handler for one product row; a non-2 listener kind starts a PayHere checkout, kind 2
 * starts the Google Play buy flow.
 */
public final class BuyButtonListener implements View.OnClickListener {

    public final ProductAdapter adapterState;
    public final int             position;

    public BuyButtonListener(ProductAdapter productAdapter, int i) {
        adapterState = productAdapter;
        position     = i;
    }

    @Override
    public final void onClick(View view1) {
        BillingResult billingResult;
        ProductAdapter productAdapter = adapterState;
        // The row position indexes the adapter's own item list, so the adapter must still hold at
        // least position+1 items when the click arrives.
        ProductInfo productInfo = (ProductInfo) ((ArrayList) productAdapter.items).get(position);
        UpgradeResultListener upgradeResultListener = (UpgradeResultListener) productAdapter.listener;
        // Every kind other than 2 falls into the PayHere branch, including any value added later.
        switch (upgradeResultListener.kind) {
            default:
                UpgradeFragment upgradeFragment = upgradeResultListener.fragment;
                if (upgradeFragment.canPurchase()) {

                    int productIndex;
                    BillingManager billingManager = BillingManager.getInstance();
                    String firstName = "Unknown";
                    String lastName = "Unknown";
                    String email = "";
                    try {
                        // Any failure while reading the signed-in user, such as a missing user, is
                        // swallowed, leaving both names "Unknown" and the email empty.
                        String displayName = ((zzac) ((FirebaseAuth) AppContainer.getInstance().auth).f).b.c;
                        email = ((zzac) ((FirebaseAuth) AppContainer.getInstance().auth).f).b.f;
                        if (displayName == null) {
                            lastName = "Unknown";
                        } else {
                            firstName = "Unknown";
                            // The name is split at the first space only: "Ana Maria Silva" gives
                            // first "Ana" and last "Maria Silva"; a name with no space keeps last
                            // "Unknown".
                            int indexOf = displayName.indexOf(' ');
                            if (indexOf == -1) {
                                firstName = displayName;
                            } else {
                                firstName = displayName.substring(0, indexOf);
                                lastName = displayName.substring(indexOf + 1);
                            }
                        }
                    } catch (Exception unused) {
                        // no signed-in user details; keep the defaults
                    }
                    Context requireContext = upgradeFragment.requireContext();
                    String countryIso = null;
                    try {
                        TelephonyManager telephonyManager = (TelephonyManager) requireContext.getSystemService("phone");
                        String simCountryIso = telephonyManager.getSimCountryIso();
                        // Only two-letter ISO codes are accepted; anything else falls through to
                        // the network country, which is skipped on CDMA phones.
                        if (simCountryIso != null && simCountryIso.length() == 2) {
                            countryIso = simCountryIso.toLowerCase(Locale.US);
                        } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                            simCountryIso = telephonyManager.getNetworkCountryIso();
                            if (simCountryIso != null && simCountryIso.length() == 2) {
                                countryIso = simCountryIso.toLowerCase(Locale.US);
                            }
                        }
                    } catch (Exception e) {
                        // country stays unknown
                        countryIso = null;
                    }
                    // An empty region Locale renders the lowercase code as a country name, so "lk"
                    // becomes the localized name for Sri Lanka.
                    String displayCountry = countryIso != null ? new Locale("", countryIso).getDisplayCountry() : "Unspecified country";
                    // The order id joins package type, period and the click time in milliseconds,
                    // so two clicks in the same millisecond for one product give the same id.
                    String orderId = "PH.ODR." + productInfo.packageType.name() + productInfo.period + ".AT." + System.currentTimeMillis();
                    InitBaseRequest initRequest = new InitRequest();
                    initRequest.setMerchantId("YOUR_MERCHANT_ID");
                    initRequest.setMerchantSecret("YOUR_MERCHANT_SECRET");
                    initRequest.setAmount(productInfo.price);
                    initRequest.setCurrency("USD");
                    initRequest.setOrderId(orderId);
                    initRequest.setItemsDescription(productInfo.title);
                    initRequest.getCustomer().setFirstName(firstName);
                    initRequest.getCustomer().setLastName(lastName);
                    initRequest.getCustomer().setEmail(email);
                    initRequest.getCustomer().setPhone("Unspecified No");
                    initRequest.getCustomer().getAddress().setAddress("Unspecified address");
                    initRequest.getCustomer().getAddress().setCity("Unspecified city");
                    initRequest.getCustomer().getAddress().setCountry(displayCountry);
                    // A single line item at quantity 1 reuses the order id as its item id, so the
                    // item total equals the request amount.
                    initRequest.getItems().add(new Item(orderId, productInfo.title, 1, productInfo.price));
                    Intent intent = new Intent(upgradeFragment.requireContext(), PHMainActivity.class);
                    intent.putExtra("INTENT_EXTRA_DATA", initRequest);
                    PHConfigs.setBaseUrl("https://www.payhere.lk/pay/");
                    // The request code comes from the product's place in the live list, matched by
                    // productId, not from the adapter position, since the two lists may differ.
                    ArrayList products = (ArrayList) billingManager.productsLive.d();
                    productIndex = -1;
                    if (products != null) {
                        int i3 = 0;
                        while (true) {
                            if (i3 < products.size()) {
                                if (((ProductInfo) products.get(i3)).productId.equals(productInfo.productId)) {
                                    productIndex = i3;
                                    break;
                                }
                                i3++;
                            } else
                                break;
                        }
                    }

                    // A product no longer in the live list shows an error and starts no activity.
                    if (productIndex == -1) {
                        billingManager.showMessage("Package not found !", "There is an internal error. Please try again later.", OnMessageListener$MessageType.ERROR);
                        return;
                    } else {
                        // requestCodes must have at least as many entries as the live list, or a
                        // late product throws ArrayIndexOutOfBoundsException here.
                        upgradeFragment.startActivityForResult(intent, BillingManager.requestCodes[productIndex]);
                        return;
                    }
                }
                // Nothing happens when the fragment says a purchase is not allowed.
                return;
            case 2:
                UpgradeFragment upgradeFragment2 = upgradeResultListener.fragment;
                if (upgradeFragment2.canPurchase()) {
                    BillingManager billingManager2 = BillingManager.getInstance();
                    Activity       requireActivity     = upgradeFragment2.requireActivity();
                    SkuDetails     skuDetails          = productInfo.skuDetails;
                    ArrayList      skuList           = new ArrayList();
                    skuList.add(skuDetails);
                    // The list always holds exactly one entry here, so the empty and multi-item
                    // checks below never fire, but a null skuDetails still throws.
                    boolean hasSkus     = !skuList.isEmpty();
                    if (!hasSkus)
                        throw new IllegalArgumentException("Details of the products must be provided.");

                    if (hasSkus) {
                        if (skuList.contains(null))
                            throw new IllegalArgumentException("SKU cannot be null.");
                        if (skuList.size() > 1) {
                            SkuDetails firstSku = (SkuDetails) skuList.get(0);
                            String skuType = firstSku.a();
                            int size = skuList.size();
                            for (int i4 = 0; i4 < size; i4++) {
                                SkuDetails sku = (SkuDetails) skuList.get(i4);
                                // A play_pass_subs entry on either side skips the type and
                                // package-name match for that pair.
                                if (!skuType.equals("play_pass_subs") && !sku.a().equals("play_pass_subs") && !skuType.equals(sku.a())) {
                                    throw new IllegalArgumentException("SKUs should have the same type.");
                                }
                            }
                            String packageName = firstSku.b.optString("packageName");
                            int size2 = skuList.size();
                            for (int i5 = 0; i5 < size2; i5++) {
                                SkuDetails sku = (SkuDetails) skuList.get(i5);
                                if (!skuType.equals("play_pass_subs") && !sku.a().equals("play_pass_subs") && !packageName.equals(sku.b.optString("packageName"))) {
                                    throw new IllegalArgumentException("All SKUs must have the same package name.");
                                }
                            }
                        }
                    }
                    BuyFlowParams buyFlowParams = new BuyFlowParams(8, (byte) 0);
                    buyFlowParams.hasSkuPackageName = hasSkus && !((SkuDetails) skuList.get(0)).b.optString("packageName").isEmpty();
                    // All three old-purchase and external-transaction values are null, so this
                    // check always passes.
                    boolean isEmpty = TextUtils.isEmpty(null);
                    boolean isEmpty2    = TextUtils.isEmpty(null);
                    boolean isEmpty3    = TextUtils.isEmpty(null);
                    if (!(isEmpty && isEmpty2) && !isEmpty3)
                        throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");

                    buyFlowParams.extras = new BillingFlowExtras(22);
                    buyFlowParams.skuDetails = new ArrayList(skuList);
                    buyFlowParams.productDetails = zzai.zzk();

                    BillingClientImpl billingClientImpl = billingManager2.billingClient;
                    // every "break launch" leaves with billingResult set
                    launch: {
                        // A missing purchase listener is logged but, unlike the other failures,
                        // not sent to the listener.
                        if (billingClientImpl.purchaseUpdates == null || (PurchaseProcessor) billingClientImpl.purchaseUpdates.listener == null) {
                            billingResult = BillingResults.LISTENER_MISSING;
                            billingClientImpl.logEvent(BillingLogEvent.create(12, 2, billingResult));
                        } else if (!billingClientImpl.isReady()) {
                            billingResult = BillingResults.SERVICE_DISCONNECTED;
                            billingClientImpl.logEvent(BillingLogEvent.create(2, 2, billingResult));
                            billingClientImpl.notifyListener(billingResult);
                        } else {
                            ArrayList skuDetailsList = new ArrayList();
                            skuDetailsList.addAll((ArrayList) buyFlowParams.skuDetails);
                            List productDetailsList = (zzai) buyFlowParams.productDetails;
                            // The first SKU is the one bought; additional SKUs would only be added
                            // to the bundle as extras.
                            SkuDetails    purchaseSku = (SkuDetails)zzan.zza(skuDetailsList, null);
                            // The product-details list from zzai.zzk() is expected to be empty;
                            // any element there throws instead of being used.
                            if (zzan.zza(productDetailsList, null) != null)
                                throw new ClassCastException();

                            purchaseSku.getClass();
                            String productId    = purchaseSku.b.optString("productId");
                            String purchaseType          = purchaseSku.a();
                            if (purchaseType.equals("subs") && !billingClientImpl.subscriptionsSupported) {
                                zzb.zzk("BillingClient", "Current client doesn't support subscriptions.");
                                billingResult = BillingResults.SUBSCRIPTIONS_UNSUPPORTED;
                                billingClientImpl.logEvent(BillingLogEvent.create(9, 2, billingResult));
                                billingClientImpl.notifyListener(billingResult);
                            } else {
                                buyFlowParams.extras.getClass();
                                // A SKU package name can only be passed when the client supports
                                // extra params; otherwise the request fails with
                                // EXTRA_PARAMS_UNSUPPORTED.
                                if (!buyFlowParams.hasSkuPackageName || billingClientImpl.extraParamsSupported) {
                                    boolean multiItem = skuDetailsList.size() > 1;
                                    if (multiItem && !billingClientImpl.multiItemSupported) {
                                        zzb.zzk("BillingClient", "Current client doesn't support multi-item purchases.");
                                        billingResult = BillingResults.MULTI_ITEM_UNSUPPORTED;
                                        billingClientImpl.logEvent(BillingLogEvent.create(19, 2, billingResult));
                                        billingClientImpl.notifyListener(billingResult);
                                    } else if (!productDetailsList.isEmpty() && !billingClientImpl.productDetailsSupported) {
                                        zzb.zzk("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                        billingResult = BillingResults.PRODUCT_DETAILS_UNSUPPORTED;
                                        billingClientImpl.logEvent(BillingLogEvent.create(20, 2, billingResult));
                                        billingClientImpl.notifyListener(billingResult);
                                    } else {
                                        Future future;
                                        int logCode;
                                        // Clients with extra-params support send a full bundle
                                        // task; others use a plain PurchaseTask with 3, and each
                                        // path has its own log code for a failed response.
                                        if (billingClientImpl.extraParamsSupported) {
                                            boolean pendingEnabled = billingClientImpl.pendingPurchasesEnabled;
                                            billingClientImpl.config.getClass();
                                            billingClientImpl.config.getClass();
                                            boolean alternativeEnabled = billingClientImpl.alternativeBillingEnabled;
                                            String libraryVersion = billingClientImpl.libraryVersion;
                                            Bundle bundle = new Bundle();
                                            bundle.putString("playBillingLibraryVersion", libraryVersion);
                                            buyFlowParams.extras.getClass();
                                            // These checks test literal nulls, so none of these
                                            // keys are ever written.
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("accountId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("obfuscatedProfileId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                            }
                                            buyFlowParams.extras.getClass();
                                            if (!TextUtils.isEmpty(null)) {
                                                buyFlowParams.extras.getClass();
                                                bundle.putString("oldSkuPurchaseToken", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("oldSkuPurchaseId", null);
                                            }
                                            buyFlowParams.extras.getClass();
                                            if (!TextUtils.isEmpty(null)) {
                                                buyFlowParams.extras.getClass();
                                                bundle.putString("originalExternalTransactionId", null);
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("paymentsPurchaseParams", null);
                                            }
                                            if (pendingEnabled) {
                                                bundle.putBoolean("enablePendingPurchases", true);
                                            }
                                            if (alternativeEnabled) {
                                                bundle.putBoolean("enableAlternativeBilling", true);
                                            }
                                            boolean hasOfferTokens = false;
                                            boolean hasOfferIds = false;
                                            boolean hasOfferTypes = false;
                                            boolean hasDocIds = false;
                                            if (!skuDetailsList.isEmpty()) {
                                                ArrayList<String> tokens = new ArrayList<>();
                                                ArrayList<String> offerTokens = new ArrayList<>();
                                                ArrayList<String> offerIds = new ArrayList<>();
                                                ArrayList<Integer> offerTypes = new ArrayList<>();
                                                ArrayList<String> docIds = new ArrayList<>();
                                                for (SkuDetails sku : (ArrayList<SkuDetails>) skuDetailsList) {
                                                    if (!sku.b.optString("skuDetailsToken").isEmpty()) {
                                                        tokens.add(sku.b.optString("skuDetailsToken"));
                                                    }
                                                    String offerToken = sku.b.optString("offerIdToken");
                                                    // The camelCase offer token key is read first, then
                                                    // the snake_case key.
                                                    if (offerToken.isEmpty()) {
                                                        offerToken = sku.b.optString("offer_id_token");
                                                    }
                                                    String offerId = sku.b.optString("offer_id");
                                                    int optInt = sku.b.optInt("offer_type");
                                                    String docId = sku.b.optString("serializedDocid");
                                                    offerTokens.add(offerToken);
                                                    // Each list stays aligned one entry per SKU, empty
                                                    // values included, and is sent only if at least one
                                                    // SKU has a non-empty value.
                                                    hasOfferTokens |= !TextUtils.isEmpty(offerToken);
                                                    offerIds.add(offerId);
                                                    hasOfferIds |= !TextUtils.isEmpty(offerId);
                                                    offerTypes.add(Integer.valueOf(optInt));
                                                    hasOfferTypes |= optInt != 0;
                                                    hasDocIds |= !TextUtils.isEmpty(docId);
                                                    docIds.add(docId);
                                                }
                                                if (!tokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", tokens);
                                                }
                                                if (hasOfferTokens) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerTokens);
                                                }
                                                if (hasOfferIds) {
                                                    bundle.putStringArrayList("SKU_OFFER_ID_LIST", offerIds);
                                                }
                                                if (hasOfferTypes) {
                                                    bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", offerTypes);
                                                }
                                                if (hasDocIds) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", docIds);
                                                }
                                                if (skuDetailsList.size() > 1) {
                                                    ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                                                    ArrayList<String> additionalTypes = new ArrayList<>(skuDetailsList.size() - 1);
                                                    for (int i7 = 1; i7 < skuDetailsList.size(); i7++) {
                                                        additionalSkus.add(((SkuDetails) skuDetailsList.get(i7)).b.optString("productId"));
                                                        additionalTypes.add(((SkuDetails) skuDetailsList.get(i7)).a());
                                                    }
                                                    bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", additionalTypes);
                                                }
                                            } else {
                                                // Reached only when there are no SKUs; any
                                                // product-details entry throws, so this always sends
                                                // an empty offer-token list.
                                                ArrayList<String> productSkus = new ArrayList<>(productDetailsList.size() - 1);
                                                ArrayList<String> productTypes = new ArrayList<>(productDetailsList.size() - 1);
                                                ArrayList<String> productTokens = new ArrayList<>();
                                                ArrayList<String> productOfferTokens = new ArrayList<>();
                                                ArrayList<String> productDocIds = new ArrayList<>();
                                                if (productDetailsList.size() > 0) {
                                                    productDetailsList.get(0).getClass();
                                                    throw new ClassCastException();
                                                }
                                                bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", productOfferTokens);
                                                if (!productTokens.isEmpty()) {
                                                    bundle.putStringArrayList("skuDetailsTokens", productTokens);
                                                }
                                                if (!productDocIds.isEmpty()) {
                                                    bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", productDocIds);
                                                }
                                                if (!productSkus.isEmpty()) {
                                                    bundle.putStringArrayList("additionalSkus", productSkus);
                                                    bundle.putStringArrayList("additionalSkuTypes", productTypes);
                                                }
                                            }
                                            // The offer-token list must be checked after both
                                            // branches, since either can add the key.
                                            if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClientImpl.offerTokensSupported) {
                                                billingResult = BillingResults.OFFER_TOKENS_UNSUPPORTED;
                                                billingClientImpl.logEvent(BillingLogEvent.create(21, 2, billingResult));
                                                billingClientImpl.notifyListener(billingResult);
                                                break launch;
                                            }
                                            boolean hasSkuPackageName = false;
                                            if (!TextUtils.isEmpty(purchaseSku.b.optString("packageName"))) {
                                                bundle.putString("skuPackageName", purchaseSku.b.optString("packageName"));
                                                hasSkuPackageName = true;
                                            }
                                            if (!TextUtils.isEmpty(null)) {
                                                bundle.putString("accountName", null);
                                            }
                                            // A PROXY_PACKAGE extra on the launching activity's
                                            // intent is passed on together with the installed
                                            // version of that package, or "package not found".
                                            Intent intent = requireActivity.getIntent();
                                            if (intent == null) {
                                                zzb.zzk("BillingClient", "Activity's intent is null.");
                                            } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                                String stringExtra = intent.getStringExtra("PROXY_PACKAGE");
                                                bundle.putString("proxyPackage", stringExtra);
                                                try {
                                                    bundle.putString("proxyPackageVersion", billingClientImpl.context.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
                                                } catch (PackageManager.NameNotFoundException unused) {
                                                    bundle.putString("proxyPackageVersion", "package not found");
                                                }
                                            }
                                            // The API version is chosen from the strongest feature
                                            // in use: 17 for product details, 15 for a SKU package
                                            // name, 9 with pending purchases, else 6.
                                            int apiVersion = billingClientImpl.productDetailsSupported && !productDetailsList.isEmpty() ? 17
                                                    : billingClientImpl.skuPackageNameSupported && hasSkuPackageName ? 15
                                                    : billingClientImpl.pendingPurchasesEnabled ? 9 : 6;
                                            // The task gets 5000 ms, and the wait below uses the
                                            // same limit; a null future means it could not be
                                            // submitted.
                                            future = billingClientImpl.submit(new BuyFlowTask(billingClientImpl, apiVersion, productId, purchaseType, buyFlowParams, bundle), 5000L, null, billingClientImpl.handler);
                                            logCode = 78;
                                        } else {
                                            future = billingClientImpl.submit(new PurchaseTask(billingClientImpl, productId, purchaseType, 3), 5000L, null, billingClientImpl.handler);
                                            logCode = 80;
                                        }
                                        try {
                                            if (future == null) {
                                                billingResult = BillingResults.SERVICE_DISCONNECTED;
                                                billingClientImpl.logEvent(BillingLogEvent.create(25, 2, billingResult));
                                                billingClientImpl.notifyListener(billingResult);
                                            } else {
                                                Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                int responseCode = zzb.zzb(response, "BillingClient");
                                                String debugMessage = zzb.zzg(response, "BillingClient");
                                                if (responseCode != 0) {
                                                    zzb.zzk("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                                    billingResult = BillingResults.of(responseCode, debugMessage);
                                                    // A non-zero code from a non-null response is logged
                                                    // with 23; a null response keeps the branch log
                                                    // code, 78 or 80.
                                                    if (response != null) {
                                                        logCode = 23;
                                                    }
                                                    billingClientImpl.logEvent(BillingLogEvent.create(logCode, 2, billingResult));
                                                    billingClientImpl.notifyListener(billingResult);
                                                } else {
                                                    Intent buyIntent = new Intent(requireActivity, ProxyBillingActivity.class);
                                                    // On code 0 the PendingIntent is handed to
                                                    // ProxyBillingActivity, and the result arrives
                                                    // through the purchase listener, not here.
                                                    buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                                    requireActivity.startActivity(buyIntent);
                                                    billingResult = BillingResults.OK;
                                                }
                                            }
                                        } catch (CancellationException | TimeoutException e2) {
                                            zzb.zzl("BillingClient", "Time out while launching billing flow. Try to reconnect", e2);
                                            billingResult = BillingResults.TIMEOUT;
                                            billingClientImpl.logEvent(BillingLogEvent.create(4, 2, billingResult));
                                            billingClientImpl.notifyListener(billingResult);
                                        } catch (Exception e3) {
                                            zzb.zzl("BillingClient", "Exception while launching billing flow. Try to reconnect", e3);
                                            billingResult = BillingResults.SERVICE_DISCONNECTED;
                                            billingClientImpl.logEvent(BillingLogEvent.create(5, 2, billingResult));
                                            billingClientImpl.notifyListener(billingResult);
                                        }
                                    }
                                } else {
                                    zzb.zzk("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    billingResult = BillingResults.EXTRA_PARAMS_UNSUPPORTED;
                                    billingClientImpl.logEvent(BillingLogEvent.create(18, 2, billingResult));
                                    billingClientImpl.notifyListener(billingResult);
                                }
                            }
                        }
                    }
                    // Every non-OK result shows the same pending-payments message, whatever the
                    // actual cause.
                    if (billingResult.responseCode != 0) {
                        billingManager2.showMessage("Check again", "It seems you still have pending payments. Please process pending payments before buy again with Google Play", OnMessageListener$MessageType.ERROR);
                    }
                }
                break;
        }
    }
}
