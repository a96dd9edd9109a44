/*
 * Handles a tap on one product's buy button by reading that product from the adapter's items at a
 * fixed position, then starting one of two purchase paths chosen by the adapter listener's kind.
 * Kind 2 launches a Google Play billing flow from the product's SkuDetails. Any other kind builds
 * a PayHere checkout request from the signed-in user's name and email and the phone's country,
 * then starts PHMainActivity for a result. Both paths do nothing unless the fragment's
 * canPurchase() returns true.
 */
package app.billing;

import app.circuit.saved.ProductAdapter;
import billing.BillingManager;
import billing.ProductInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;

import almetix.haze.commons.ui.OnMessageListener.MessageType;
import almetix.haze.commons.ui.UpgradeFragment;

import app.core.AppContainer;

import java.util.ArrayList;
import java.util.Locale;

import lk.payhere.androidsdk.PHConfigs;
import lk.payhere.androidsdk.PHMainActivity;
import lk.payhere.androidsdk.model.InitBaseRequest;
import lk.payhere.androidsdk.model.InitRequest;
import lk.payhere.androidsdk.model.Item;

public final class BuyButtonListener implements View.OnClickListener {

    /**
     * Its items list and listener are both read on every click, not when this listener is built.
     */
    public final ProductAdapter adapterState;
    /**
     * Captured at construction, so the adapter's items must still hold a product at this index
     * when the click arrives, or get() throws.
     */
    public final int             position;

    public BuyButtonListener(ProductAdapter productAdapter, int i) {
        adapterState = productAdapter;
        position     = i;
    }

    @Override
    public final void onClick(View view1) {
        BillingResult billingResult;
        ProductAdapter productAdapter = adapterState;
        ProductInfo productInfo = (ProductInfo) ((ArrayList) productAdapter.items).get(position);
        UpgradeResultListener upgradeResultListener = (UpgradeResultListener) productAdapter.listener;
        // Only kind 2 selects Google Play, and every other value falls to the PayHere path.
        switch (upgradeResultListener.kind) {
            default:
                UpgradeFragment upgradeFragment = upgradeResultListener.fragment;
                if (upgradeFragment.canPurchase()) {

                    int productIndex;
                    BillingManager billingManager = BillingManager.getInstance();
                    // These defaults survive if reading the user throws, for example when there is
                    // no current user and a null is dereferenced.
                    String firstName = "Unknown";
                    String lastName = "Unknown";
                    String email = "";
                    try {
                        String displayName = AppContainer.getInstance().auth.getCurrentUser().getDisplayName();
                        email = AppContainer.getInstance().auth.getCurrentUser().getEmail();
                        if (displayName == null) {
                            lastName = "Unknown";
                        } else {
                            firstName = "Unknown";
                            // The name is split at the first space: "Ada Lovelace King" gives
                            // first "Ada" and last "Lovelace King", while "Ada" gives first "Ada"
                            // and last "Unknown".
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
                        // "phone" is the value of Context.TELEPHONY_SERVICE.
                        TelephonyManager telephonyManager = (TelephonyManager) requireContext.getSystemService("phone");
                        String simCountryIso = telephonyManager.getSimCountryIso();
                        // SIM country is preferred and must be exactly two letters, and Locale.US
                        // keeps lower-casing independent of the device language.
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
                    // A code such as "lk" becomes the country's name in the device's default
                    // language.
                    String displayCountry = countryIso != null ? new Locale("", countryIso).getDisplayCountry() : "Unspecified country";
                    // For packageType PREMIUM and period 12 this yields
                    // "PH.ODR.PREMIUM12.AT.<epoch millis>", so two orders differ only by their
                    // millisecond timestamp.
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
                    // The single line item reuses the order id as its item id, with quantity 1 at
                    // the full amount.
                    initRequest.getItems().add(new Item(orderId, productInfo.title, 1, productInfo.price));
                    Intent intent = new Intent(upgradeFragment.requireContext(), PHMainActivity.class);
                    intent.putExtra("INTENT_EXTRA_DATA", initRequest);
                    // The base URL is set globally before the payment activity starts.
                    PHConfigs.setBaseUrl("https://www.payhere.lk/pay/");
                    // The request code comes from the product's place in the live list, matched by
                    // skuId, not from the adapter position, since the two lists may differ.
                    ArrayList products = (ArrayList) billingManager.productsLive.getValue();
                    // -1 stands for "not found" and is also kept when the live list has no value
                    // yet.
                    productIndex = -1;
                    if (products != null) {
                        int i3 = 0;
                        while (true) {
                            if (i3 < products.size()) {
                                if (((ProductInfo) products.get(i3)).skuId.equals(productInfo.skuId)) {
                                    productIndex = i3;
                                    break;
                                }
                                i3++;
                            } else
                                break;
                        }
                    }

                    // No payment activity starts for an unmatched product, only an error message.
                    if (productIndex == -1) {
                        billingManager.showMessage("Package not found !", "There is an internal error. Please try again later.", MessageType.ERROR);
                        return;
                    } else {
                        // requestCodes is indexed by the live-list position, so it must have an
                        // entry for every product there, and the result returns to this fragment
                        // under that code.
                        upgradeFragment.startActivityForResult(intent, BillingManager.requestCodes[productIndex]);
                        return;
                    }
                }
                // This is reached only when canPurchase() is false.
                return;
            case 2:
                UpgradeFragment upgradeFragment2 = upgradeResultListener.fragment;
                if (upgradeFragment2.canPurchase()) {
                    BillingManager billingManager2 = BillingManager.getInstance();
                    Activity       requireActivity     = upgradeFragment2.requireActivity();
                    SkuDetails     skuDetails          = productInfo.skuDetails;
                    // The product's SkuDetails alone configures the flow, and the call returns at
                    // once with a launch result.
                    billingResult = billingManager2.billingClient.launchBillingFlow(requireActivity, BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build());
                    // Any response code other than 0 (OK) shows the pending-payments message.
                    if (billingResult.getResponseCode() != 0) {
                        billingManager2.showMessage("Check again", "It seems you still have pending payments. Please process pending payments before buy again with Google Play", MessageType.ERROR);
                    }
                }
                break;
        }
    }
}
