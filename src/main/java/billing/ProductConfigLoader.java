/*
 * Runs the two-step download of the billing configuration from Firebase Storage. The first stage
 * receives the products file bytes and requests the public-key file, passing the products text
 * forward in a new loader. The second stage parses that JSON into ProductInfo objects plus payment
 * flags. It then hands everything, with the key text, to the task's DocumentFilter target. The
 * type field selects the stage and decides what payload holds.
 */
package billing;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.StorageReference;

import filters.DocumentFilter;

import almetix.haze.commons.billing.PackageType;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class ProductConfigLoader implements OnSuccessListener {

    /**
     * Carries the target that receives the parsed result at the end of the chain.
     */
    public final RemoteFetchTask task;
    public final int type;

    // type 0: the reference to fetch next; type 1: the products JSON already fetched
    public final Comparable payload;

    public ProductConfigLoader(RemoteFetchTask task, Comparable payload, int type) {
        this.type = type;
        this.task = task;
        this.payload = payload;
    }

    @Override
    public final void onSuccess(Object result) {
        String prefixValue;
        boolean gPayEnabled;
        boolean payHereEnabled;
        boolean skipPreviousValidation;
        String oidPrefix;
        String text;
        RemoteFetchTask remoteFetchTask = this.task;
        Comparable comparable = this.payload;
        switch (this.type) {
            case 0:
                // Stage one: result is the products file and payload is the key reference. Reads
                // at most 1 MiB of key data and chains stage two, whose payload is this products
                // text.
                text = new String((byte[]) result);
                StorageReference pubKeyRef = (StorageReference) comparable;
                pubKeyRef.getBytes(1048576L).addOnSuccessListener(new ProductConfigLoader(remoteFetchTask, text, 1)).addOnFailureListener(new ConfigFailureListener());
                return;
            default:
                // Stage two: payload is the products JSON from stage one, and result is the key
                // file, whose text becomes the key argument of onProductsLoaded.
                String productsJson = (String) comparable;
                text = new String((byte[]) result);
                try {
                    JSONObject config = new JSONObject(productsJson);
                    JSONObject products = config.getJSONObject("products");
                    ArrayList productList = new ArrayList();
                    // Object key names are ignored, and each entry becomes one ProductInfo. Absent
                    // fields keep Java defaults (null, 0, 0.0), and packageType must match a
                    // PackageType constant name exactly. Example: {"a":{"skuId":"x","price":1.5}}
                    // yields skuId x, price 1.5 and period 0.
                    Iterator<String> keys = products.keys();
                    if (keys.hasNext()) {
                        while (keys.hasNext()) {
                            JSONObject product = products.getJSONObject(keys.next().toString());
                            ProductInfo productInfo = new ProductInfo();
                            if (product.has("title")) {
                                productInfo.title = product.getString("title");
                            }
                            if (product.has("description")) {
                                productInfo.description = product.getString("description");
                            }
                            if (product.has("packageType")) {
                                productInfo.packageType = PackageType.valueOf(product.getString("packageType"));
                            }
                            if (product.has("skuId")) {
                                productInfo.skuId = product.getString("skuId");
                            }
                            if (product.has("period")) {
                                productInfo.period = product.getInt("period");
                            }
                            if (product.has("price")) {
                                productInfo.price = product.getDouble("price");
                            }
                            productList.add(productInfo);
                        }
                    }
                    // Missing flags default to false and a missing prefix to an empty string,
                    // which PurchaseProcessor treats as accepting any order id. Example: a config
                    // with only g_pay_enabled true gives flags {true, false}, skip false and an
                    // empty prefix.
                    boolean gPayEnabledValue = config.has("g_pay_enabled") ? config.getBoolean("g_pay_enabled") : false;
                    boolean payHereEnabledValue = config.has("pay_here_enabled") ? config.getBoolean("pay_here_enabled") : false;
                    boolean skipPreviousValue = config.has("do_not_validate_previous") ? config.getBoolean("do_not_validate_previous") : false;
                    if (config.has("g_pay_oid_prefix")) {
                        prefixValue = config.getString("g_pay_oid_prefix");
                        gPayEnabled = gPayEnabledValue;
                        payHereEnabled = payHereEnabledValue;
                        skipPreviousValidation = skipPreviousValue;
                        oidPrefix = prefixValue;
                    } else {
                        oidPrefix = "";
                        gPayEnabled = gPayEnabledValue;
                        payHereEnabled = payHereEnabledValue;
                        skipPreviousValidation = skipPreviousValue;
                    }
                    ((DocumentFilter) remoteFetchTask.target).onProductsLoaded(productList, text, new boolean[]{gPayEnabled, payHereEnabled}, skipPreviousValidation, oidPrefix);
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
        }
    }
}
