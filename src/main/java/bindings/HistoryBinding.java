/*
 * Holds the history sheet's views and serves them as a ViewBinding through getRoot. button and
 * autoComplete each sit under two field names, so listeners may use either name for the same view.
 */
package bindings;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButtonToggleGroup;

/**
 * View binding of the history sheet (layout dialog_history). typeField and toggleButton are the
 * names the sheet's toggle listener uses for autoComplete and button.
 */
public final class HistoryBinding implements ViewBinding {
    public final LinearLayout root;
    /** The "favourites" toggle button. */
    public final Button button;
    public final Button toggleButton;
    /** The type filter drop-down. */
    public final AutoCompleteTextView autoComplete;
    public final AutoCompleteTextView typeField;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final MaterialButtonToggleGroup toggleGroup;
    public final int kind;

    public HistoryBinding(LinearLayout root, Button button, AutoCompleteTextView autoComplete, RecyclerView recyclerView,
                       ProgressBar progressBar, MaterialButtonToggleGroup toggleGroup, int kind) {
        this.root = root;
        this.button = button;
        // toggleButton and button are the same object, so a change made through one name shows
        // through the other.
        this.toggleButton = button;
        this.autoComplete = autoComplete;
        // typeField is likewise the same drop-down object as autoComplete.
        this.typeField = autoComplete;
        this.recyclerView = recyclerView;
        this.progressBar = progressBar;
        this.toggleGroup = toggleGroup;
        this.kind = kind;
    }

    @Override
    public View getRoot() {
        return root;
    }
}
