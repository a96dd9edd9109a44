/*
 * Holds the views of one plan row in final fields set by the constructor. firstLayout is the root
 * that getRoot returns. It looks nothing up itself, so the builder must find each view and pass
 * them in the constructor's order.
 */
package app.billing;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The views of one plan row (layout item_product), built by ProductAdapter.onCreateViewHolder. The
 * field names are the ones ProductAdapter reads (MultiLayoutHolder's names, typed).
 */
public final class ProductItemBinding implements ViewBinding {
    public final ConstraintLayout firstLayout;
    /** The buy button (btn_subscribe). */
    public final Button firstButton;
    /** The divider under the row, hidden on the last row (divider). */
    public final View persistence;
    /** The price part after the separator (textCents). */
    public final TextView localStore;
    /** The description, or the error text (textDescription). */
    public final TextView syncEngine;
    /** The price part before the separator (textPriceAmount). */
    public final TextView secondButton;
    /** The currency code (textPriceCurrency). */
    public final TextView secondLayout;
    /** The plan title (textProductTitle). */
    public final TextView thirdLayout;

    /**
     * Arguments are positional and five of them are TextViews, so swapping two still compiles but
     * puts text in the wrong view.
     */
    public ProductItemBinding(ConstraintLayout firstLayout, Button firstButton, View persistence, TextView localStore,
                              TextView syncEngine, TextView secondButton, TextView secondLayout, TextView thirdLayout) {
        this.firstLayout = firstLayout;
        this.firstButton = firstButton;
        this.persistence = persistence;
        this.localStore = localStore;
        this.syncEngine = syncEngine;
        this.secondButton = secondButton;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
    }

    @Override
    public View getRoot() {
        // The ConstraintLayout is returned as the row's root view.
        return firstLayout;
    }
}
