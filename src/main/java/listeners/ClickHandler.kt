/*
 * One View.OnClickListener serves many screens, and the integer kind picks which action onClick
 * runs. The target and extra values are cast to the types that branch expects, so a listener built
 * with mismatched objects throws ClassCastException on the first click. The actions sign the user
 * in or out, run the calculator keypad, toggle an options panel, recolor the selected LED, open a
 * feature or an info dialog, regenerate a table, delete a table row, and edit the focused text
 * field from an on-screen keyboard. Any kind not listed, including negative values, falls through
 * to the on-screen keyboard branch.
 */
package listeners

import account.MainBinding
import app.circuit.saved.ColorSwatchView
import premium.LearnBinding
import app.ui.binding.CircuitScreenBinding
import app.ui.binding.ExpandableGridScreenBinding
import app.ui.binding.InputScreenBinding
import app.ui.binding.KeypadScreenBinding
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import rensator.ui.util.UiUtils
import app.compat.CallbackAdapter
import circuit.LedComponent
import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.calculator.CalculatorFragment
import almetix.haze.rensator.ui.obravio.ObraVioFragment
import almetix.haze.rensator.ui.home.HomeFragment
import almetix.haze.rensator.ui.kmap.KMapFragment
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import almetix.haze.rensator.ui.soppos.SoPPoSFragment
import almetix.haze.rensator.ui.ttable.TTableFragment
import almetix.haze.rensator.ui.views.SmartInputV2View
import almetix.haze.commons.ui.AuthenticateDialog
import premium.FeatureRank
import app.core.AppContainer
import almetix.haze.rensator.ui.ttable.TTableViewModel.IndexedExpression

