/*
 * One-argument callback whose mode selects one of three fragment handlers, each returning Unit.
 * Mode 0 passes a non-null string to applyDeepData. Mode 1 handles a simplified-expression string:
 * a value is shown in subtitleText and drawn by a LoadTask, while null signals invalid input. Any
 * other mode receives a SimplifyStatus and shows the circuit-type toggles only when that status is
 * DONE.
 */
package app.obravio.ui;

import android.view.View;

import app.diagram.LoadTask;

import app.ui.binding.InputScreenBinding;

import com.google.android.material.snackbar.Snackbar;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.obravio.ObraVioFragment;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ObraVioLambda implements Function1 {
    public final ObraVioFragment fragment;
    public final int mode;

    public ObraVioLambda(ObraVioFragment obraVioFragment, int mode) {
        this.mode = mode;
        this.fragment = obraVioFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        ObraVioFragment obraVioFragment = this.fragment;
        switch (this.mode) {
            case 0:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(obraVioFragment, "this$0");
                Intrinsics.checkNotNullParameter(str, "it");
                obraVioFragment.applyDeepData(str);
                break;
            case 1:
                String str2 = (String) obj;
                // In this mode null is the failure signal and is handled, whereas in mode 0 a null
                // string throws at the parameter check.
                if (str2 != null) {
                    InputScreenBinding inputScreenBinding = obraVioFragment.binding;
                    if (inputScreenBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The shown text gets a prefix, so an expression "A+B" is displayed as "Fn =
                    // A+B".
                    inputScreenBinding.subtitleText.setText("Fn = ".concat(str2));
                    // The expression is passed to execute as a one-element array. The bitmap
                    // arrives later through ObraVioCallbacks.onLoaded, which places it in
                    // imageTwo.
                    new LoadTask(new ObraVioCallbacks(obraVioFragment), obraVioFragment.getCanvasParams()).execute(new String[]{str2});
                } else {
                    InputScreenBinding inputScreenBinding2 = obraVioFragment.binding;
                    if (inputScreenBinding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The message is anchored to extendedFab and shown for the short duration.
                    Snackbar.make(inputScreenBinding2.extendedFab, inputScreenBinding2.extendedFab.getResources().getText(R.string.lbl_invalid_input), Snackbar.LENGTH_SHORT).show();
                    InputScreenBinding inputScreenBinding3 = obraVioFragment.binding;
                    if (inputScreenBinding3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Both result cards are hidden with GONE; this callback never makes them
                    // visible again.
                    inputScreenBinding3.cardThree.setVisibility(View.GONE);
                    InputScreenBinding inputScreenBinding4 = obraVioFragment.binding;
                    if (inputScreenBinding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    inputScreenBinding4.cardFour.setVisibility(View.GONE);
                }
                break;
            default:
                SimplifierViewModel.SimplifyStatus simplifyStatus = (SimplifierViewModel.SimplifyStatus) obj;
                Intrinsics.checkNotNullParameter(obraVioFragment, "this$0");
                InputScreenBinding inputScreenBinding5 = obraVioFragment.binding;
                if (inputScreenBinding5 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View toggleGroup = inputScreenBinding5.toggleGroup;
                Intrinsics.checkNotNullExpressionValue(toggleGroup, "circuitTypeToggles");
                // Any status other than DONE, including null, hides the toggle group with GONE, so
                // it takes no layout space.
                toggleGroup.setVisibility(simplifyStatus == SimplifierViewModel.SimplifyStatus.DONE ? View.VISIBLE : View.GONE);
                break;
        }
        return unit;
    }
}
