/*
 * Holds the Steps screen's views and the layout variant number, with getRoot returning the
 * ConstraintLayout root for display.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of the Steps screen (layout fragment_steps, kind 5): the redo button, the divider,
 * the steps list and the expression text.
 */
public final class StepsBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Button button;
    public final View divider;
    public final RecyclerView recycler;
    public final TextView textView;
    public final int kind;

    /**
     * Stores each view as passed, with no lookup or null check, so the caller must supply the
     * fragment_steps views in this order.
     */
    public StepsBinding(ConstraintLayout root, Button button, View divider, RecyclerView recycler, TextView textView, int kind) {
        this.root = root;
        this.button = button;
        this.divider = divider;
        this.recycler = recycler;
        this.textView = textView;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
