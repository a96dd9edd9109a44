/*
 * Premium state lives in one process-wide instance. setUserId loads the user's Firestore package
 * asynchronously, setCurrent works out the active tier from it and posts it to userState, and the
 * feature checks compare a feature name with that tier's entries. The static tier list must be set
 * before a package can resolve to any tier but free. An upgrade changes the loaded PackageData,
 * writes the whole record back and works out the tier again; LiveData is updated with setValue, so
 * these calls belong on the main thread.
 */
package premium;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import almetix.haze.commons.premium.PackageData;
import almetix.haze.rensator.R;
import app.billing.UpgradeResultListener;
import billing.ProductInfo;

/**
 * The premium manager: the known tiers, the tier of the signed-in user, the user's package record
 * (kept in the Firestore collection "Packages", one document per user id) and the feature checks
 * that the screens call. A feature is unlocked only when the current tier lists it; a locked
 * feature shows the premium-feature dialog (FeatureHintListener), whose button calls the
 * screen's Dismissible, which leads to the upgrade screen.
 */
public final class LearnBinding {
    public static final String COLLECTION = "Packages";

    public static LearnBinding instance;

    /** Every tier the app knows, set once at start by Loading. */
    public static PremiumTier[] tiers = new PremiumTier[0];

    /** The tier of the current user; the free tier until a premium package is loaded or bought. */
    public PremiumTier current = PremiumTier.free;

    /** The id of the user whose package is loaded; null when signed out. */
    public String packageId;

    /** Receives purchase messages for the upgrade screen. */
    public UpgradeResultListener messenger;

    /** The loaded PackageData of the user (an empty one when signed out or none is stored). */
    public final MutableLiveData<PackageData> packageDataLive = new MutableLiveData<>();

    /** The current tier, posted each time the user's package has been loaded or changed. */
    public final MutableLiveData<PremiumTier> userState = new MutableLiveData<>();

    /**
     * Created lazily on the first call and then shared by every caller.
     */
    public static LearnBinding getInstance() {
        if (instance == null) {
            instance = new LearnBinding();
        }
        return instance;
    }

    public final void setTiers(PremiumTier[] premiumTiers) {
        tiers = premiumTiers;
    }

    /** True once the tiers are known, so feature checks can be answered. */
    public final boolean isActive() {
        return tiers != null && tiers.length > 0;
    }

    public final boolean hasPackageId() {
        return packageId != null;
    }

