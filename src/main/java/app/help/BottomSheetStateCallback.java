/*
 * Reacts to bottom sheet state changes for one of two owners chosen by kind: kind 0 keeps the help
 * sheet from being dismissed once it has fully expanded, and any other kind cancels the
 * BottomSheetDialog when its sheet becomes hidden. DialogShowListener registers kind 0 only after
 * storing the HelpFragment's behavior, which this code reads back from the fragment.
 */
package app.help;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import kotlin.jvm.internal.Intrinsics;

public final class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    // Selects which sheet this instance reacts for.
    public final int kind;
    /**
     * A HelpFragment for kind 0 and a BottomSheetDialog for any other kind.
     */
    public final Object target;

    public BottomSheetStateCallback(Object target, int kind) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSlide(View view, float f) {
        // Slide offsets are not used.
    }

    @Override
    public final void onStateChanged(View view, int i) {
        switch (kind) {
            case 0:
                {
                    HelpFragment helpFragment = (HelpFragment) this.target;
                    // State 3 is STATE_EXPANDED: once reached, hiding is turned off and the
                    // fragment's button is shown.
                    if (i == 3) {
                        BottomSheetBehavior behavior = helpFragment.bottomSheetBehavior;
                        // The behavior was stored by DialogShowListener before this callback was
                        // added, so the check passes in normal use.
                        Intrinsics.checkNotNull(behavior);
                        behavior.setHideable(false);
                        helpFragment.binding.button.setVisibility(View.VISIBLE);
                        return;
                    }
                    // For any other state, a sheet already made non-hideable is pushed back to
                    // expanded, so after its first full expand the help sheet does not stay
                    // collapsed.
                    BottomSheetBehavior behavior2 = helpFragment.bottomSheetBehavior;
                    Intrinsics.checkNotNull(behavior2);
                    if (!behavior2.isHideable()) {
                        BottomSheetBehavior behavior3 = helpFragment.bottomSheetBehavior;
                        Intrinsics.checkNotNull(behavior3);
                        behavior3.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                    return;
                }
            default:
                // State 5 is STATE_HIDDEN; cancelling closes the dialog once its sheet is swiped
                // away.
                if (i == 5) {
                    ((BottomSheetDialog) this.target).cancel();
                }
                return;
        }
    }
}
