/*
 * Receives Play purchase updates and routes each purchase by state. Completed purchases must pass
 * the signature and order-id checks before BillingManager.finalizePurchase; those that fail are
 * logged and reported to the user. Pending purchases trigger a warning, a consume call and a log
 * event.
 */
package billing;

import analytics.EventLogger;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import almetix.haze.commons.ui.OnMessageListener.MessageType;

import java.util.List;

import org.json.JSONObject;

public final class PurchaseProcessor implements PurchasesUpdatedListener {
    public final BillingManager billingManager;

    public PurchaseProcessor(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    public void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        BillingManager billingManager = this.billingManager;
        // Response code 0 is the billing library's OK code. Any other result, or a null one, is
        // ignored without a message.
        if (billingResult == null || billingResult.getResponseCode() != 0) {
            return;
        }
        if (purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                purchase.isAcknowledged();
            }
            // Each purchase is handled on its own; an exception from one is printed and the loop
            // moves to the next.
            for (Purchase purchase : (List<Purchase>) purchases) {
                try {
                    // purchaseState 4 marks a payment that is still pending
                    if (purchase.getPurchaseState() != Purchase.PurchaseState.PENDING) {
                        if (billingManager.verifySignature(purchase.getSignature(), purchase.getOriginalJson())) {
                            String oid = purchase.getOrderId();
                            // A blank prefix accepts every order. Otherwise the trimmed order id
                            // must begin with the prefix: with "GPA.33", an id such as
                            // "GPA.3312-x" passes. Failing either the signature or the prefix
                            // check falls through to the invalid-purchase report.
                            if (billingManager.orderIdPrefix.trim().equals("") || oid.trim().startsWith(billingManager.orderIdPrefix)) {
                                billingManager.finalizePurchase(purchase);
                                continue;
                            }
                        }
                        EventLogger.getInstance().logEvent("invalid_purchase", "unverified. OID : " + purchase.getOrderId(), true);
                        billingManager.showMessage("Invalid Purchase", "Your purchase can't be validated.\nPlease contact developer with your payment receipt", MessageType.ERROR);
                    } else {
                        JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
                        // The raw JSON state is checked again and defaults to 1 when absent, so a
                        // pending purchase without a purchaseState of 4 produces no message and no
                        // consume.
                        if (purchaseJson.optInt("purchaseState", 1) == 4) {
                            billingManager.showMessage("Payment pending", "Your recent payment is pending and it will updated when payment process success", MessageType.WARNING);
                            billingManager.consumePurchase(purchaseJson.optString("token", purchaseJson.optString("purchaseToken")));
                            EventLogger.getInstance().logEvent("pending_payment", "OID : " + purchase.getOrderId(), true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
