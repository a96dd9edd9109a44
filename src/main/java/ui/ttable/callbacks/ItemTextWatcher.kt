/*
 * A TextWatcher that ignores the before and during callbacks and, after each edit, copies the
 * field's whole text into the watched IndexedExpression.
 */
package ui.ttable.callbacks

import android.text.Editable
import android.text.TextWatcher
import almetix.haze.rensator.ui.ttable.TTableViewModel

/** Keeps an extra formula's text in step with its row's input field. */
class ItemTextWatcher(private val formula: TTableViewModel.IndexedExpression, val kind: Int) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A null Editable is stored as the empty string, never as null.
        formula.expression = s?.toString() ?: ""
    }
}
