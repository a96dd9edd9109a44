/*
 * One class serves as view-holder factory, binder and diff helper, and the kind it was constructed
 * with decides which branch runs. createViewHolder gives a HistoryItemBinding for kind 7 and a
 * padded TextView holder for any other kind. bind writes a payload's text into such a TextView,
 * and the two comparison methods are what LocalSerializer calls when it has a handler.
 */
package factories;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import app.recycler.ListItem;
import app.recycler.ViewBinder;
import app.recycler.ViewHolderFactory;
import databinding.HistoryItemBinding;
import history.store.HistoryItem;
import viewholder.AppViewHolder;

/**
 * The history sheet's row helpers, one kind each: 7 makes a history row, 8 makes the message row
 * (no entries), 9 fills the message row, 10 compares rows for the list diff.
 */
public final class ItemFactory implements ViewHolderFactory, ViewBinder {
    public final int kind;

    public ItemFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public AppViewHolder createViewHolder(ViewGroup parent) {
        if (kind == 7) {
            return HistoryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        }
        TextView text = new TextView(parent.getContext());
        // 16 dp in pixels, truncated by the int cast: density 2.0 gives 32 px, 1.5 gives 24 and
        // 2.625 gives 42.
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The holder is a lambda returning this TextView, which bind casts back; a
        // HistoryItemBinding holder passed to bind would fail that cast.
        return () -> text;
    }

    @Override
    public void bind(AppViewHolder holder, Object payload) {
        ((TextView) holder.getView()).setText(String.valueOf(payload));
    }

    /** Same row: the same history entry (by id), or the same message. */
    public boolean areItemsTheSame(ListItem oldItem, ListItem newItem) {
        if (oldItem.viewType != newItem.viewType) {
            return false;
        }
        if (oldItem.payload instanceof HistoryItem && newItem.payload instanceof HistoryItem) {
            // History entries compare by id only, so an entry whose other fields changed is still
            // the same row, and areContentsTheSame then decides whether it rebinds.
            return ((HistoryItem) oldItem.payload).id == ((HistoryItem) newItem.payload).id;
        }
        // Message rows, and a history entry paired with a payload of another type under the same
        // viewType, fall back to equals; oldItem.payload must be non-null.
        return oldItem.payload.equals(newItem.payload);
    }

    /** Same content: equal payloads (a changed favourite flag rebinds the row). */
    public boolean areContentsTheSame(ListItem oldItem, ListItem newItem) {
        return oldItem.payload.equals(newItem.payload);
    }
}
