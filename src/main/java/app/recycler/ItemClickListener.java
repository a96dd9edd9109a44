/*
 * Forwards a row tap to the adapter's itemSource as an ItemClickEvent carrying the row's payload
 * and the position captured when this listener was built.
 */
package app.recycler;

import android.view.View;

import listadapter.ItemClickEvent;

/** A tap on a HistoryAdapter row: hands the row's payload and position to the adapter's item binder. */
public final class ItemClickListener implements View.OnClickListener {
    public final HistoryAdapter adapter;
    public final ListItem item;
    public final int position;

    public ItemClickListener(HistoryAdapter adapter, ListItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Taps are dropped when no itemSource is set or the row's viewType is not 0; position is
        // fixed at construction and does not follow later moves of the row.
        if (adapter.itemSource != null && item.viewType == 0) {
            adapter.itemSource.onHistoryItemClick(new ItemClickEvent(item.payload, position));
        }
    }
}
