/*
 * Click handler for one history entry that forwards that entry to its HistoryDialogFragment. The
 * action code fixed at construction picks the call: 0 passes the item to bindFavourite, and any
 * other value passes it to bindRemove.
 */
package almetix.haze.rensator.ui.history;

import android.view.View;

import history.store.HistoryItem;

public final class HistoryItemClickListener implements View.OnClickListener {
    public final int action;
    public final HistoryDialogFragment fragment;
    public final HistoryItem data;

    public HistoryItemClickListener(HistoryDialogFragment historyDialogFragment, HistoryItem historyItem, int i) {
        this.action = i;
        this.fragment = historyDialogFragment;
        this.data = historyItem;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                HistoryDialogFragment this$0 = this.fragment;
                HistoryItem data = this.data;
                this$0.bindFavourite(data);
                return;
            // Every code other than 0, negative ones included, takes this branch and removes the
            // item.
            default:
                HistoryDialogFragment this$02 = this.fragment;
                HistoryItem data2 = this.data;
                this$02.bindRemove(data2);
                return;
        }
    }
}
