/*
 * Holds a user's package state, built from a string-keyed map in which each field is read only if
 * its key is present. Orders are parsed into PurchaseOrder objects, and putOrder keeps the list to
 * one entry per matching id and token pair. isPremium derives the tier from the package name
 * string.
 */
package premium;

import android.util.Log;

import com.google.protobuf.V_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public final class PackageData {
    /**
     * An absent key leaves the default: period stays -1, currentPackage stays null and migrated
     * stays false.
     */
    public String startDate;
    public String currentPackage = null;
    public int period = -1;
    public ArrayList orders;
    public ArrayList notes;
    public boolean migrated = false;

    public static PackageData fromMap(Map map) {
        PackageData packageData = new PackageData();
        if (map.containsKey("CurrentPackage")) {
            packageData.currentPackage = map.get("CurrentPackage").toString();
        }
        if (map.containsKey("Orders")) {
            // An Orders key whose value is null still yields an empty, non-null list.
            ArrayList arrayList = (ArrayList) map.get("Orders");
            packageData.orders = new ArrayList();
            if (arrayList != null) {
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    packageData.orders.add(PurchaseOrder.fromMap((Map) it.next()));
                }
            }
            Log.d("PackageData", "fromMap: " + packageData.orders.size());
        }
        if (map.containsKey("Period")) {
            // Period is parsed from its string form, so a non-integer value throws
            // NumberFormatException.
            packageData.period = Integer.parseInt(map.get("Period").toString());
        }
        if (map.containsKey("StartDate")) {
            packageData.startDate = map.get("StartDate").toString();
        }
        // Notes are kept only when the value is an ArrayList; any other type is ignored.
        if (map.containsKey("Notes") && (map.get("Notes") instanceof ArrayList)) {
            packageData.notes = (ArrayList) map.get("Notes");
        }
        if (map.containsKey("Migrated")) {
            // Migrated must hold a Boolean; any other type throws ClassCastException.
            packageData.migrated = ((Boolean) map.get("Migrated")).booleanValue();
        }
        return packageData;
    }

    public final boolean isPremium() {
        String str = this.currentPackage;
        // Surrounding whitespace and case are ignored, so " Premium " counts.
        return str != null && str.trim().equalsIgnoreCase("premium");
    }

    // Replaces an existing order with the same id and token, then appends the given one.
    public final void putOrder(PurchaseOrder purchaseOrder) {
        if (this.orders == null) {
            this.orders = new ArrayList();
        }
        Iterator it = this.orders.iterator();
        while (it.hasNext()) {
            PurchaseOrder purchaseOrder2 = (PurchaseOrder) it.next();
            String str3 = purchaseOrder.oid;
            // A stored order is skipped when the new order lacks an id or token that the stored
            // one has.
            if ((str3 == null && purchaseOrder2.oid != null) || (purchaseOrder.token == null && purchaseOrder2.token != null)) {
                continue;
            }
            String str4 = purchaseOrder2.oid;
            // The ids must both be null or be equal.
            if ((str4 != null || str3 != null) && (str4 == null || !str4.equals(str3))) {
                continue;
            }
            String str2 = purchaseOrder2.token;
            // The tokens must both be null or be equal. Only the first such match is removed; for
            // example, stored (A, t) is replaced by new (A, t), but not by new (A, null).
            if ((str2 == null && purchaseOrder.token == null) || (str2 != null && str2.equals(purchaseOrder.token))) {
                it.remove();
                break;
            }
        }
        this.orders.add(purchaseOrder);
    }

    @Override
    public final String toString() {
        return V_2.j(new StringBuilder("PackageData{packageName='").append(this.currentPackage).append("', orders=").append(this.orders)
                .append(", type=null, period=").append(this.period).append(", startDate='"), this.startDate, "'}");
    }
}
