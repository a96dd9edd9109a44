/*
 * Plain holder for one purchasable product from the remote config; finalizePurchase matches skuId
 * against purchase SKUs.
 */
package billing;

import com.android.billingclient.api.SkuDetails;

import almetix.haze.commons.billing.PackageType;

public final class ProductInfo {
    public PackageType packageType;
    public int period;
    public double price;
    public SkuDetails skuDetails;
    public String skuId;
    public String title;
    public String description;
}
