/*
 * Runs on a bottom sheet dialog's show event to hand the sheet's FrameLayout
 * (R.id.design_bottom_sheet) to the owning fragment, picking the fragment type by kind. Kind 0
 * stores the frame and its BottomSheetBehavior on HelpFragment and attaches a
 * BottomSheetStateCallback; kinds 1 and 2 pass the frame to HistoryDialogFragment or
 * CustomizableBSDialog; any other kind stores it on AuthenticateDialog and expands the sheet at
 * once. The fragment given to the constructor must be of the type its kind expects, or the cast in
 * onShow throws.
 */
package app.help;

import android.content.DialogInterface;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.history.HistoryDialogFragment;
import almetix.haze.commons.ui.AuthenticateDialog;

import kotlin.jvm.internal.Intrinsics;

import almetix.haze.rensator.ui.views.CustomizableBSDialog;

public final class DialogShowListener implements DialogInterface.OnShowListener {
    // Selects which fragment's sheet setup this instance runs.
    public final int kind;
    /**
     * Stored with its base type; onShow casts it to the concrete class that kind selects.
     */
    public final BottomSheetDialogFragment fragment;

    public DialogShowListener(BottomSheetDialogFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        switch (kind) {
            case 0:
                {
                    HelpFragment helpFragment = (HelpFragment) this.fragment;
                    View findViewById = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    // checkNotNull throws if the dialog has no sheet frame, so a null is never
                    // stored on the fragment.
                    Intrinsics.checkNotNull(findViewById);
                    helpFragment.bottomSheetView = (FrameLayout) findViewById;
                    BottomSheetBehavior<FrameLayout> from = BottomSheetBehavior.from((FrameLayout) findViewById);
                    // The behavior is saved before the callback is added because
                    // BottomSheetStateCallback reads it back from the fragment.
                    helpFragment.bottomSheetBehavior = from;
                    Intrinsics.checkNotNull(from);
                    from.addBottomSheetCallback(new BottomSheetStateCallback(helpFragment, 0));
                    return;
                }
            case 1:
                {
                    HistoryDialogFragment historyDialogFragment = (HistoryDialogFragment) this.fragment;
                    View findViewById = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    Intrinsics.checkNotNull(findViewById);
                    // The history fragment receives only the frame; no behavior or callback is set
                    // up for it here.
                    historyDialogFragment.setContainer((FrameLayout) findViewById);
                    return;
                }
            case 2:
                {
                    CustomizableBSDialog sheetFragment = (CustomizableBSDialog) this.fragment;
                    View findViewById = ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet);
                    Intrinsics.checkNotNull(findViewById);
                    sheetFragment.setBottomSheet((FrameLayout) findViewById);
                    return;
                }
            default:
                {
                    AuthenticateDialog authenticateDialog = (AuthenticateDialog) this.fragment;
                    // Stores the frame as transitionLayout and opens the sheet fully expanded as
                    // soon as the dialog shows.
                    BottomSheetBehavior.from(authenticateDialog.transitionLayout = (FrameLayout) ((BottomSheetDialog) dialogInterface).findViewById(R.id.design_bottom_sheet)).setState(BottomSheetBehavior.STATE_EXPANDED);
                    return;
                }
        }
    }
}
