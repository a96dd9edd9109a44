package almetix.haze.rensator.ui.simplify;

import app.ui.binding.HintListScreenBinding;

import U6.Intrinsics;

import android.view.View;

import androidx.lifecycle.v_2;

import rensator.ui.util.UiUtils;

/**
 * Runs a simplification of the input field text in the mode the fragment currently reports, on the
 * view model's coroutine scope.
 */
public final class SimplifyClickListener implements View.OnClickListener {

    public final HintListScreenBinding binding;

    public final SimplifierFragment fragment;

    public SimplifyClickListener(HintListScreenBinding hintListScreenBinding, SimplifierFragment simplifierFragment) {
        this.binding = hintListScreenBinding;
        this.fragment = simplifierFragment;
    }

    @Override
    public final void onClick(View view) {
        HintListScreenBinding this_apply = binding;
        Intrinsics.f(this_apply, "$this_apply");

        SimplifierFragment this$0 = fragment;
        
        // The fab is changed and the keyboard hidden before the work is launched, so this happens
        // even if the view model is not yet set.
        this_apply.extendedFab.e(1);
        UiUtils.hideKeyboard(this$0);

        final SimplifierViewModel viewModel = this$0.simplifierViewModel;

        // A null view model throws here, after the UI changes above have already been applied.
        if (viewModel == null) {
            Intrinsics.l("simplifierViewModel");
            throw null;
        }
        
        String dataString = String.valueOf(this_apply.inputField.getText());

        final SimplifierViewModel.SimplifyMode mode = this$0.getSimplifyMode();

        kotlinx.coroutines.a_2.e(v_2.h(viewModel), null, new SimplifierViewModel$simplify$1(viewModel, mode, dataString, null), 3);
    }
}
