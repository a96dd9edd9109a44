package simplify.ui;

import actions.NavActionWrapper;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.D_2;

import app.expression.BooleanExpressionKt;

import billing.LearnBinding;

import almetix.haze.rensator.core.simplify.SymbolType;
import almetix.haze.rensator.ui.simplify.SimplifierFragment;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel;

import java.util.AbstractCollection;

import kotlin.Pair;
import kotlin.collections.builders.ListBuilder;

import org.json.JSONObject;

import share.BottomSheetFragment;
import share.SaveShareCallback;

/**
 * One click handler class; action 0 opens save and share, 1 closes the result panel, and other
 * values open the expression in another screen.
 */
public final class SimplifierClickListener implements View.OnClickListener {
    public final int action;
    public final SimplifierFragment fragment;

    public SimplifierClickListener(SimplifierFragment simplifierFragment, int i) {
        this.action = i;
        this.fragment = simplifierFragment;
    }

    @Override
    public final void onClick(View view) {
        SimplifierFragment simplifierFragment = this.fragment;
        switch (this.action) {
            case 0:
                androidx.fragment.app.g_2 childFragmentManager = simplifierFragment.getChildFragmentManager();
                U6.g_2.e(childFragmentManager, "getChildFragmentManager(...)");
                String string = simplifierFragment.getString(2132017415);
                U6.g_2.e(string, "getString(...)");
                ShareLinkSupplier shareLinkSupplier = new ShareLinkSupplier(simplifierFragment, 0);
                Context context = view.getContext();
                androidx.navigation.e_2 navController = H1.i_2.k(simplifierFragment);
                // The share sheet opens only when the SAVE_SHARE access check passes; otherwise
                // nothing is shown here.
                if (LearnBinding.getInstance().checkAccess(context, "SAVE_SHARE", new NavActionWrapper(navController, 16))) {
                    BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                    bottomSheetFragment.shareHandler = new SaveShareCallback(bottomSheetFragment, string, null, shareLinkSupplier, context);
                    bottomSheetFragment.closeHandler = new handlers.SoPPoSTask(2, null, bottomSheetFragment);
                    bottomSheetFragment.F(childFragmentManager, "save-share-dialog");
                }
                return;
            case 1:
                simplifierFragment.toggleResultPanel(false, false, true);
                return;
            default:
                SimplifierViewModel simplifierViewModel = simplifierFragment.simplifierViewModel;
                if (simplifierViewModel == null) {
                    U6.g_2.l("simplifierViewModel");
                    throw null;
                }
                D_2 expressionData = simplifierViewModel.expression;
                String str;
                if (expressionData.d() == null) {
                    str = null;
                } else {
                    str = String.valueOf(expressionData.d());
                    ListBuilder supportedModes = BooleanExpressionKt.getSupportedModes(str);
                    // When logic is the only supported mode, the input is converted to logic
                    // notation first.
                    if (supportedModes.e() == 1 && supportedModes.get(0) == SimplifierViewModel.SimplifyMode.LOGIC) {
                        str = BooleanExpressionKt.swapNotation(str, SymbolType.LOGIC);
                    }
                }
                boolean hasLogic;
                boolean hasMint;
                // Empty or missing input supports no mode, so both flags stay false.
                if (str != null && str.length() != 0) {
                    if (simplifierFragment.simplifierViewModel == null) {
                        U6.g_2.l("simplifierViewModel");
                        throw null;
                    }
                    AbstractCollection supportedModes2 = BooleanExpressionKt.getSupportedModes(str);
                    hasLogic = supportedModes2.contains(SimplifierViewModel.SimplifyMode.LOGIC);
                    hasMint = supportedModes2.contains(SimplifierViewModel.SimplifyMode.MINT);
                } else {
                    hasMint = false;
                    hasLogic = false;
                }
                SimplifierViewModel simplifierViewModel3 = simplifierFragment.simplifierViewModel;
                if (simplifierViewModel3 == null) {
                    U6.g_2.l("simplifierViewModel");
                    throw null;
                }
                SimplifiedResultQuine simplifiedResult = (SimplifiedResultQuine) simplifierViewModel3.result.d();
                String str2;
                if (simplifiedResult != null) {
                    str2 = simplifiedResult.result;
                    // A stored result with no result text throws instead of being treated as
                    // absent.
                    if (str2 == null) {
                        U6.g_2.l("result");
                        throw null;
                    }
                } else {
                    str2 = null;
                }
                // expressions in minterm or logic form are opened with the simplified result in logic notation
                if (hasMint || hasLogic) {
                    // With no simplified result yet, the string becomes null and the toast below
                    // is shown instead of navigating.
                    if (str2 != null && str2.length() != 0) {
                        str = BooleanExpressionKt.swapNotation(str2, SymbolType.LOGIC);
                    } else {
                        str = null;
                    }
                }
                if (str != null && str.length() != 0) {
                    androidx.navigation.e_2 navController2 = H1.i_2.k(simplifierFragment);
                    // The expression is passed as JSON under the key exp in the deep-link
                    // argument.
                    String jSONObject = new JSONObject(kotlin.collections.c_2.u(new Pair("exp", str))).toString();
                    navController2.m(2131361891, H1.i_2.f(new Pair("arg_deep_data", jSONObject)), null);
                } else {
                    Toast.makeText(simplifierFragment.requireContext(), simplifierFragment.getString(2132017740), 0).show();
                }
                return;
        }
    }
}
