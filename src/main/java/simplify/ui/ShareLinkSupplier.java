/*
 * Provides one of two actions on the simplifier screen, chosen by the constructor's int. Action 0
 * builds a share link from the view model's current expression and mode. Any other value writes a
 * fixed sample expression into the input field and returns Unit.
 */
package simplify.ui;

import rensator.ui.util.UiUtils;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import app.ui.binding.HintListScreenBinding;

import almetix.haze.rensator.ui.simplify.SimplifierFragment;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel;

public final class ShareLinkSupplier implements kotlin.jvm.functions.Function0<Object> {
    /**
     * 0 selects the share link; every other value selects the sample expression.
     */
    public final int action;
    public final SimplifierFragment fragment;

    public ShareLinkSupplier(SimplifierFragment simplifierFragment, int i) {
        this.action = i;
        this.fragment = simplifierFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                SimplifierFragment simplifierFragment = this.fragment;
                Intrinsics.checkNotNullParameter(simplifierFragment, "this$0");
                SimplifierViewModel simplifierViewModel = simplifierFragment.simplifierViewModel;
                if (simplifierViewModel != null) {
                    String str = simplifierViewModel.getExpression().getValue();
                    if (str == null) {
                        // A null expression is treated as empty, so a link is still built, with an
                        // empty expression passed to the encoder.
                        str = "";
                    }
                    String encoded = UiUtils.encodeExpression(str);
                    SimplifierViewModel simplifierViewModel2 = simplifierFragment.simplifierViewModel;
                    if (simplifierViewModel2 != null) {
                        // For example, if the encoder returns E and the mode's value is M, the
                        // result is the base link followed by dt=E&mode=M.
                        return "http://share.example/app?tx=simplify&dt=" + encoded + "&mode=" + simplifierViewModel2.getMode().getValue();
                    }
                    // The view model is read again here and throws if it is not set, even though
                    // the earlier check passed.
                    Intrinsics.throwUninitializedPropertyAccessException("simplifierViewModel");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("simplifierViewModel");
                throw null;
            default:
                HintListScreenBinding hintListScreenBinding = this.fragment.binding;
                if (hintListScreenBinding != null) {
                    // The sample replaces whatever text the input field held.
                    hintListScreenBinding.inputField.setText("A'+(B.C').B");
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }
    }
}
