package app.billing;

import app.recycler.BaseViewHolder;

import android.view.View;

import app.ui.binding.MultiLayoutHolder;

/**
 * ViewHolder class of the Product
 */
public final class ProductViewHolder extends BaseViewHolder {
    public MultiLayoutHolder binding;

    public ProductViewHolder(View view) {
        super(view);
    }
}
