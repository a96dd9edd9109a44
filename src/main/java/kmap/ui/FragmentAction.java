package kmap.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import almetix.haze.rensator.ui.kmap.KMapFragment;
import almetix.haze.rensator.ui.simplify.SimplifierFragment;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import nav.NavUtils;
import premium.ActionRunnable;
import sheets.ActionSheet;

/**
 * Deferred action whose kind fixes the fragment type: 0 requires a KMapFragment, and any other
 * value requires a SimplifierFragment. The cast throws if the wrong fragment is passed.
 */
public final class FragmentAction implements ActionRunnable {
    public final Fragment fragment;
    public final int kind;

    public FragmentAction(Fragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Fragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                {
                    KMapFragment kMapFragment = (KMapFragment) fragment;
                    FragmentManager childFragmentManager = kMapFragment.getChildFragmentManager();
                    ActionSheet sheet = new ActionSheet();
                    // The same fragment and sheet are shared by two callbacks: kind 0 fills in the
                    // content and kind 1 handles the action.
                    sheet.contentCallback = new KMapSheetCallback(sheet, kMapFragment, 0);
                    sheet.actionCallback = new KMapSheetCallback(sheet, kMapFragment, 1);
                    sheet.setTitle(kMapFragment.requireContext().getString(2132017448));
                    sheet.setMessage(kMapFragment.requireContext().getString(2132017447));
                    // The tag is how the fragment manager tells this sheet apart from the other
                    // sheets the screen shows.
                    sheet.show(childFragmentManager, "vs-dialog");
                    return;
                }
            default:
                {
                    SimplifierFragment simplifierFragment = (SimplifierFragment) fragment;
                    SimplifierViewModel viewModel = simplifierFragment.simplifierViewModel;
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("simplifierViewModel");
                        throw null;
                    }
                    // Passes the current expression on to the next destination under the key
                    // "expression"; it may be null if no value has been set yet.
                    Object expression = viewModel.expression.d();
                    Bundle bundle = NavUtils.bundleOf(new Pair<>("expression", expression));
                    NavUtils.findNavController(simplifierFragment).navigate(2131362549, bundle, null);
                    return;
                }
        }
    }
}