    /**
     * Sets the user whose package decides the tier and loads that package; null (signed out) falls
     * back to the free tier.
     */
    public final void setUserId(String uid) {
        packageId = uid;
        if (uid == null) {
            // When signed out, observers get an empty record and then the free tier, and no
            // Firestore read is made.
            packageDataLive.setValue(new PackageData());
            setCurrent(null);
            return;
        }
        FirebaseFirestore.getInstance().collection(COLLECTION).document(uid).get()
                .addOnCompleteListener(task -> {
                    // A later setUserId wins over a load still in flight.
                    if (!uid.equals(packageId)) return;
                    PackageData data = null;
                    // A failed read, a missing document or a record that PackageData.fromMap
                    // rejects all end in an empty PackageData, so the user falls back to the free
                    // tier instead of keeping the previous one.
                    if (task.isSuccessful() && task.getResult() != null) {
                        DocumentSnapshot snapshot = task.getResult();
                        if (snapshot.exists() && snapshot.getData() != null) {
                            try {
                                data = PackageData.fromMap(snapshot.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (data == null) data = new PackageData();
                    packageDataLive.setValue(data);
                    setCurrent(data);
                });
    }

    /**
     * Upgrades the loaded package to the bought product: premium from now for the product's
     * period, then saves it and opens the premium tier.
     */
    public final void applyUpgrade(ProductInfo product) {
        PackageData data = packageDataLive.getValue();
        if (data == null) data = new PackageData();
        // The loaded record is changed in place, so its other fields, such as orders and notes,
        // are kept and saved with it; startDate becomes the current time in ISO form, which
        // isExpired parses back.
        data.currentPackage = "premium";
        data.period = product.period;
        data.startDate = new DateTime().toString();
        packageDataLive.setValue(data);
        savePackageData(data);
        setCurrent(data);
    }

    /** Writes the package record of the current user. */
    public final void savePackageData(PackageData data) {
        if (packageId == null || data == null) return;
        // Firestore set replaces the whole document with this map, so fields that toMap does not
        // produce are dropped; with no user id or no data nothing is written.
        FirebaseFirestore.getInstance().collection(COLLECTION).document(packageId).set(toMap(data));
    }

    /** True when the current tier lists the named feature. */
    public final boolean isFeatureUnlocked(String featureName) {
        PremiumTier tier = current;
        if (tier == null || tier.features == null) return false;
        // Each entry's feature is compared by toString with the given name, exactly and
        // case-sensitively.
        for (Object o : tier.features) {
            if (((FeatureEntry) o).feature.toString().equals(featureName)) return true;
        }
        return false;
    }

    /**
     * Answers whether the named feature is unlocked; when it is not and a callback is given, the
     * premium-feature dialog is shown, whose button calls the callback.
     */
    public final boolean checkAccess(Context context, String featureName, Dismissible onUpgrade) {
        if (isFeatureUnlocked(featureName)) return true;
        if (onUpgrade != null && context != null) {
            // describe supplies the dialog text and falls back to the bare feature name when no
            // tier lists the feature.
            new FeatureHintListener(describe(featureName), onUpgrade).showHintDialog(context);
        }
        return false;
    }

    /**
     * Locks a control while the feature is not unlocked: touching it opens the premium-feature
     * dialog instead of its own action. The check is made at each touch, so it follows tier
     * changes.
     */
    public final void bindFeature(View view, Enum feature, Dismissible onUpgrade) {
        String name = feature.name();
        FeatureHintListener lock = new FeatureHintListener(describe(name), onUpgrade);
        // When the feature is unlocked the listener returns false at once and leaves the touch to
        // the view's own handlers; when it is locked, the event is consumed exactly when the hint
        // listener's onTouch returns true.
        view.setOnTouchListener((v, event) -> !isFeatureUnlocked(name) && lock.onTouch(v, event));
    }

    /** Tells the user that premium features need a signed-in account. */
    public static void showInfoDialog(Context context) {
        if (context == null) return;
        new MaterialAlertDialogBuilder(context)
                .setTitle(R.string.premium_feature_dialog_title)
                .setIcon(R.drawable.icon_warning)
                .setMessage(R.string.premium_sign_in_info)
                .setPositiveButton("ok", null)
                .show();
    }

    /** The feature's description from the tier that lists it, else its name. */
    public final String describe(String featureName) {
        if (tiers != null) {
            // The first tier in array order that lists the feature supplies the description.
            for (PremiumTier tier : tiers) {
                for (Object o : tier.features) {
                    FeatureEntry entry = (FeatureEntry) o;
                    if (entry.feature.toString().equals(featureName)) return entry.description;
                }
            }
        }
        return featureName;
    }

    /** Picks the tier the package grants: a premium package within its period, else free. */
    private void setCurrent(PackageData data) {
        PremiumTier tier = PremiumTier.free;
        if (data != null && data.isPremium() && !isExpired(data)) {
            // The package name is matched against tier names ignoring case and surrounding spaces;
            // if several tiers match, the last one wins, and with no match the tier stays free.
            for (PremiumTier t : tiers) {
                if (t.name.equalsIgnoreCase(data.currentPackage.trim())) tier = t;
            }
        }
        current = tier;
        userState.setValue(tier);
    }

    private static boolean isExpired(PackageData data) {
        // A period of zero or less, or no start date, means the package never expires. With a
        // start ten days ago and a period of 7, start plus 7 days lies three days in the past, so
        // the package has expired. A start date that cannot be parsed also counts as expired.
        if (data.period <= 0 || data.startDate == null) return false;
        try {
            return new DateTime(data.startDate).plusDays(data.period).isBeforeNow();
        } catch (Exception e) {
            return true;
        }
    }

    private static Map<String, Object> toMap(PackageData data) {
        // Null fields are left out of the map, while Period and Migrated are always written; each
        // order is converted with its own toMap.
        HashMap<String, Object> map = new HashMap<>();
        if (data.currentPackage != null) map.put("CurrentPackage", data.currentPackage);
        if (data.orders != null) {
            ArrayList<Object> orders = new ArrayList<>();
            for (PackageData.Order order : data.orders) orders.add(order.toMap());
            map.put("Orders", orders);
        }
        map.put("Period", data.period);
        if (data.startDate != null) map.put("StartDate", data.startDate);
        if (data.notes != null) map.put("Notes", data.notes);
        map.put("Migrated", data.migrated);
        return map;
    }
}
