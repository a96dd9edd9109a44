/*
 * Pairs a RecyclerView row view with an AppViewHolder slot that is filled after construction.
 */
package app.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import viewholder.AppViewHolder;

/** HistoryAdapter's holder: the row view and the AppViewHolder that fills it (none for spacers). */
public final class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * Starts null; nothing here assigns it.
     */
    public AppViewHolder holder;

    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
