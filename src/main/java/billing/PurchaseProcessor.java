package billing;

import analytics.EventLogger;

import com.android.billingclient.api.Purchase;

import almetix.haze.commons.ui.OnMessageListener$MessageType;

import java.util.List;

import org.json.JSONObject;

import playbilling.BillingResult;

public final class PurchaseProcessor {
    public final BillingManager billingManager;

    public PurchaseProcessor(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    public void processPurchases(BillingResult billingResult, List purchases) {
        BillingManager billingManager = this.billingManager;
        if (billingResult == null || billingResult.a != 0) {
            return;
        }
        if (purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                purchase.c.optBoolean("acknowledged", true);
            }
            for (Purchase purchase : (List<Purchase>) purchases) {
                try {
                    // purchaseState 4 marks a payment that is still pending
                    if (purchase.c.optInt("purchaseState", 1) != 4) {
                        if (billingManager.verifySignature(purchase.b, purchase.a)) {
                            String oid = purchase.a();
                            if (billingManager.orderIdPrefix.trim().equals("") || oid.trim().startsWith(billingManager.orderIdPrefix)) {
                                billingManager.finalizePurchase(purchase);
                                continue;
                            }
                        }
                        EventLogger.getInstance().logEvent("invalid_purchase", "unverified. OID : " + purchase.a(), true);
                        billingManager.showMessage("Invalid Purchase", "Your purchase can't be validated.\nPlease contact developer with your payment receipt", OnMessageListener$MessageType.ERROR);
                    } else {
                        JSONObject purchaseJson = purchase.c;
                        if (purchaseJson.optInt("purchaseState", 1) == 4) {
                            billingManager.showMessage("Payment pending", "Your recent payment is pending and it will updated when payment process success", OnMessageListener$MessageType.WARNING);
                            billingManager.consumePurchase(purchaseJson.optString("token", purchaseJson.optString("purchaseToken")));
                            EventLogger.getInstance().logEvent("pending_payment", "OID : " + purchase.a(), true);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
