/*
 * Click handler that starts a simplification of the input field's text. It shrinks the extended
 * FAB and hides the keyboard, then passes the text and the fragment's current simplify mode to the
 * fragment's view model.
 */
package almetix.haze.rensator.ui.simplify;

import app.ui.binding.HintListScreenBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;


import rensator.ui.util.UiUtils;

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
        Intrinsics.checkNotNullParameter(this_apply, "$this_apply");

        SimplifierFragment this$0 = fragment;
        
        this_apply.extendedFab.shrink();
        UiUtils.hideKeyboard(this$0);

        final SimplifierViewModel viewModel = this$0.getSimplifierViewModel();

        // A null view model means the property was never initialised; this branch always ends in a
        // throw, so no simplification is requested.
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("simplifierViewModel");
            throw null;
        }
        
        // String.valueOf turns a null field text into the string "null" rather than failing.
        String dataString = String.valueOf(this_apply.inputField.getText());

        final SimplifierViewModel.SimplifyMode mode = this$0.getSimplifyMode();

        viewModel.simplify(dataString, mode);
    }
}
