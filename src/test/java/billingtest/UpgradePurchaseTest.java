/*
 * Covers the upgrade screen reached from the home premium button: what it shows, buying a plan
 * through Play Billing or the PHMainActivity checkout, restoring an owned purchase, a ban and the
 * debug log. Each test resets the shared test host and stores the upgrade config, then usually
 * signs a user up before starting MainActivity. Purchases come in through BillingClientImpl's test
 * hooks, and results are read back as the premium() flag, the newest dialog's text or the user's
 * document in the Firestore Packages collection.
 */
package billingtest;

import static billingtest.BillingTestHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClientImpl;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;
import java.util.Map;

import almetix.haze.commons.ui.UpgradeFragment;
import almetix.haze.rensator.R;
import almetix.haze.rensator.main.MainActivity;
import lk.payhere.androidsdk.PHMainActivity;

/** The upgrade screen, buying through Play and PayHere, restore, ban, debug log. */
@RunWith(RobolectricTestRunner.class)
public class UpgradePurchaseTest {
    @Before
    public void setUp() throws Exception {
        reset();
        storeUpgradeConfig();
    }

    /** Home's premium card -> upgrade screen with the plans list; started with a verified user. */
    private UpgradeFragment openUpgrade(MainActivity main) {
        // Billing is awaited before the click; the waitUntil below then polls until the plan rows
        // are bound, because buyButton reads the first row and the rows appear only after the
        // screen has loaded.
        awaitBilling();
        main.findViewById(R.id.premiumButton).performClick();
        idle();
        UpgradeFragment upgrade = current(main);
        waitUntil(() -> upgrade.binding.D.getAdapter() != null && upgrade.binding.D.getChildCount() > 0);
        return upgrade;
    }

    private View buyButton(UpgradeFragment upgrade) {
        RecyclerView plans = upgrade.binding.D;
        // Always the first plan row; openUpgrade's wait makes sure getChildAt(0) is not null.
        return plans.getChildAt(0).findViewById(R.id.btn_subscribe);
    }

    @Test
    public void upgradeScreenShowsAccountPlansToggleAndPage() {
        FirebaseUser user = signUp("ana@example.com", true);
        UpgradeFragment upgrade = openUpgrade(start());
        assertEquals("ana@example.com", upgrade.binding.H.getText().toString());
        assertEquals("Sign out", upgrade.binding.f.getText().toString());
        assertEquals(View.VISIBLE, upgrade.binding.y.getVisibility());
        View row = upgrade.binding.D.getChildAt(0);
        assertEquals("Premium 30 days", ((android.widget.TextView) row.findViewById(R.id.textProductTitle)).getText().toString());
        assertEquals("USD", ((android.widget.TextView) row.findViewById(R.id.textPriceCurrency)).getText().toString());
        // Checking the payHereButton id in binding.K switches selectedProvider to PAY_HERE and
        // reloads the description page; the URL check looks only for the light-theme page name.
        upgrade.binding.K.check(upgrade.binding.payHereButton.getId());
        idle();
        assertEquals(almetix.haze.commons.billing.PackageProvider.PAY_HERE, upgrade.selectedProvider);
        assertTrue(shadowOf(upgrade.binding.L).getLastLoadedUrl().contains("upgradeDescription_light"));
    }

    @Test
    public void goodPlayPurchaseGrantsPremiumAndSavesTheOrder() throws Exception {
        FirebaseUser user = signUp("bo@example.com", true);
        UpgradeFragment upgrade = openUpgrade(start());
        buyButton(upgrade).performClick(); // the stand-in's buy flow ends cancelled: still free
        idle();
        // The click alone must not grant premium; the grant below comes only from a delivered
        // purchase.
        assertFalse(premium());
        // A purchase that is not pending and has a GPA. order id is accepted here, unlike the
        // refused variants in the next test.
        BillingClientImpl.deliverPurchaseForTest(purchase("GPA.3300-0001", false, true));
        idle();
        assertTrue(premium());
        // After acceptance the order is stored under the user's uid, with CurrentPackage set to
        // premium and an Orders entry marked VALIDATED.
        Map<String, Object> saved = FirebaseFirestore.getInstance().collection("Packages").document(user.getUid()).get().getResult().getData();
        assertEquals("premium", saved.get("CurrentPackage"));
        assertTrue(saved.get("Orders").toString().contains("VALIDATED"));
        assertEquals(View.VISIBLE, upgrade.binding.B.getVisibility());
    }

