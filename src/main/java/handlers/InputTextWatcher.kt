/*
 * Only afterTextChanged reacts. The text is trimmed first, so whitespace-only input counts as
 * empty, and a null Editable becomes an empty string. Any kind other than 2 takes the truth-table
 * branch.
 */
package handlers

import android.text.Editable
import android.text.TextWatcher
import almetix.haze.rensator.ui.soppos.SoPPoSFragment
import app.ui.binding.TTableScreenBinding

/**
 * Watches a screen's main input. Kind 2 (SoP/PoS count input; target is the fragment) brings the
 * generate button back when the typed count differs from the generated one. Kind 3 (truth-table
 * expression; target is the binding) extends the run button while there is text and shrinks it
 * when the input is empty.
 */
class InputTextWatcher(private val target: Any, private val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val text = s?.toString()?.trim() ?: ""
        when (kind) {
            2 -> {
                val fragment = target as SoPPoSFragment
                // Compares with the generated count as text: typing 5 when 5 was generated leaves
                // the button alone, while 05 shows it, as does a cleared field when no count
                // exists ("" differs from null); nothing here hides it again.
                if (text != fragment.viewModel.inputCount.value?.toString()) {
                    fragment.binding.extendedFab.visibility = android.view.View.VISIBLE
                    fragment.binding.extendedFab.extend()
                }
            }
            else -> {
                val binding = target as TTableScreenBinding
                if (text.isEmpty()) binding.extendedFab.shrink() else binding.extendedFab.extend()
            }
        }
    }
}
