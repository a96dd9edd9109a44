/*
 * Holds the process-wide billing state and turns verified Play purchases into recorded orders and
 * package upgrades. getInstance creates the singleton with billing disabled, no public key and a
 * default order-id prefix. initialize then starts the background config fetch, whose
 * DocumentFilter target receives the product list, the key and the flags. PurchaseProcessor calls
 * verifySignature and then finalizePurchase. finalizePurchase matches the purchase SKU against
 * productsLive, consumes the token, applies the upgrade through LearnBinding and stores the order.
 * User messages go to the optional messenger listener.
 */
package billing;

import analytics.EventLogger;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import androidx.lifecycle.MutableLiveData;

import premium.LearnBinding;

import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;

import filters.DocumentFilter;

import almetix.haze.commons.billing.PackageProvider;
import almetix.haze.commons.premium.PackageData.Order.Status;
import almetix.haze.commons.ui.OnMessageListener.MessageType;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Iterator;

import app.billing.UpgradeResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.billingclient.api.BillingClient;

import almetix.haze.commons.premium.PackageData;
import almetix.haze.commons.premium.PackageData.Order;

public final class BillingManager {
    /**
     * Set once by getInstance and returned by every later call.
     */
    public static BillingManager instance;

    public static final int[] requestCodes = {11001, 11010, 11011, 11100, 11101, 11110, 11111};
    public static boolean started = false;
    public BillingClient billingClient;
    /**
     * Pair of flags. initialize seeds it with {false, false}, the same shape as the
     * {g_pay_enabled, pay_here_enabled} pair that ProductConfigLoader builds.
     */
    public MutableLiveData availabilityLive;
    public boolean enabled;
    /**
     * PurchaseProcessor rejects any order whose trimmed id does not start with this prefix, unless
     * the prefix is blank. getInstance sets the default.
     */
    public String orderIdPrefix;
    public boolean ready;
    public UpgradeResultListener messenger;
    /**
     * X.509-encoded RSA key in Base64, decoded by verifySignature on every call. It is null after
     * getInstance, so it must be assigned before any verification.
     */
    public String publicKeyBase64;
    /**
     * List of ProductInfo in which finalizePurchase looks up the purchased SKU.
     */
    public MutableLiveData productsLive;
    public boolean skipPreviousValidation;

    public static BillingManager getInstance() {
        if (instance == null) {
            BillingManager billingManager = new BillingManager();
            instance = billingManager;
            billingManager.ready = false;
            billingManager.enabled = false;
            billingManager.publicKeyBase64 = null;
            billingManager.orderIdPrefix = "GPA.33";
            billingManager.productsLive = new MutableLiveData();
        }
        return instance;
    }

    /**
     * Consumes a Play purchase token without waiting; the completion callback ignores its result.
     * A null token is rejected before reaching billingClient, which must already be assigned.
     */
    public final void consumePurchase(String purchaseToken) {
        if (purchaseToken == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        this.billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build(), (result, token) -> { });
    }

    public final void finalizePurchase(Purchase purchase) throws org.json.JSONException {
        // Target status. The order reaches it only after a matching product has been consumed and
        // applied.
        Status status = Status.VALIDATED;
        Order purchaseOrder = new Order();
        purchaseOrder.oid = purchase.getOrderId();
        JSONObject purchaseJson = new JSONObject(purchase.getOriginalJson());
        purchaseOrder.purchaseDate = purchaseJson.optLong("purchaseTime");
        // Prefers a "token" field and falls back to "purchaseToken". This is the token consumed
        // below.
        purchaseOrder.token = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));
        ArrayList productIds = new ArrayList();
        // The JSON may carry either a productIds array or a single productId. Only the first id
        // becomes the order SKU.
        if (purchaseJson.has("productIds")) {
            JSONArray productIdArray = purchaseJson.optJSONArray("productIds");
            if (productIdArray != null) {
                for (int i = 0; i < productIdArray.length(); i++) {
                    productIds.add(productIdArray.optString(i));
                }
            }
        } else if (purchaseJson.has("productId")) {
            productIds.add(purchaseJson.optString("productId"));
        }
        purchaseOrder.sku = (String) productIds.get(0);
        // Starts as WAITING, so any path that fails to match or throws leaves a non-validated
        // order behind.
        purchaseOrder.status = Status.WAITING;
        purchaseOrder.provider = PackageProvider.GOOGLE_PLAY;
        purchaseOrder.sign = purchase.getSignature();
        purchaseOrder.json = purchase.getOriginalJson();
        try {
            // If productsLive holds no list yet, the cast or iteration throws, the catch swallows
            // it and the order stays WAITING. Example: sku "x" matching the second ProductInfo
            // consumes the token, applies the upgrade and marks the order VALIDATED.
            Iterator it = ((ArrayList) this.productsLive.getValue()).iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                ProductInfo productInfo = (ProductInfo) it.next();
                if (productInfo.skuId.equals(purchaseOrder.sku)) {
                    consumePurchase(purchaseOrder.token);
                    LearnBinding.getInstance().applyUpgrade(productInfo);
                    purchaseOrder.status = status;
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order is recorded whatever its status, but only if package data has already been
        // loaded.
        LearnBinding learningEntryDetailBinding = LearnBinding.getInstance();
        PackageData packageData = (PackageData) learningEntryDetailBinding.packageDataLive.getValue();
        if (packageData != null) {
            packageData.addOrder(purchaseOrder);
            learningEntryDetailBinding.savePackageData(packageData);
        }
        // An order still WAITING here means no product matched or the upgrade step threw. The user
        // is warned and the order id is logged.
        if (purchaseOrder.status != status) {
            showMessage("Payment pending", "Your payment is success but did not upgrade your package. Please try restart the app.", MessageType.WARNING);
            EventLogger.getInstance().logEvent("not_finalized_order", "OID : " + purchaseOrder.oid, true);
        }
    }

    /**
     * Starts the config fetch on the shared thread pool, with a DocumentFilter bound to this
     * manager as its target, then seeds availabilityLive. The fetch finishes later through
     * ProductConfigLoader callbacks.
     */
    public final void initialize(Context context) {
        RemoteFetchTask remoteFetchTask = new RemoteFetchTask();
        DocumentFilter documentFilter = new DocumentFilter(15, this, context);
        remoteFetchTask.target = documentFilter;
        remoteFetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        this.availabilityLive = new MutableLiveData();
        this.availabilityLive.setValue(new boolean[]{false, false});
        started = true;
    }

    /**
     * Drops the message when no messenger is attached.
     */
    public final void showMessage(String title, String message, MessageType messageType) {
        UpgradeResultListener upgradeResultListener = this.messenger;
        if (upgradeResultListener != null) {
            upgradeResultListener.showMessage(title, message, messageType);
        }
    }

    /**
     * Builds the RSA public key from publicKeyBase64 on each call. It then checks a SHA1withRSA
     * signature over the bytes of signedData, taken in the platform default charset; Base64 flag 0
     * means default decoding. Returns false on a mismatch and throws on a malformed key or
     * signature.
     */
    public final boolean verifySignature(String signatureBase64, String signedData) throws InvalidKeyException, NoSuchAlgorithmException, SignatureException, InvalidKeySpecException {
        PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(this.publicKeyBase64, 0)));
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(publicKey);
        signature.update(signedData.getBytes());
        return signature.verify(Base64.decode(signatureBase64, 0));
    }
}
