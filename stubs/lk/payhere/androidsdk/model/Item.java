// Stand-in for the PayHere Android SDK (lk.payhere.androidsdk), which no registry serves: it takes no payment.
package lk.payhere.androidsdk.model;

import java.io.Serializable;

public class Item implements Serializable {
    private final String id;
    private final String name;
    private final int quantity;
    private final double amount;

    public Item(String id, String name, int quantity, double amount) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.amount = amount;
    }
}
