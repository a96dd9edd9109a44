/*
 * Binds fragment_kmap. inflate inflates the layout and optionally attaches it, then bind resolves
 * each of 25 child ids through find and passes them with the root to the constructor. find turns a
 * missing view into a NullPointerException that names the resource, so in a binding that was
 * built, each of those 25 fields is non-null. Each find call's type is inferred from the
 * constructor parameter it fills, so a view of the wrong class fails with ClassCastException at
 * that argument.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.kmap.KMapView;

public final class KMapScreenBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final MaterialButton materialButton;
    @NonNull public final Button button1;
    @NonNull public final Button button2;
    @NonNull public final Button button3;
    @NonNull public final MaterialCardView cardOne;
    @NonNull public final MaterialCardView cardTwo;
    @NonNull public final MaterialCardView cardThree;
    @NonNull public final Chip chipOne;
    @NonNull public final Chip chipTwo;
    @NonNull public final FloatingActionButton fab;
    @NonNull public final ExtendedFloatingActionButton extendedFab;
    @NonNull public final Flow flow;
    @NonNull public final KMapView kMapView;
    @NonNull public final LinearLayout linearContainer;
    @NonNull public final ConstraintLayout constraintOne;
    @NonNull public final ConstraintLayout constraintTwo;
    @NonNull public final FrameLayout frameContainer;
    @NonNull public final MaterialButtonToggleGroup toggleGroupOne;
    @NonNull public final MaterialButtonToggleGroup toggleGroupTwo;
    @NonNull public final MaterialButtonToggleGroup toggleGroupThree;
    @NonNull public final NestedScrollView scrollContainer;
    @NonNull public final Button actionButton1;
    @NonNull public final Button actionButton2;
    @NonNull public final Button actionButton3;
    @NonNull public final Button actionButton4;

    /**
     * Arguments are positional and runs of them share a type: three Buttons, three
     * MaterialCardViews, three ConstraintLayouts counting root, three toggle groups and four
     * action Buttons. The argument order in bind must match this list.
     */
    public KMapScreenBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton materialButton, @NonNull Button button1, @NonNull Button button2, @NonNull Button button3, @NonNull MaterialCardView cardOne, @NonNull MaterialCardView cardTwo, @NonNull MaterialCardView cardThree, @NonNull Chip chipOne, @NonNull Chip chipTwo, @NonNull FloatingActionButton fab, @NonNull ExtendedFloatingActionButton extendedFab, @NonNull Flow flow, @NonNull KMapView kMapView, @NonNull LinearLayout linearContainer, @NonNull ConstraintLayout constraintOne, @NonNull ConstraintLayout constraintTwo, @NonNull FrameLayout frameContainer, @NonNull MaterialButtonToggleGroup toggleGroupOne, @NonNull MaterialButtonToggleGroup toggleGroupTwo, @NonNull MaterialButtonToggleGroup toggleGroupThree, @NonNull NestedScrollView scrollContainer, @NonNull Button actionButton1, @NonNull Button actionButton2, @NonNull Button actionButton3, @NonNull Button actionButton4) {
        this.root = root;
        this.materialButton = materialButton;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.chipOne = chipOne;
        this.chipTwo = chipTwo;
        this.fab = fab;
        this.extendedFab = extendedFab;
        this.flow = flow;
        this.kMapView = kMapView;
        this.linearContainer = linearContainer;
        this.constraintOne = constraintOne;
        this.constraintTwo = constraintTwo;
        this.frameContainer = frameContainer;
        this.toggleGroupOne = toggleGroupOne;
        this.toggleGroupTwo = toggleGroupTwo;
        this.toggleGroupThree = toggleGroupThree;
        this.scrollContainer = scrollContainer;
        this.actionButton1 = actionButton1;
        this.actionButton2 = actionButton2;
        this.actionButton3 = actionButton3;
        this.actionButton4 = actionButton4;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    /** The screen's scrolling container (the tour scrolls it to each bubble's view). */
    @NonNull
    public NestedScrollView getScrollView() {
        // Returns the same object as the scrollContainer field.
        return this.scrollContainer;
    }

    /** Inflates R.layout.fragment_kmap and binds its views. */
    @NonNull
    public static KMapScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so root is the layout's own top view. It is added to parent by
        // hand, so parent may be null only when attachToParent is false.
        View root = inflater.inflate(R.layout.fragment_kmap, parent, false);
        if (attachToParent) parent.addView(root);
        // When attachToParent is true, the root is already added to parent before bind runs. A
        // missing view then throws with the layout still attached.
        return bind(root);
    }

    @NonNull
    public static KMapScreenBinding bind(@NonNull View root) {
        // The cast needs the passed view to be a ConstraintLayout. Arguments are evaluated left to
        // right, so the first missing id in this list is the one named in the exception.
        return new KMapScreenBinding((ConstraintLayout) root,
                find(root, R.id.materialButton), find(root, R.id.button1), find(root, R.id.button2), find(root, R.id.button3),
                find(root, R.id.cardOne), find(root, R.id.cardTwo), find(root, R.id.cardThree),
                find(root, R.id.chipOne), find(root, R.id.chipTwo), find(root, R.id.fab), find(root, R.id.extendedFab),
                find(root, R.id.flow), find(root, R.id.kMapView), find(root, R.id.linearContainer),
                find(root, R.id.constraintOne), find(root, R.id.constraintTwo), find(root, R.id.frameContainer),
                find(root, R.id.toggleGroupOne), find(root, R.id.toggleGroupTwo), find(root, R.id.toggleGroupThree),
                find(root, R.id.scrollContainer),
                find(root, R.id.actionButton1), find(root, R.id.actionButton2), find(root, R.id.actionButton3), find(root, R.id.actionButton4));
    }

    /** The view with the given id; a missing one throws, naming it. */
    private static <T extends View> T find(View root, int id) {
        // ViewBindings.findChildViewById searches the views under root, so the first match by id
        // is returned.
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // getResourceName turns the int id into its resource name, so the message identifies
            // the view without a raw number.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
