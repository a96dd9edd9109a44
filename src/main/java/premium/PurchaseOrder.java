/*
 * Converts a purchase record to and from a string-keyed map, using the same keys in both
 * directions. Enums are stored by name and the purchase date as a decimal string, so toMap output
 * can be read back by fromMap.
 */
package premium;

import almetix.haze.commons.billing.PackageProvider;
import almetix.haze.commons.premium.PackageData$Order$Status;

import java.util.HashMap;
import java.util.Map;

public final class PurchaseOrder {
    public String oid;
    public String token;
    public long purchaseDate;
    public PackageData$Order$Status status;
    public String sku;
    public PackageProvider provider;
    public String json;
    public String sign;

    public static PurchaseOrder fromMap(Map map) {
        PurchaseOrder purchaseOrder = new PurchaseOrder();
        if (map.containsKey("OID")) {
            // Every value is cast to String, so a stored value of another type throws
            // ClassCastException.
            purchaseOrder.oid = (String) map.get("OID");
        }
        if (map.containsKey("Token")) {
            purchaseOrder.token = (String) map.get("Token");
        }
        if (map.containsKey("PurchaseDate")) {
            // The date is parsed from text; a missing key leaves it at 0, and malformed text
            // throws NumberFormatException.
            purchaseOrder.purchaseDate = Long.parseLong((String) map.get("PurchaseDate"));
        }
        if (map.containsKey("Status")) {
            // valueOf throws IllegalArgumentException for a name that matches no constant, and the
            // same holds for Provider.
            purchaseOrder.status = PackageData$Order$Status.valueOf((String) map.get("Status"));
        }
        if (map.containsKey("Provider")) {
            purchaseOrder.provider = PackageProvider.valueOf((String) map.get("Provider"));
        }
        if (map.containsKey("Sku")) {
            purchaseOrder.sku = (String) map.get("Sku");
        }
        if (map.containsKey("JSON")) {
            purchaseOrder.json = (String) map.get("JSON");
        }
        if (map.containsKey("Sign")) {
            purchaseOrder.sign = (String) map.get("Sign");
        }
        return purchaseOrder;
    }

    public final HashMap toMap() {
        HashMap hashMap = new HashMap();
        String str = this.oid;
        if (str != null) {
            hashMap.put("OID", str);
        }
        String str2 = this.token;
        if (str2 != null) {
            hashMap.put("Token", str2);
        }
        // PurchaseDate is always written, as "0" when unset, while null fields are left out
        // entirely.
        hashMap.put("PurchaseDate", String.valueOf(this.purchaseDate));
        PackageData$Order$Status status = this.status;
        if (status != null) {
            hashMap.put("Status", status.name());
        }
        String str3 = this.sku;
        if (str3 != null) {
            hashMap.put("Sku", str3);
        }
        PackageProvider packageProvider = this.provider;
        if (packageProvider != null) {
            hashMap.put("Provider", packageProvider.name());
        }
        String str4 = this.json;
        if (str4 != null) {
            hashMap.put("JSON", str4);
        }
        String str5 = this.sign;
        if (str5 != null) {
            hashMap.put("Sign", str5);
        }
        return hashMap;
    }
}
