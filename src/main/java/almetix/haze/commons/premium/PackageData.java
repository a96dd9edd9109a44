/*
 * Holds package state read from a string-keyed map: package name, orders, period, start date,
 * notes and a migrated flag. fromMap copies each field only when its key exists, leaving the
 * defaults null, -1 and false otherwise. It builds each Orders entry through Order.fromMap, whose
 * counterpart Order.toMap writes one order back in the same key layout.
 */
package almetix.haze.commons.premium;

import android.util.Log;

import almetix.haze.commons.billing.PackageProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PackageData {

    public String currentPackage = null;
    public ArrayList<Order> orders;
    public int period = -1;
    public String startDate;
    public ArrayList<String> notes;
    public boolean migrated = false;

    /**
     * Values are converted with toString or casts, so a present key mapped to null throws
     * NullPointerException, and a non-numeric Period throws NumberFormatException.
     */
    public static PackageData fromMap(Map<String, Object> map){
        PackageData packageData = new PackageData();
        if(map.containsKey("CurrentPackage"))
            packageData.currentPackage = map.get("CurrentPackage").toString();
        if(map.containsKey("Orders")) {
            ArrayList<Map<String, String>> orders = (ArrayList<Map<String, String>>) map.get("Orders");
            packageData.orders = new ArrayList<>();
            // A present but null Orders value still yields an empty list rather than null.
            if(orders != null) {
                for (Map<String, String> order : orders) {
                    packageData.orders.add(Order.fromMap(order));
                }
            }
            Log.d("PackageData", "fromMap: "+packageData.orders.size());
        }
        if(map.containsKey("Period"))
            packageData.period = Integer.parseInt(map.get("Period").toString());
        if(map.containsKey("StartDate"))
            packageData.startDate = map.get("StartDate").toString();
        // Notes are taken only when the value is an ArrayList; any other type leaves notes null.
        if(map.containsKey("Notes") && map.get("Notes") instanceof ArrayList)
            packageData.notes = (ArrayList) map.get("Notes");
        if(map.containsKey("Migrated"))
            packageData.migrated = (Boolean) map.get("Migrated");
        return packageData;
    }

    /**
     * Trims and ignores case, so " Premium " counts, while a null package is never premium.
     */
    public boolean isPremium(){
        return  currentPackage != null && currentPackage.trim().equalsIgnoreCase("premium");
    }

    // Replaces an existing order with the same order id and token, if any
    public void addOrder(Order order){
        if(orders == null){
            orders = new ArrayList<>();
        }
        for (Order o : orders){
            // Matches when both oids are null or equal and both tokens are null or equal; for
            // example, a new order A/null replaces an existing A/null but not A/T.
            if(!(order.oid == null && o.oid != null) && !(order.token == null && o.token != null) && (o.oid == null && order.oid == null || o.oid != null && order.oid != null && o.oid.equals(order.oid)) && (o.token == null && order.token == null || o.token != null && o.token.equals(order.token))) {
                orders.remove(o);
                // Leaving the loop right after remove avoids a ConcurrentModificationException
                // from the for-each iterator, and only the first match is removed.
                break;
            }
        }
        // The order is appended, so a replaced order moves to the last position.
        orders.add(order);
    }

    @Override
    public String toString() {
        return "PackageData{" +
                "packageName='" + currentPackage + '\'' +
                ", orders=" + orders +
                ", type=" + null +
                ", period=" + period +
                ", startDate='" + startDate + '\'' +
                '}';
    }

    public static class Order{


        /**
         * Missing keys keep their defaults, such as purchaseDate 0; unknown Status or Provider
         * names make valueOf throw IllegalArgumentException.
         */
        public static Order fromMap(Map<String, String> map){
            Order order = new Order();
            if(map.containsKey("OID")) order.oid = map.get("OID");
            if(map.containsKey("Token")) order.token = map.get("Token");
            if(map.containsKey("PurchaseDate")) order.purchaseDate = Long.parseLong(map.get("PurchaseDate"));
            if(map.containsKey("Status")) order.status = Status.valueOf(map.get("Status"));
            if(map.containsKey("Provider")) order.provider = PackageProvider.valueOf(map.get("Provider"));
            if(map.containsKey("Sku")) order.sku = map.get("Sku");
            if(map.containsKey("JSON")) order.json = map.get("JSON");
            if(map.containsKey("Sign")) order.sign = map.get("Sign");

            return order;
        }

        public String oid;
        public String token;
        public long purchaseDate;
        public Status status;
        public String sku;
        public PackageProvider provider;
        public String json;
        public String sign;

        /**
         * Null fields are left out while PurchaseDate is always written, so fromMap on the result
         * restores the same field values.
         */
        public Map<String, String> toMap(){
            HashMap<String, String> map = new HashMap<>();
            if(oid != null) map.put("OID", oid);
            if(token != null) map.put("Token", token);
            map.put("PurchaseDate", String.valueOf(purchaseDate));
            if(status !=null) map.put("Status", status.name());
            if(sku !=null) map.put("Sku", sku);
            if(provider != null) map.put("Provider", provider.name());
            if (json != null) map.put("JSON", json);
            if(sign != null) map.put("Sign", sign);
            return map;
        }

        public enum Status{
            VALIDATED,
            WAITING,
            INVALID_ORDER
        }
    }
}
