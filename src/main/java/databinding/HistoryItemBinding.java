/*
 * Binds one history row and also serves as its list view holder, returning the same root from
 * getRoot and getView. inflate creates the history_item view, and the constructor finds the title,
 * description, date, favourite and delete views inside it by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import almetix.haze.rensator.R;
import viewholder.AppViewHolder;

/** One history row (layout history_item): title, description, date, favourite and delete buttons. */
public final class HistoryItemBinding implements ViewBinding, AppViewHolder {
    public final View root;
    public final TextView titleText;
    public final TextView descriptionText;
    public final TextView dateText;
    public final ImageButton favouriteButton;
    public final ImageButton actionButton;

    /**
     * Uses plain findViewById, so an id absent from root leaves that field null instead of
     * throwing, unlike the bind methods of the other bindings.
     */
    public HistoryItemBinding(View root) {
        this.root = root;
        this.titleText = root.findViewById(R.id.history_item_title);
        this.descriptionText = root.findViewById(R.id.history_item_description);
        this.dateText = root.findViewById(R.id.history_item_date);
        this.favouriteButton = root.findViewById(R.id.history_item_favourite);
        this.actionButton = root.findViewById(R.id.history_item_delete);
    }

    public static HistoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View root = inflater.inflate(R.layout.history_item, parent, false);
        // The row is always inflated detached; with attach true it is then added to parent, which
        // must be non-null.
        if (attach) {
            parent.addView(root);
        }
        return new HistoryItemBinding(root);
    }

    @Override
    public View getRoot() {
        return root;
    }

    @Override
    public View getView() {
        return root;
    }
}
