/*
 * Reacts to the type drop-down once its text has changed. It maps the label to a HistoryType by
 * its position in labels, reads whether the favourites button of the sheet's toggle group is
 * checked, and asks the dialog to reload with both values. The before- and on-change callbacks do
 * nothing.
 */
package historyui;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

import almetix.haze.rensator.ui.history.HistoryDialogFragment;
import almetix.haze.rensator.util.HistoryType;

/**
 * The history sheet's type drop-down: a chosen label reloads the list for its type ("all" for
 * every type), keeping the favourites toggle as it is.
 */
public final class FilterTextWatcher implements TextWatcher {
    public final String allLabel;
    public final HistoryType[] types;
    public final List<String> labels;
    public final HistoryDialogFragment dialog;
    public final int kind;

    public FilterTextWatcher(String allLabel, HistoryType[] types, List<String> labels, HistoryDialogFragment dialog, int kind) {
        this.allLabel = allLabel;
        this.types = types;
        this.labels = labels;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text must equal allLabel or one of labels, because any other text gives indexOf -1
        // and the array access throws.
        String selected = s.toString();
        // labels[i] belongs to types[i]; the "all" entry has no type.
        HistoryType type = selected.equals(allLabel) ? null : types[labels.indexOf(selected)];
        // Favourites-only means binding.button is the checked button; when no button is checked
        // the id is View.NO_ID, and the unfiltered history loads.
        boolean favoritesOnly = dialog.binding.toggleGroup.getCheckedButtonId() == dialog.binding.button.getId();
        dialog.loadHistory(favoritesOnly, type);
    }
}
