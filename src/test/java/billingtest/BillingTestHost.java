/*
 * Shared static helpers for the billing and ad tests. reset clears every singleton and recorded
 * state before a test, and start launches the app the way its launcher does. The store and signUp
 * helpers seed Storage, Firestore, Auth and the Play client. purchase builds Play purchases signed
 * with the same RSA key pair whose public half storeUpgradeConfig publishes, so a test can make a
 * signature that either verifies or fails. idle and waitUntil advance the paused main looper so
 * that async results get delivered.
 */
package billingtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.android.billingclient.api.BillingClientImpl;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.FirebaseStorage;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import almetix.haze.commons.ui.UpgradeFragment;
import almetix.haze.rensator.R;
import almetix.haze.rensator.main.MainActivity;
import almetix.haze.rensator.ui.startup.Loading;
import app.ads.AdManager;
import app.core.AppContainer;
import billing.BillingManager;
import premium.LearnBinding;
import premium.PremiumTier;

/**
 * Starts the app as a user would (Loading, then MainActivity) over fresh stand-ins, and builds the
 * remote upgrade config and Play purchases that only a test may supply.
 */
final class BillingTestHost {
    /**
     * The product id shared by the remote config, the Play product details and every purchase, so
     * all of them refer to one product.
     */
    static final String SKU = "premium_30";
    /**
     * Created on first use and kept for the whole run; reset leaves it alone, so config and
     * purchases built in different steps use the same keys.
     */
    private static KeyPair keys;

    /** Forgets every singleton and stand-in state left by an earlier test. */
    static void reset() {
        // Clears the static instances and counters the tests read, then asks each Firebase,
        // Billing and ad class to drop its recorded state.
        LearnBinding.instance = null;
        LearnBinding.tiers = new PremiumTier[0];
        BillingManager.instance = null;
        BillingManager.started = false;
        AdManager.instance = null;
        AppContainer.instance = null;
        UpgradeFragment.loadAttempts = 0;
        UpgradeFragment.logBuffer.setLength(0);
        FirebaseAuth.resetForTest();
        FirebaseFirestore.resetForTest();
        FirebaseStorage.resetForTest();
        BillingClientImpl.resetForTest();
        AdView.resetForTest();
        AdLoader.resetForTest();
    }

