package simplify.ui;

import rensator.ui.util.UiUtils;

import app.ui.binding.HintListScreenBinding;

import almetix.haze.rensator.ui.simplify.SimplifierFragment;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel;

/**
 * Supplies a value on demand; action 0 builds the share link and any other action fills in a
 * sample expression.
 */
public final class ShareLinkSupplier implements T6.a_2 {
    public final int action;
    public final SimplifierFragment fragment;

    public ShareLinkSupplier(SimplifierFragment simplifierFragment, int i) {
        this.action = i;
        this.fragment = simplifierFragment;
    }

    @Override
    public final Object b() {
        switch (this.action) {
            case 0:
                SimplifierFragment simplifierFragment = this.fragment;
                U6.g_2.f(simplifierFragment, "this$0");
                SimplifierViewModel simplifierViewModel = simplifierFragment.simplifierViewModel;
                if (simplifierViewModel != null) {
                    String str = (String) simplifierViewModel.expression.d();
                    // A missing expression is shared as an empty string, so the link is always
                    // built.
                    if (str == null) {
                        str = "";
                    }
                    String encoded = UiUtils.encode(str);
                    SimplifierViewModel simplifierViewModel2 = simplifierFragment.simplifierViewModel;
                    if (simplifierViewModel2 != null) {
                        // The link carries the encoded expression and the current mode; a null
                        // mode appears as the text null.
                        return "http://share.example/app?tx=simplify&dt=" + encoded + "&mode=" + simplifierViewModel2.mode.d();
                    }
                    U6.g_2.l("simplifierViewModel");
                    throw null;
                }
                U6.g_2.l("simplifierViewModel");
                throw null;
            default:
                HintListScreenBinding hintListScreenBinding = this.fragment.binding;
                if (hintListScreenBinding != null) {
                    // Sets a fixed sample expression in the input field.
                    hintListScreenBinding.inputField.setText("A'+(B.C').B");
                    return H6.e_2.a;
                }
                U6.g_2.l("binding");
                throw null;
        }
    }
}
