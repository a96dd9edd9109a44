/*
 * Runs a deferred navigation. It reads the current expression from a simplifier fragment's view
 * model and opens the Steps destination with that expression as its only argument.
 */
package kmap.ui;

import almetix.haze.rensator.R;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import almetix.haze.rensator.ui.simplify.SimplifierFragment;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import androidx.core.os.BundleKt;
import premium.ActionRunnable;
import androidx.navigation.fragment.NavHostFragment;

/**
 * Deferred action: opens the Steps screen for a SimplifierFragment's expression (any kind; the
 * K-map variable-names sheet of kind 0 is not built). The cast throws for another fragment.
 */
public final class FragmentAction implements ActionRunnable {
    public final Fragment fragment;
    /**
     * Only a default branch exists in run, so every kind value takes the same path.
     */
    public final int kind;

    public FragmentAction(Fragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        Fragment fragment = this.fragment;
        switch (this.kind) {
            default:
                {
                    // The fragment must be a SimplifierFragment; any other fragment makes this
                    // cast throw ClassCastException.
                    SimplifierFragment simplifierFragment = (SimplifierFragment) fragment;
                    SimplifierViewModel viewModel = simplifierFragment.simplifierViewModel;
                    // Throws instead of navigating when the view model has not been assigned yet,
                    // so run must come after the fragment has set it up.
                    if (viewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("simplifierViewModel");
                        throw null;
                    }
                    // Whatever the observable holds, including null, is passed on unchanged under
                    // the "expression" key.
                    Object expression = viewModel.getExpression().getValue();
                    Bundle bundle = BundleKt.bundleOf(new Pair<>("expression", expression));
                    NavHostFragment.findNavController(simplifierFragment).navigate(R.id.stepsFragment, bundle, null);
                    return;
                }
        }
    }
}