    static KeyPair keys() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // A 2048-bit RSA pair; later calls return the cached pair.
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        return keys;
    }

    /** The remote plans and public key the upgrade screen downloads, and the Play product. */
    static void storeUpgradeConfig() throws Exception {
        // One product, p1, priced 2.99 for 30 days under SKU, with both providers turned on.
        String products = "{\"products\":{\"p1\":{\"title\":\"Premium 30 days\",\"description\":\"Every feature\","
                + "\"packageType\":\"ONE_TIME\",\"skuId\":\"" + SKU + "\",\"period\":30,\"price\":2.99}},"
                + "\"g_pay_enabled\":true,\"pay_here_enabled\":true,\"g_pay_oid_prefix\":\"GPA.33\"}";
        FirebaseStorage.getInstance().getReference("upgrade_data_v2/products_v01.data").putBytes(products.getBytes());
        // getEncoded gives the X.509 form of the public key, which is Base64-encoded on a single
        // line because of NO_WRAP.
        String key = Base64.encodeToString(keys().getPublic().getEncoded(), Base64.NO_WRAP);
        FirebaseStorage.getInstance().getReference("upgrade_data_v2/pubkey_v01.data").putBytes(key.getBytes());
        // The matching Play details: the price 2.99 becomes 2990000 micros, that is 2.99 ×
        // 1,000,000.
        BillingClientImpl.addProductForTest(new SkuDetails("{\"productId\":\"" + SKU + "\",\"type\":\"inapp\","
                + "\"price\":\"$2.99\",\"price_amount_micros\":2990000,\"price_currency_code\":\"USD\"}"));
    }

    /** A signed-in account, with its email verified or not. */
    static FirebaseUser signUp(String email, boolean verified) {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The user is read right after this call, so the account must already be current when it
        // returns.
        auth.createUserWithEmailAndPassword(email, "secret123");
        FirebaseUser user = auth.getCurrentUser();
        if (verified) {
            // The address is marked verified only after the verification mail has been sent.
            user.sendEmailVerification();
            FirebaseAuth.verifyEmailForTest(email);
        }
        return user;
    }

    /** A premium package record for the user, as an earlier purchase would have saved it. */
    static void storePremiumPackage(String uid) {
        // Period 30 matches the product, and StartDate is the current moment in Joda ISO text.
        Map<String, Object> data = new HashMap<>();
        data.put("CurrentPackage", "premium");
        data.put("Period", 30);
        data.put("StartDate", new org.joda.time.DateTime().toString());
        // The record is stored in the Packages collection, keyed by uid.
        FirebaseFirestore.getInstance().collection("Packages").document(uid).set(data);
    }

    /** Launches the app from its launcher activity and returns the MainActivity it opens. */
    static MainActivity start() {
        // Loading is built without an intent, as after a launcher tap; the first activity it
        // starts is taken as the next step.
        Activity loading = Robolectric.buildActivity(Loading.class).setup().get();
        idle();
        Intent next = shadowOf(loading).getNextStartedActivity();
        // The intent Loading started is passed on, so MainActivity receives whatever Loading
        // forwarded.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** Waits for the plans, the Play connection and the Play details to arrive. */
    static void awaitBilling() {
        // The short-circuit order reads the list only after its null check; the raw casts reach
        // the first product's Play details.
        waitUntil(() -> BillingManager.getInstance().enabled && BillingManager.getInstance().productsLive.getValue() != null
                && ((billing.ProductInfo) ((java.util.List) BillingManager.getInstance().productsLive.getValue()).get(0)).skuDetails != null);
    }

    @SuppressWarnings("unchecked")
    static <F extends Fragment> F current(MainActivity activity) {
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The nav host's primary navigation fragment is the fragment of the current destination;
        // the cast to F is unchecked, so a wrong type fails only where the caller uses the result.
        return (F) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    static void idle() {
        // Advances the paused main looper's clock by 50 ms and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitUntil(BooleanSupplier condition) {
        // At most 200 rounds; each round advances 50 ms of looper time and sleeps 10 ms of real
        // time, so work on other threads can finish.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last check after the loop, so a condition met on the final round still passes.
        if (!condition.getAsBoolean()) throw new AssertionError("timed out");
    }

    /** A Play purchase of the product; signed with the config's key when goodSignature. */
    static Purchase purchase(String orderId, boolean pending, boolean goodSignature) throws Exception {
        // The token is derived from the order id, so each order gets its own.
        String json = "{\"orderId\":\"" + orderId + "\",\"packageName\":\"almetix.haze.rensator\",\"productId\":\"" + SKU
                + "\",\"purchaseTime\":1700000000000,\"purchaseState\":" + (pending ? 4 : 0)
                + ",\"purchaseToken\":\"token-" + orderId + "\",\"acknowledged\":false}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys().getPrivate());
        // A bad signature signs the JSON plus a trailing space, so it no longer matches the text
        // handed to Purchase.
        signer.update((goodSignature ? json : json + " ").getBytes());
        // Purchase gets the unchanged JSON either way; only the signature differs.
        return new Purchase(json, Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
    }

    static boolean premium() {
        // Premium needs both the NO_ADS feature and a current tier named premium.
        return LearnBinding.getInstance().isFeatureUnlocked("NO_ADS")
                && LearnBinding.getInstance().current.name.equals("premium");
    }

    /** Every text shown in the newest dialog, joined. */
    static String latestDialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No dialog yet, or one that has already closed, reads as empty.
        if (dialog == null || !dialog.isShowing()) return "";
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    static void collect(View view, StringBuilder text) {
        // Only visible TextViews count; each is followed by a newline and collected depth-first.
        if (view instanceof TextView && view.isShown()) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
