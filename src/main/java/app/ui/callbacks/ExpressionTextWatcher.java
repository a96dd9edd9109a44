/*
 * Text watcher shared by two screens, with the meaning of target and other fixed by mode. In mode
 * 0, every edit is copied into the selected circuit Node's value after the change, and then the
 * simulator recomputes and the canvas redraws. In any other mode the watcher runs while the
 * simplifier's expression is being typed. It decides whether the text or chosen mode differs from
 * what the view model holds and shows or hides panels to match. It also shows only the mode
 * buttons that the typed expression supports.
 */
package app.ui.callbacks;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.ui.binding.CircuitScreenBinding;
import app.ui.binding.HintListScreenBinding;

import circuit.Component;
import circuit.Node;

import kotlin.collections.CollectionsKt;

import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;
import almetix.haze.rensator.ui.simplify.SimplifierFragment;
import almetix.haze.rensator.ui.simplify.SimplifierViewModel;

import app.expression.BooleanExpressionKt;

import app.circuit.saved.CircuitSimulator;

import java.util.List;

public final class ExpressionTextWatcher implements TextWatcher {
    /**
     * 0 means target is a CircuitScreenBinding and other a CircuitSimFragment, while any other
     * value means target is a SimplifierFragment and other a HintListScreenBinding.
     */
    public final int mode;
    public final Object target;
    public final Object other;

    public ExpressionTextWatcher(int mode, Object obj, Object obj2) {
        this.mode = mode;
        this.target = obj;
        this.other = obj2;
    }

    private final void resetEditable(Editable editable) {
    }

    private final void notifyBeforeChange(int i2, int i3, int i4, CharSequence charSequence) {
    }

    private final void notifyTextChange(int i2, int i3, int i4, CharSequence charSequence) {
    }

    private final void notifyAfterChange(int i2, int i3, int i4, CharSequence charSequence) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.mode) {
            case 0: {
                CircuitScreenBinding circuitBinding = (CircuitScreenBinding) this.target;
                Component component = circuitBinding.circuitCanvas.selected;
                Node node = component instanceof Node ? (Node) component : null;
                if (node != null) {
                    // A non-Node selection, or none, simply skips the write.
                    node.setValue(String.valueOf(editable));
                }
                // Update and redraw run even when no Node was selected, so every keystroke
                // recomputes the circuit.
                CircuitSimulator circuitModel = ((CircuitSimFragment) this.other).simulator;
                circuitModel.update();
                circuitBinding.circuitCanvas.invalidate();
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Neither mode needs the text before it changes.
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.mode) {
            case 0:
                return;
            default: {
                // Spaces are stripped from the typed text, but the stored expression below is only
                // trimmed, so a stored "A + B" against typed "A + B" compares as "A + B" with
                // "A+B" and counts as changed.
                String expression = String.valueOf(charSequence).replace(" ", "");
                SimplifierFragment fragment = (SimplifierFragment) this.target;
                SimplifierViewModel simplifierViewModel = fragment.simplifierViewModel;
                String current = simplifierViewModel.getExpression().getValue();
                boolean changed;
                // The false argument makes the comparison case-sensitive, and a null stored
                // expression never matches.
                if (kotlin.text.StringsKt.equals(current != null ? kotlin.text.StringsKt.trim((CharSequence) current).toString() : null,
                        kotlin.text.StringsKt.trim((CharSequence) expression).toString(), false)) {
                    // Identical text still counts as changed when the view model's mode differs
                    // from the mode the fragment currently has selected.
                    changed = fragment.simplifierViewModel.getMode().getValue() != fragment.getSimplifyMode();
                } else {
                    changed = true;
                }
                // The change flag drives the first two arguments, and the third is always true.
                fragment.setPanelVisibility(changed, changed, true);
                List list = BooleanExpressionKt.getSupportedModes(expression);
                // An empty expression allows every mode
                if (expression.length() == 0) {
                    list = CollectionsKt.listOf(new SimplifierViewModel.SimplifyMode[]{SimplifierViewModel.SimplifyMode.MINT,
                            SimplifierViewModel.SimplifyMode.LOGIC, SimplifierViewModel.SimplifyMode.BOOLEAN});
                }
                HintListScreenBinding modesBinding = (HintListScreenBinding) this.other;
                // Button 1 maps to BOOLEAN, button 2 to LOGIC and button 3 to MINT, and each
                // unsupported mode's button is removed from layout with GONE.
                modesBinding.actionButton1.setVisibility(list.contains(SimplifierViewModel.SimplifyMode.BOOLEAN) ? View.VISIBLE : View.GONE);
                modesBinding.actionButton2.setVisibility(list.contains(SimplifierViewModel.SimplifyMode.LOGIC) ? View.VISIBLE : View.GONE);
                modesBinding.actionButton3.setVisibility(list.contains(SimplifierViewModel.SimplifyMode.MINT) ? View.VISIBLE : View.GONE);
                return;
            }
        }
    }
}
