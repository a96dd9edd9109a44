/*
 * Holds the circuit simulator screen's views, looked up once from an already inflated layout so
 * callers reach them as fields. bind casts the given view to ConstraintLayout as the root, finds
 * each child by id and passes them to the constructor in declaration order. The tool panel subtree
 * is handed to MultiLayoutHolder.bind, which builds its own holder over that subtree. The two
 * non-final fields are set after construction, so only a binding made by bind has them filled. No
 * lookup is checked, so an id absent from the tree leaves its field null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import almetix.haze.rensator.R;
import almetix.haze.rensator.core.circuitsim.CSimCanvas;

public final class CircuitScreenBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final ImageButton leftImageButton;
    @NonNull public final ImageButton rightImageButton;
    @NonNull public final View contentView;
    @NonNull public final ExtendedFloatingActionButton extendedFab;
    @NonNull public final FloatingActionButton fab;
    @NonNull public final FrameLayout frameContainer;
    @NonNull public final ConstraintLayout constraintOne;
    @NonNull public final ConstraintLayout constraintTwo;
    @NonNull public final MultiLayoutHolder contentHolder;
    @NonNull public final CSimCanvas circuitCanvas;
    @NonNull public final TextView textOne;
    @NonNull public final TextView textTwo;
    @NonNull public final LinearLayout linearContainer;

    /**
     * The constructor only stores references. Arguments are positional and several neighbours
     * share a type: three ConstraintLayouts, two ImageButtons and two TextViews. A swap in the
     * caller still compiles but binds the wrong view.
     */
    public CircuitScreenBinding(@NonNull ConstraintLayout root, @NonNull ImageButton leftImageButton, @NonNull ImageButton rightImageButton, @NonNull View contentView, @NonNull ExtendedFloatingActionButton extendedFab, @NonNull FloatingActionButton fab, @NonNull FrameLayout frameContainer, @NonNull ConstraintLayout constraintOne, @NonNull ConstraintLayout constraintTwo, @NonNull MultiLayoutHolder contentHolder, @NonNull CSimCanvas circuitCanvas, @NonNull TextView textOne, @NonNull TextView textTwo, @NonNull LinearLayout linearContainer) {
        this.root = root;
        this.leftImageButton = leftImageButton;
        this.rightImageButton = rightImageButton;
        this.contentView = contentView;
        this.extendedFab = extendedFab;
        this.fab = fab;
        this.frameContainer = frameContainer;
        this.constraintOne = constraintOne;
        this.constraintTwo = constraintTwo;
        this.contentHolder = contentHolder;
        this.circuitCanvas = circuitCanvas;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.linearContainer = linearContainer;
    }

    @Override
    public final View getRoot() {
        // Returns the same view that was passed to bind, not a copy or a wrapper.
        return this.root;
    }

    /** The toolbar row that leftImageButton shows and hides. */
    public View layoutToolBarItems;
    /** The warning line under the canvas. */
    public View warningMessageLabel;

    @NonNull
    public static CircuitScreenBinding bind(@NonNull View view) {
        // The cast throws ClassCastException when the top view is not a ConstraintLayout.
        // csim_tools goes through MultiLayoutHolder.bind rather than straight to the constructor.
        // If that id is missing, that call runs findViewById on a null view.
        CircuitScreenBinding binding = new CircuitScreenBinding((ConstraintLayout) view,
                view.findViewById(R.id.leftImageButton), view.findViewById(R.id.rightImageButton),
                view.findViewById(R.id.csim_content), view.findViewById(R.id.extendedFab),
                view.findViewById(R.id.fab), view.findViewById(R.id.frameContainer),
                view.findViewById(R.id.constraintOne), view.findViewById(R.id.constraintTwo),
                MultiLayoutHolder.bind(view.findViewById(R.id.csim_tools)),
                view.findViewById(R.id.circuitCanvas), view.findViewById(R.id.csim_text_one),
                view.findViewById(R.id.csim_text_two), view.findViewById(R.id.linearContainer));
        // These fields are not constructor parameters, so they are filled here. A binding built
        // directly with the constructor leaves both null.
        binding.layoutToolBarItems = view.findViewById(R.id.csim_toolbar_items);
        binding.warningMessageLabel = view.findViewById(R.id.csim_warning);
        return binding;
    }
}
