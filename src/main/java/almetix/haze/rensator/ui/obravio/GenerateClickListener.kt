/*
 * On each generate tap it rejects empty input, stores the expression in the view model and writes
 * the form index into the shared IntRef. It then shows the result cards and re-checks both toggle
 * groups before starting simplification. The index is written before the toggles change, so
 * anything reading it during that redraw sees the new value.
 */
package almetix.haze.rensator.ui.obravio

import almetix.haze.rensator.R
import android.view.View
import app.expression.BooleanExpressionKt
import app.ui.binding.InputScreenBinding
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.Ref

/**
 * The generate button of the circuit generator: takes the typed expression, picks the form its
 * NAND/NOR drawing is laid out in (0 = SoP when it has a top-level '+', else 1 = PoS), draws the
 * common-gate circuit of the input through the input toggles, and starts the simplification whose
 * result fills the second card.
 */
class GenerateClickListener(
    val binding: InputScreenBinding,
    val fragment: ObraVioFragment,
    val selectedIndex: Ref.IntRef
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null text or whitespace-only input ends up empty and is rejected below.
        val exp = binding.expressionInput.text?.toString()?.trim() ?: ""
        if (exp.isEmpty()) {
            Snackbar.make(binding.generateFab, R.string.lbl_invalid_input, Snackbar.LENGTH_SHORT).show()
            return
        }
        fragment.viewModel.expression = exp
        // Converted to ASCII first so '+' is the OR sign being looked for. For example, "(A+B)C"
        // has its '+' at depth 1, giving 1 (PoS), while "AB+C" gives 0 (SoP).
        selectedIndex.element = if (hasTopLevel(BooleanExpressionKt.toAsciiOperators(exp), '+')) 0 else 1

        binding.titleText.text = "F = $exp"
        binding.expressionCard.visibility = View.VISIBLE
        binding.circuitCard.visibility = View.VISIBLE
        binding.diagramCard.visibility = View.VISIBLE
        binding.linearContainer.visibility = View.GONE

        // Re-checking the common buttons redraws both cards with the common gates.
        binding.gateToggleGroup.clearChecked()
        // Cleared just before, so this check fires a change even when the button was already
        // checked.
        binding.gateToggleGroup.check(binding.actionButton2.id)
        binding.formToggleGroup.clearChecked()
        binding.formToggleGroup.check(binding.actionButton1.id)

        // Runs last, after the cards are visible, and the second card is filled from its result.
        fragment.viewModel.simplifyWithQuine(exp)
    }

    private fun hasTopLevel(exp: String, op: Char): Boolean {
        // depth counts open brackets. A stray ')' drives it negative, and then no op counts as top
        // level until depth is back at zero.
        var depth = 0
        for (c in exp) {
            when (c) {
                '(' -> depth++
                ')' -> depth--
                else -> if (c == op && depth == 0) return true
            }
        }
        return false
    }
}