// Click listener shared by several screens; kind selects the action
class ClickHandler(val kind: Int, val target: Any?, val extra: Any?) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> { // MainActivity sign in / sign out
                val auth = target as MainBinding
                val act = extra as MainActivity
                // Signing out clears both auth and signInClient plus the stored user id, then
                // relabels the button; when signed out, a dialog opens whose dismissal is handled
                // by AuthListener.
                if (AppContainer.getInstance().isSignedIn) {
                    val container = AppContainer.getInstance()
                    container.auth.signOut()
                    container.signInClient.signOut()
                    LearnBinding.getInstance().setUserId(null)
                    auth.authButton!!.setText(R.string.login)
                } else {
                    val listener = AuthListener(act)
                    AuthenticateDialog().apply {
                        dismissListener = listener
                        show(act.supportFragmentManager, "authenticate-dialog")
                    }
                }
            }
            1 -> { // CalculatorFragment keypad
                val binding = target as KeypadScreenBinding
                val fragment = extra as CalculatorFragment
                val isImageButton = v is ImageButton
                val input = binding.resultText

                if (isImageButton) {
                    val btn = v as ImageButton
                    // Only an ImageButton tagged backspace does anything, removing the last
                    // character, so "101" becomes "10"; an empty field is left unchanged.
                    if (btn.tag == "backspace") {
                        val text = input.getText().toString()
                        if (text.isNotEmpty()) {
                            input.setText(input.getText().toString().substring(0, input.getText().length - 1))
                        }
                    }
                } else if (v is Button) {
                    val buttonText = v.text.toString()
                    // The label is lowercased before matching, so "AND" or "Ac" still reach their
                    // operations; symbol labels are unaffected.
                    when (buttonText.lowercase()) {
                        "+/-" -> fragment.performOperation(CalculatorFragment.Operation.NEGATE)
                        "and" -> fragment.performOperation(CalculatorFragment.Operation.AND)
                        "or" -> fragment.performOperation(CalculatorFragment.Operation.OR)
                        "not" -> fragment.performOperation(CalculatorFragment.Operation.NOT)
                        "xor" -> fragment.performOperation(CalculatorFragment.Operation.XOR)
                        "÷" -> fragment.performOperation(CalculatorFragment.Operation.DIVIDE)
                        "*" -> fragment.performOperation(CalculatorFragment.Operation.MULTIPLY)
                        "-" -> fragment.performOperation(CalculatorFragment.Operation.SUBTRACT)
                        "+" -> fragment.performOperation(CalculatorFragment.Operation.ADD)
                        "=" -> fragment.performOperation(CalculatorFragment.Operation.SUM)
                        "cl" -> {
                            input.setText("")
                        }
                        "ac" -> {
                            // Unlike "cl", which empties only the input, "ac" also clears the
                            // display and resets the stored operand and pending operation.
                            input.setText("")
                            binding.displayText.setText("")
                            fragment.lastValue = null
                            fragment.pendingOperation = null
                        }
                        else -> {
                            // Any other label is appended as typed, with its original case; if a
                            // formula was just shown, the input is emptied first and the flag
                            // reset, so pressing 7 after a result starts from "7".
                            val fragmentBinding = fragment.binding
                            val clearOnNextInput = fragment.hasFormula
                            val fragmentInput = fragmentBinding.resultText
                            if (clearOnNextInput) {
                                fragmentInput.setText("")
                                fragment.hasFormula = false
                            }
                            fragmentInput.setText(fragmentInput.getText().toString() + buttonText)
                            // With no stored operand, the secondary display is cleared so it shows
                            // no stale text.
                            if (fragment.lastValue == null) {
                                fragmentBinding.displayText.setText("")
                            }
                        }
                    }
                    // Runs after every plain Button press, but not after an ImageButton press, to
                    // keep the newest character in view.
                    binding.scrollView.fullScroll(View.FOCUS_RIGHT)
                }
            }
            2 -> { // ObraVioFragment toggle
                val binding = target as InputScreenBinding
                val fragment = extra as ObraVioFragment
                // The label describes the next action: hiding the options shows the "show options"
                // text.
                val isVisible = binding.chipGroupOptions!!.visibility == View.VISIBLE
                binding.chipGroupOptions!!.visibility = if (isVisible) View.GONE else View.VISIBLE
                binding.cancelButton!!.text = if (isVisible) fragment.getString(R.string.show_options) else fragment.getString(R.string.hide_options)
            }
            3 -> { // apply the picked color to the selected LED
                val binding = target as CircuitScreenBinding
                val picker = extra as ColorSwatchView
                val canvas = binding.circuitCanvas!!
                val item = canvas.getSelectedItem()
                // Only an LED selection takes the color; it redraws on its own canvas when it has
                // one, and the circuit canvas is invalidated even when nothing is selected.
                val led = if (item is LedComponent) item else null
                if (led != null) {
                    led.glowColor = picker.color
                    val c = led.currentCanvas
                    if (c != null) led.draw(c)
                    led.refresh()
                }
                canvas.invalidate()
            }
            4 -> { // HomeFragment item
                val fragment = target as HomeFragment
                val item = extra as FeatureRank
                // Kinds 4, 5 and 6 behave the same way, and the fragment supplies only the context
                // for the info dialog.
                if (LearnBinding.getInstance().hasPackageId()) {
                    CallbackAdapter.getInstance().dispatchUpdate(item)
                } else {
                    LearnBinding.showInfoDialog(fragment.context)
                }
            }
            5 -> { // KMapFragment item
                val fragment = target as KMapFragment
                val item = extra as FeatureRank
                if (LearnBinding.getInstance().hasPackageId()) {
                    CallbackAdapter.getInstance().dispatchUpdate(item)
                } else {
                    LearnBinding.showInfoDialog(fragment.context)
                }
            }
            6 -> { // SimplifierFragment item
                val fragment = target as SimplifierFragment
                val item = extra as FeatureRank
                if (LearnBinding.getInstance().hasPackageId()) {
                    CallbackAdapter.getInstance().dispatchUpdate(item)
                } else {
                    LearnBinding.showInfoDialog(fragment.context)
                }
            }
            7 -> { // SoPPoSFragment compute for the entered number
                val fragment = target as SoPPoSFragment
                val binding = extra as ExpandableGridScreenBinding
                UiUtils.hideKeyboard(fragment)
                // The old table is cleared before parsing, so an entry such as "" or "12a" throws
                // NumberFormatException, which is swallowed and leaves the table empty; errors
                // from generateTable are swallowed as well.
                fragment.viewModel.tableData.value = null
                try {
                    fragment.viewModel.generateTable(binding.inputField!!.text.toString().toInt(), null)
                } catch (e: Exception) { }
            }
            8 -> { // TTableFragment remove row
                val fragment = target as TTableFragment
                val row = extra as IndexedExpression
                val model = fragment.viewModel
                // Throws if the list is null. Only the first row with a matching rowId is removed,
                // and the break stops the loop before the iterator is used again after the
                // removal, which would otherwise throw ConcurrentModificationException. The same
                // list is then written back.
                val currentList = model.extraExpressions.value!!
                for (r in currentList) {
                    if (r.rowId == row.rowId) { currentList.remove(r); break }
                }
                model.extraExpressions.value = currentList
            }
            else -> { // SmartInputV2View key
                val item = extra as SmartInputV2View
                // The key comes from the pressed view held in target, not v: its tag first, then
                // its Button text; a view with neither is ignored.
                val key = (target as View).tag?.toString() ?: (target as? Button)?.text?.toString()
                if (key != null) when (key) {
                    "hide_keyboard" -> (item.requireActivity() as MainActivity).hideInputPanel()
                    "backspace" -> {
                        // Every edit targets the activity's currently focused view and does
                        // nothing unless it is an EditText.
                        val focused = item.requireActivity().currentFocus
                        if (focused is EditText) {
                            val editable = focused.text
                            val start = focused.selectionStart
                            // Deletes the character before the cursor: with "abcd" and the cursor
                            // at 3, "c" goes and the cursor moves to 2.
                            if (editable.isNotEmpty() && start > 0) {
                                editable.delete(start - 1, start)
                                focused.setSelection(start - 1)
                            }
                        }
                    }
                    "cursor_left" -> {
                        val focused = item.requireActivity().currentFocus
                        if (focused is EditText) {
                            val pos = focused.selectionStart
                            // The cursor moves one step and stops at the start or the end of the
                            // text.
                            if (pos > 0) focused.setSelection(pos - 1)
                        }
                    }
                    "cursor_right" -> {
                        val focused = item.requireActivity().currentFocus
                        if (focused is EditText) {
                            val pos = focused.selectionStart
                            val len = focused.text.length
                            if (pos < len) focused.setSelection(pos + 1)
                        }
                    }
                    else -> {
                        val focused = item.requireActivity().currentFocus
                        if (focused is EditText) {
                            val start = focused.selectionStart
                            val editable = focused.text
                            // Any other key's text is inserted at the selection start, and a
                            // selected range is not replaced.
                            editable.insert(start, key)
                        }
                    }
                }
            }
        }
    }
}
