/*
 * Groups the views of a screen behind the ViewBinding interface: an expandable grid, a plain grid,
 * an input field, cards, floating buttons and text. It has no bind or inflate of its own, so
 * callers construct it with every view already found. getRoot hands back the top-level
 * ConstraintLayout.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import almetix.haze.rensator.ui.views.ExpandableHeightGridView;
import almetix.haze.views.HintView;

public final class ExpandableGridScreenBinding implements ViewBinding {
    // Tells which of the two constructors filled the fields.
    public final int variantKind;

    @NonNull public final ConstraintLayout root;
    @NonNull public final MaterialButton materialButton;
    @NonNull public final View viewOne;
    @NonNull public final MaterialCardView cardOne;
    @NonNull public final MaterialCardView cardTwo;
    @NonNull public final MaterialCardView cardThree;
    @NonNull public final ViewGroup viewGroup;
    @NonNull public final TextInputEditText inputField;
    @NonNull public final ExtendedFloatingActionButton extendedFab;
    @NonNull public final FloatingActionButton fab;
    @NonNull public final View viewTwo;
    @NonNull public final View viewThree;
    @NonNull public final ExpandableHeightGridView expandableGrid;
    @NonNull public final GridView gridView;
    @NonNull public final HintView hintView;
    @NonNull public final FrameLayout frameContainer;
    @NonNull public final LinearLayout linearContainer;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final NestedScrollView scrollContainer;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;

    /**
     * Several parameters are narrower than the fields that store them. viewOne takes a
     * MaterialButton, viewGroup a MaterialCardView, and viewTwo and viewThree take
     * ExtendedFloatingActionButtons. The fields keep only View or ViewGroup, so code that needs
     * the specific widget's API must cast the field back.
     */
    public ExpandableGridScreenBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton materialButton, @NonNull MaterialButton viewOne, @NonNull MaterialCardView cardOne, @NonNull MaterialCardView cardTwo, @NonNull MaterialCardView cardThree, @NonNull MaterialCardView viewGroup, @NonNull TextInputEditText inputField, @NonNull ExtendedFloatingActionButton extendedFab, @NonNull FloatingActionButton fab, @NonNull ExtendedFloatingActionButton viewTwo, @NonNull ExtendedFloatingActionButton viewThree, @NonNull ExpandableHeightGridView expandableGrid, @NonNull GridView gridView, @NonNull HintView hintView, @NonNull FrameLayout frameContainer, @NonNull LinearLayout linearContainer, @NonNull ProgressBar progressBar, @NonNull NestedScrollView scrollContainer, @NonNull TextView titleText, @NonNull TextView subtitleText) {
        // Set to 0 here, which is the value that getRoot's first case matches.
        this.variantKind = 0;
        this.root = root;
        this.materialButton = materialButton;
        this.viewOne = viewOne;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.viewGroup = viewGroup;
        this.inputField = inputField;
        this.extendedFab = extendedFab;
        this.fab = fab;
        this.viewTwo = viewTwo;
        this.viewThree = viewThree;
        this.expandableGrid = expandableGrid;
        this.gridView = gridView;
        this.hintView = hintView;
        this.frameContainer = frameContainer;
        this.linearContainer = linearContainer;
        this.progressBar = progressBar;
        this.scrollContainer = scrollContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @Override
    public final View getRoot() {
        // Both branches return root, so the result is the same ConstraintLayout for any
        // variantKind. A variant with a different root would need its own case here.
        switch (this.variantKind) {
            case 0 -> {
                return this.root;
            }
            default -> {
                return this.root;
            }
        }
    }
}