    @Test
    public void badSignatureWrongPrefixAndPendingAreRefused() throws Exception {
        signUp("cy@example.com", true);
        openUpgrade(start());
        // The three refused purchases each differ in one argument: the last flag false, the XYZ
        // order-id prefix instead of GPA, and the pending flag true. Each leaves its own dialog,
        // and the final check shows none of them granted premium.
        BillingClientImpl.deliverPurchaseForTest(purchase("GPA.3300-0002", false, false));
        idle();
        assertTrue(latestDialogText().contains("Invalid Purchase"));
        BillingClientImpl.deliverPurchaseForTest(purchase("XYZ.9900-0003", false, true));
        idle();
        assertTrue(latestDialogText().contains("Invalid Purchase"));
        BillingClientImpl.deliverPurchaseForTest(purchase("GPA.3300-0004", true, true));
        idle();
        assertTrue(latestDialogText().contains("Payment pending"));
        assertFalse(premium());
    }

    @Test
    public void signedOutUserCannotBuy() {
        // No signUp here, so the buy press must stop at the sign-in dialog before any billing flow
        // starts.
        UpgradeFragment upgrade = openUpgrade(start());
        buyButton(upgrade).performClick();
        idle();
        assertTrue(latestDialogText().contains("Sign in first"));
        assertFalse(premium());
    }

    @Test
    public void payHereCheckoutCancelledLeavesUserFree() {
        signUp("di@example.com", true);
        MainActivity main = start();
        UpgradeFragment upgrade = openUpgrade(main);
        upgrade.binding.K.check(upgrade.binding.payHereButton.getId());
        idle();
        buyButton(upgrade).performClick();
        // Robolectric only records the launched checkout, so the test builds PHMainActivity from
        // that intent itself, then hands its result code and intent back to MainActivity as the
        // activity result.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(PHMainActivity.class.getName(), started.intent.getComponent().getClassName());
        PHMainActivity checkout = Robolectric.buildActivity(PHMainActivity.class, started.intent).setup().get();
        Intent result = shadowOf(checkout).getResultIntent();
        shadowOf(main).receiveResult(started.intent, shadowOf(checkout).getResultCode(), result);
        idle();
        // Whatever the checkout returned without any payment step must leave the user free.
        assertFalse(premium());
    }

    @Test
    public void ownedPurchaseIsRestoredAndBanSuspendsPlay() throws Exception {
        FirebaseUser user = signUp("ed@example.com", true);
        // The ban document is keyed by the uid and written before MainActivity starts, so it
        // already exists when the upgrade screen opens.
        FirebaseFirestore.getInstance().collection("Banned").document(user.getUid())
                .set(Collections.singletonMap("METHOD_GPLAY", true));
        // The owned purchase is registered before billing connects, so it arrives as an
        // already-owned purchase rather than as a new delivery.
        BillingClientImpl.addOwnedPurchaseForTest(purchase("GPA.3300-0005", false, true));
        MainActivity main = start();
        awaitBilling();
        main.findViewById(R.id.premiumButton).performClick();
        idle();
        UpgradeFragment upgrade = current(main);
        // Both conditions are polled instead of asserted at once, because the restore and the ban
        // check finish after the screen opens; premium is restored even though the ban changes
        // what the screen shows.
        waitUntil(() -> premium());
        waitUntil(() -> upgrade.binding.x.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, upgrade.binding.D.getVisibility());
    }

    @Test
    public void debugLogButtonShowsTheLog() {
        UpgradeFragment upgrade = openUpgrade(start());
        // By now the plans have loaded (openUpgrade waited for them), so the dialog opened by
        // binding.b must already contain the products loaded entry.
        upgrade.binding.b.performClick();
        idle();
        assertTrue(latestDialogText().contains("products loaded"));
    }
}
