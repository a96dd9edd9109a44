/*
 * Answers a list diff by position: the sizes of the old and new lists, and whether two rows are
 * the same item and have the same contents. oldItems, newItems and handler are public and are set
 * from outside; both lists must be assigned before any call, or the size and get calls throw.
 */
package firestore.local;

import java.util.List;

import app.recycler.ListItem;
import factories.ItemFactory;

/**
 * Compares HistoryAdapter's old and new rows for its list diff, through the adapter's item
 * handler; without one, rows compare by payload.
 */
public final class LocalSerializer {
    public final int kind;
    public final boolean detectMoves;
    public List oldItems;
    public List newItems;
    public ItemFactory handler;

    public LocalSerializer(int kind, boolean detectMoves) {
        this.kind = kind;
        this.detectMoves = detectMoves;
    }

    public int getOldListSize() {
        return oldItems.size();
    }

    public int getNewListSize() {
        return newItems.size();
    }

    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        ListItem oldItem = (ListItem) oldItems.get(oldPosition);
        ListItem newItem = (ListItem) newItems.get(newPosition);
        if (handler != null) {
            return handler.areItemsTheSame(oldItem, newItem);
        }
        // Without a handler, rows count as the same item only when both viewType and payload
        // match, so identity here differs from the contents check below only by the viewType test.
        return oldItem.viewType == newItem.viewType && oldItem.payload.equals(newItem.payload);
    }

    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        ListItem oldItem = (ListItem) oldItems.get(oldPosition);
        ListItem newItem = (ListItem) newItems.get(newPosition);
        if (handler != null) {
            return handler.areContentsTheSame(oldItem, newItem);
        }
        return oldItem.payload.equals(newItem.payload);
    }
}
