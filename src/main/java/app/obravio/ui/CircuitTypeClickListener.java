/*
 * Handles clicks on a card's share control by collecting that card's function text and selected
 * circuit type and passing them to CircuitShareAction. Mode 0 serves the first card, using
 * titleText, secondToggleGroup and Boolean.TRUE. Any other mode serves the second card, using
 * subtitleText, toggleGroup and Boolean.FALSE. The Boolean tells the share action which image and
 * text views to draw.
 */
package app.obravio.ui;

import android.view.View;

import app.ui.binding.InputScreenBinding;

import almetix.haze.rensator.core.obravio.CircuitGenerator;

import kotlin.jvm.internal.Intrinsics;

public final class CircuitTypeClickListener implements View.OnClickListener {
    public final CircuitShareAction shareAction;
    public final InputScreenBinding binding;
    public final int mode;

    public CircuitTypeClickListener(CircuitShareAction circuitShareAction, InputScreenBinding inputScreenBinding, int mode) {
        this.mode = mode;
        this.shareAction = circuitShareAction;
        this.binding = inputScreenBinding;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                CircuitShareAction circuitShareAction = this.shareAction;
                InputScreenBinding inputScreenBinding = this.binding;
                Intrinsics.checkNotNullParameter(inputScreenBinding, "$this_apply");
                Boolean firstCard = Boolean.TRUE;
                String fnText = inputScreenBinding.titleText.getText().toString();
                int checkedButtonId = inputScreenBinding.secondToggleGroup.getCheckedButtonId();
                // Mapping for the first card: actionButton4 gives NAND_ONLY and actionButton6
                // gives NOR_ONLY. Any other id gives COMMON, including View.NO_ID (-1), which is
                // returned when nothing is checked.
                circuitShareAction.invoke(firstCard, fnText, checkedButtonId == inputScreenBinding.actionButton4.getId() ? CircuitGenerator.CircuitType.NAND_ONLY : checkedButtonId == inputScreenBinding.actionButton6.getId() ? CircuitGenerator.CircuitType.NOR_ONLY : CircuitGenerator.CircuitType.COMMON);
                break;
            default:
                CircuitShareAction circuitShareAction2 = this.shareAction;
                InputScreenBinding inputScreenBinding2 = this.binding;
                Intrinsics.checkNotNullParameter(inputScreenBinding2, "$this_apply");
                Boolean secondCard = Boolean.FALSE;
                String fnText2 = inputScreenBinding2.subtitleText.getText().toString();
                int checkedButtonId2 = inputScreenBinding2.toggleGroup.getCheckedButtonId();
                // Same mapping for the second card's toggle group: actionButton3 gives NAND_ONLY,
                // actionButton5 gives NOR_ONLY and anything else gives COMMON.
                circuitShareAction2.invoke(secondCard, fnText2, checkedButtonId2 == inputScreenBinding2.actionButton3.getId() ? CircuitGenerator.CircuitType.NAND_ONLY : checkedButtonId2 == inputScreenBinding2.actionButton5.getId() ? CircuitGenerator.CircuitType.NOR_ONLY : CircuitGenerator.CircuitType.COMMON);
                break;
        }
    }
}
