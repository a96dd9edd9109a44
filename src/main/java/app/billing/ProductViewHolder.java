/*
 * Holds one product row's view for a RecyclerView, and its binding is assigned after construction.
 */
package app.billing;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;


/**
 * ViewHolder class of the Product
 */
public final class ProductViewHolder extends RecyclerView.ViewHolder {
    public ProductItemBinding binding;

    public ProductViewHolder(View view) {
        super(view);
    }
}
