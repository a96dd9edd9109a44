// Stand-in for the PayHere Android SDK (lk.payhere.androidsdk), which no registry serves: it takes no payment.
package lk.payhere.androidsdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the request's settings; only the customer and the item list, each made once and returned
 * for filling in place, can be read back.
 */
public class InitBaseRequest implements Serializable {
    private String merchantId;
    private String merchantSecret;
    private double amount;
    private String currency;
    private String orderId;
    private String itemsDescription;
    private final Customer customer = new Customer();
    private final List<Item> items = new ArrayList<>();

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantSecret(String merchantSecret) {
        this.merchantSecret = merchantSecret;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setItemsDescription(String itemsDescription) {
        this.itemsDescription = itemsDescription;
    }

    public Customer getCustomer() {
        return customer;
    }

    public List<Item> getItems() {
        return items;
    }
}
