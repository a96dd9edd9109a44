/*
 * Handles three clicks on the simplifier screen, chosen by the constructor's int. Action 0 opens
 * the save and share dialog, giving it a ShareLinkSupplier for the link. Action 1 toggles the
 * result panel. Any other value opens the circuit screen with an expression passed as JSON
 * deep-link data, or shows a toast when there is nothing to open.
 */
package simplify.ui;

import almetix.haze.rensator.R;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;
import androidx.core.os.BundleKt;
import kotlin.collections.MapsKt;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import app.expression.BooleanExpressionKt;


import almetix.haze.rensator.core.simplify.SymbolType;
import almetix.haze.rensator.ui.simplify.SimplifierFragment;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel;


import kotlin.Pair;
import java.util.List;

import org.json.JSONObject;

import almetix.haze.rensator.ui.views.CustomizableBSDialog;

public final class SimplifierClickListener implements View.OnClickListener {
    /**
     * 0 is share, 1 is the panel toggle, and every other value is open-in-circuit.
     */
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
                androidx.fragment.app.FragmentManager childFragmentManager = simplifierFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                String string = simplifierFragment.getString(R.string.history_type_simplify);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                // Action 0 of the supplier gives the dialog a link built from the current
                // expression and mode.
                ShareLinkSupplier shareLinkSupplier = new ShareLinkSupplier(simplifierFragment, 0);
                Context context = view.getContext();
                androidx.navigation.NavController navController = NavHostFragment.findNavController(simplifierFragment);
                CustomizableBSDialog.Companion.showSaveShareDialog(childFragmentManager, string, (kotlin.jvm.functions.Function0) shareLinkSupplier, null, context, navController);
                return;
            case 1:
                simplifierFragment.toggleResultPanel(false, false, true);
                return;
            default:
                SimplifierViewModel simplifierViewModel = simplifierFragment.simplifierViewModel;
                if (simplifierViewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("simplifierViewModel");
                    throw null;
                }
                MutableLiveData expressionData = simplifierViewModel.getExpression();
                String str;
                if (expressionData.getValue() == null) {
                    str = null;
                } else {
                    str = String.valueOf(expressionData.getValue());
                    List supportedModes = BooleanExpressionKt.getSupportedModes(str);
                    // The expression is converted only when exactly one mode is supported and it
                    // is LOGIC; for example, [LOGIC, MINT] leaves it unchanged.
                    if (supportedModes.size() == 1 && supportedModes.get(0) == SimplifierViewModel.SimplifyMode.LOGIC) {
                        str = BooleanExpressionKt.swapNotation(str, SymbolType.LOGIC);
                    }
                }
                boolean hasLogic;
                boolean hasMint;
                // A null or empty expression leaves both flags false, so it reaches the final
                // check unchanged and ends in the toast.
                if (str != null && str.length() != 0) {
                    if (simplifierFragment.simplifierViewModel == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("simplifierViewModel");
                        throw null;
                    }
                    // The modes are worked out again on the possibly converted string.
                    List supportedModes2 = BooleanExpressionKt.getSupportedModes(str);
                    hasLogic = supportedModes2.contains(SimplifierViewModel.SimplifyMode.LOGIC);
                    hasMint = supportedModes2.contains(SimplifierViewModel.SimplifyMode.MINT);
                } else {
                    hasMint = false;
                    hasLogic = false;
                }
                SimplifierViewModel simplifierViewModel3 = simplifierFragment.simplifierViewModel;
                if (simplifierViewModel3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("simplifierViewModel");
                    throw null;
                }
                // A missing result gives a null str2; a result whose result field is unset throws
                // instead.
                SimplifierViewModel.SimplifiedResultQuine simplifiedResult = simplifierViewModel3.getResult().getValue();
                String str2;
                if (simplifiedResult != null) {
                    str2 = simplifiedResult.getResult();
                    if (str2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("result");
                        throw null;
                    }
                } else {
                    str2 = null;
                }
                // expressions in minterm or logic form are opened with the simplified result in logic notation
                if (hasMint || hasLogic) {
                    // Without a non-empty simplified result, str becomes null here, so the toast
                    // is shown even when an expression is present.
                    if (str2 != null && str2.length() != 0) {
                        str = BooleanExpressionKt.swapNotation(str2, SymbolType.LOGIC);
                    } else {
                        str = null;
                    }
                }
                // When neither mode applies, the raw or converted expression itself is opened.
                if (str != null && str.length() != 0) {
                    androidx.navigation.NavController navController2 = NavHostFragment.findNavController(simplifierFragment);
                    // The argument is a one-key JSON object, for example {"exp":"A.B"}, stored in
                    // the bundle under arg_deep_data.
                    String jSONObject = new JSONObject(MapsKt.mapOf(new Pair("exp", str))).toString();
                    navController2.navigate(R.id.action_minimizeFragment_to_circuitFragment, BundleKt.bundleOf(new Pair("arg_deep_data", jSONObject)), null);
                } else {
                    // A short toast is the only feedback when there is no expression or simplified
                    // result to open.
                    Toast.makeText(simplifierFragment.requireContext(), simplifierFragment.getString(R.string.simplify_nothing_to_open), Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
