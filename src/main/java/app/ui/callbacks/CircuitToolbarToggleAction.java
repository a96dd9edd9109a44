/*
 * Applies two Boolean flags from the simulator screen to its views, with kind choosing which. Kind
 * 0 shows or hides the toolbar item row and switches the left button between its hide and show
 * icons. The other kind changes the right button's icon and reapplies constraintOne's constraints
 * with one image view's constraints cleared. That view is image_view_one when the flag is true and
 * image_view_scope when it is false. Every branch reads the fragment's binding afresh and throws
 * if it is not yet set.
 */
package app.ui.callbacks;

import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.constraintlayout.widget.ConstraintSet;
import app.ui.binding.CircuitScreenBinding;
import kotlin.jvm.functions.Function1;
import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import rensator.ui.util.UiUtils;

public final class CircuitToolbarToggleAction implements Function1 {

    /**
     * Selects the branch taken in invoke and is fixed at construction.
     */
    public final int kind;

    public final CircuitSimFragment fragment;

    @Override
    public final Object invoke(Object o) {
        switch (this.kind) {
            case 0:
                Boolean isVisible = (Boolean) o;

                CircuitSimFragment this$0 = this.fragment;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                CircuitScreenBinding binding = this$0.binding;
                if (binding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View layoutToolBarItems = binding.layoutToolBarItems;
                Intrinsics.checkNotNullExpressionValue(layoutToolBarItems, "layoutToolBarItems");
                // True shows the row; false uses GONE, so the row takes no space in the layout.
                layoutToolBarItems.setVisibility(isVisible.booleanValue() ? View.VISIBLE : View.GONE);

                CircuitScreenBinding b = this$0.binding;
                if (b == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }

                // The icon tracks the row's state, showing ic_keyboard_hide while the row is
                // visible.
                b.leftImageButton.setImageResource(isVisible.booleanValue() ? R.drawable.ic_keyboard_hide : R.drawable.ic_keyboard_show);
                return Unit.INSTANCE;
            default:
                Boolean isEnabled = (Boolean) o;

                CircuitSimFragment this$02 = this.fragment;
                if (isEnabled.booleanValue()) {
                    CircuitScreenBinding binding2 = this$02.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    Context requireContext = this$02.requireContext();
                    Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                    // True uses the icon on a themed background, while false uses the plain
                    // resource.
                    LayerDrawable createDefaultLayerDrawable = UiUtils.createThemedIconWithBackground(requireContext, R.drawable.ic_timeline_enabled);
                    binding2.rightImageButton.setImageDrawable(createDefaultLayerDrawable);

                    ConstraintSet constraintSetBuilder = new ConstraintSet();
                    CircuitScreenBinding binding3 = this$02.binding;
                    if (binding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Copies the layout's current constraints, so only the cleared view changes
                    // when they are applied back.
                    constraintSetBuilder.clone(binding3.constraintOne);
                    // Removes every constraint of image_view_one and leaves the other views as
                    // they were.
                    constraintSetBuilder.clear(R.id.image_view_one);

                    CircuitScreenBinding binding4 = this$02.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ConstraintLayout constraintOne = binding4.constraintOne;
                    constraintSetBuilder.applyTo(constraintOne);
                    // Leaves no constraint set stored on the layout and requests a new layout pass
                    // so the change shows.
                    constraintOne.setConstraintSet(null);
                    constraintOne.requestLayout();

                } else {
                    CircuitScreenBinding binding2 = this$02.binding;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }

                    binding2.rightImageButton.setImageResource(R.drawable.ic_timeline_enabled);

                    ConstraintSet constraintSetBuilder2 = new ConstraintSet();
                    CircuitScreenBinding binding5 = this$02.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    constraintSetBuilder2.clone(binding5.constraintOne);
                    // The false branch clears image_view_scope instead, so each state frees a
                    // different image view.
                    constraintSetBuilder2.clear(R.id.image_view_scope);

                    CircuitScreenBinding binding6 = this$02.binding;
                    if (binding6 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    ConstraintLayout constraintLayout4 = binding6.constraintOne;
                    constraintSetBuilder2.applyTo(constraintLayout4);
                    constraintLayout4.setConstraintSet(null);
                    constraintLayout4.requestLayout();
                }
                return Unit.INSTANCE;
        }
    }

    public CircuitToolbarToggleAction(CircuitSimFragment circuitSimFragment, int i7) {
        this.kind = i7;
        this.fragment = circuitSimFragment;
    }
}
