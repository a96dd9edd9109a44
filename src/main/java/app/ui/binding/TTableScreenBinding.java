/*
 * Holds typed references to every view of the truth-table layout so the screen's code can reach
 * them without its own lookups. inflate builds the layout and passes its root to bind. bind looks
 * up each id with find and hands the views to the constructor in parameter order. find throws as
 * soon as an id is absent, so a built binding never holds a null view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.views.ExpandableHeightGridView;
import almetix.haze.views.HintView;

/**
 * Views of the truth-table screen (R.layout.fragment_truth_table), split off the merged
 * ExpandableGridScreenBinding: cardThree is the input help hint, viewGroup the input layout,
 * viewTwo the notation toggles, linearContainer the extra formula rows and viewThree the column
 * holding the input card.
 */
public final class TTableScreenBinding implements ViewBinding {
    /**
     * Filled by casting the view given to bind, so that view must be the layout's ConstraintLayout
     * root.
     */
    @NonNull public final ConstraintLayout root;
    /**
     * Bound to the view with id tt_clear_button.
     */
    @NonNull public final MaterialButton materialButton;
    /**
     * cardOne is the view with id tt_ad_card and cardTwo is tt_table_card.
     */
    @NonNull public final MaterialCardView cardOne;
    @NonNull public final MaterialCardView cardTwo;
    @NonNull public final TextInputEditText inputField;
    /**
     * fab is the view with id tt_menu_fab, viewOne is tt_add_fab and extendedFab is tt_run_fab.
     */
    @NonNull public final FloatingActionButton fab;
    @NonNull public final FloatingActionButton viewOne;
    @NonNull public final ExtendedFloatingActionButton extendedFab;
    /**
     * expandableGrid is bound to tt_table_grid and gridView to tt_header_grid.
     */
    @NonNull public final ExpandableHeightGridView expandableGrid;
    @NonNull public final GridView gridView;
    @NonNull public final HintView hintView;
    @NonNull public final HintView cardThree;
    @NonNull public final TextInputLayout viewGroup;
    @NonNull public final MaterialButtonToggleGroup viewTwo;
    @NonNull public final LinearLayout linearContainer;
    @NonNull public final FrameLayout frameContainer;
    @NonNull public final LinearLayout viewThree;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final NestedScrollView scrollContainer;
    /**
     * titleText and subtitleText hold the buttons with ids toggle_input_boolean and
     * toggle_input_logic.
     */
    @NonNull public final Button titleText;
    @NonNull public final Button subtitleText;

    /**
     * Stores each view as given, with no lookups or checks; bind supplies them in this parameter
     * order.
     */
    public TTableScreenBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton materialButton, @NonNull MaterialCardView cardOne, @NonNull MaterialCardView cardTwo, @NonNull TextInputEditText inputField, @NonNull FloatingActionButton fab, @NonNull FloatingActionButton viewOne, @NonNull ExtendedFloatingActionButton extendedFab, @NonNull ExpandableHeightGridView expandableGrid, @NonNull GridView gridView, @NonNull HintView hintView, @NonNull HintView cardThree, @NonNull TextInputLayout viewGroup, @NonNull MaterialButtonToggleGroup viewTwo, @NonNull LinearLayout linearContainer, @NonNull FrameLayout frameContainer, @NonNull LinearLayout viewThree, @NonNull ProgressBar progressBar, @NonNull NestedScrollView scrollContainer, @NonNull Button titleText, @NonNull Button subtitleText) {
        this.root = root;
        this.materialButton = materialButton;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.inputField = inputField;
        this.fab = fab;
        this.viewOne = viewOne;
        this.extendedFab = extendedFab;
        this.expandableGrid = expandableGrid;
        this.gridView = gridView;
        this.hintView = hintView;
        this.cardThree = cardThree;
        this.viewGroup = viewGroup;
        this.viewTwo = viewTwo;
        this.linearContainer = linearContainer;
        this.frameContainer = frameContainer;
        this.viewThree = viewThree;
        this.progressBar = progressBar;
        this.scrollContainer = scrollContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static TTableScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the returned view is the layout root rather than
        // parent, which bind's cast needs; parent still supplies the layout parameters.
        View root = inflater.inflate(R.layout.fragment_truth_table, parent, false);
        // parent must be non-null whenever attachToParent is true.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static TTableScreenBinding bind(@NonNull View root) {
        // Each find result goes to the constructor parameter at the same position, so ids and
        // parameters must stay in the same order; for example the fourth id, tt_input, becomes
        // inputField. A root that is not a ConstraintLayout fails the cast with
        // ClassCastException.
        return new TTableScreenBinding((ConstraintLayout) root,
                find(root, R.id.tt_clear_button), find(root, R.id.tt_ad_card), find(root, R.id.tt_table_card),
                find(root, R.id.tt_input), find(root, R.id.tt_menu_fab), find(root, R.id.tt_add_fab),
                find(root, R.id.tt_run_fab), find(root, R.id.tt_table_grid), find(root, R.id.tt_header_grid),
                find(root, R.id.tt_hint), find(root, R.id.tt_help_hint), find(root, R.id.tt_input_layout),
                find(root, R.id.tt_notation_toggles), find(root, R.id.tt_formulas), find(root, R.id.tt_ad_frame),
                find(root, R.id.tt_input_column), find(root, R.id.tt_progress), find(root, R.id.tt_scroll),
                find(root, R.id.toggle_input_boolean), find(root, R.id.toggle_input_logic));
    }

    /** The view with the given id; a missing one throws, naming it. */
    private static <T extends View> T find(View root, int id) {
        // Searches root's descendants for the id. T is inferred from the parameter that receives
        // the result, so a view of another type fails with ClassCastException in bind rather than
        // here.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // getResourceName turns the numeric id into its resource name, so the message names
            // the missing view.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
