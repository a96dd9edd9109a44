/*
 * Applies view-model updates to the truth-table fragment through a callback of type (Any?) ->
 * Unit. Its kind, fixed at construction, decides how the untyped argument is cast and used. Kinds
 * 0 and 1 pass a string to loadFromJson or the hint view, and kind 2 switches which views are
 * shown for a calculator status. Kind 3 rebuilds the extra-formula rows, kind 4 copies text into
 * the input field, kind 5 draws a newly computed table, and any other kind redraws the table
 * already held in tableData.
 */
package ui.ttable.callbacks

import calculator.ExpressionCalculator
import helpers.InputHelpers
import listeners.ClickHandler
import androidx.viewbinding.ViewBindings
import almetix.haze.rensator.ui.ttable.TTableViewModel.IndexedExpression
import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.ttable.TTableFragment
import almetix.haze.rensator.ui.ttable.TTableViewModel.CalculatorStatus
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

internal class TTableUiUpdater(
    private val fragment: TTableFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                fragment.viewModel.loadFromJson(p1 as String)
            }
            1 -> {
                fragment.binding.hintView.setMessage(p1 as String?)
            }
            2 -> {
                // Each of the six views is hidden unless the status lists it: NONE shows
                // cardThree, CALCULATING the progress bar, DONE cardTwo, viewOne and the fab, and
                // ERROR the hint view and cardThree.
                val status = p1 as CalculatorStatus
                val binding = fragment.binding
                val floatingViews = arrayOf(
                    binding.cardTwo, binding.progressBar, binding.hintView,
                    binding.viewOne, binding.fab, binding.cardThree
                )
                val visibleViews = mutableListOf<View>()
                when (status) {
                    CalculatorStatus.NONE -> visibleViews.add(binding.cardThree)
                    CalculatorStatus.CALCULATING -> visibleViews.add(binding.progressBar)
                    CalculatorStatus.DONE -> {
                        visibleViews.add(binding.cardTwo)
                        visibleViews.add(binding.viewOne)
                        visibleViews.add(binding.fab)
                    }
                    CalculatorStatus.ERROR -> {
                        visibleViews.add(binding.hintView)
                        visibleViews.add(binding.cardThree)
                    }
                }
                // The FloatingActionButton is toggled with show and hide, which animate, instead
                // of by setting its visibility directly.
                floatingViews.forEach { view ->
                    if (view is FloatingActionButton) {
                        if (visibleViews.contains(view)) view.show() else view.hide()
                    } else {
                        view.isVisible = visibleViews.contains(view)
                    }
                }
            }
            3 -> {
                val value = p1 as ArrayList<IndexedExpression>
                // Every row is removed and rebuilt from the list, so a row's position always
                // matches its F-number.
                fragment.binding.linearContainer.removeAllViews()
                value.forEachIndexed { index, formula ->
                    val formulaView = LayoutInflater.from(fragment.requireContext())
                        .inflate(R.layout.item_formula, null, false)
                    // Views are looked up in order; the first one missing is reported
                    var missingId = R.id.circuit_share
                    val circuitShare =
                        ViewBindings.findChildViewById(formulaView, missingId) as MaterialButton?
                    if (circuitShare != null) {
                        missingId = R.id.circuit_copy
                        val circuitCopy =
                            ViewBindings.findChildViewById(formulaView, missingId) as TextInputEditText?
                        if (circuitCopy != null) {
                            missingId = R.id.formula_number
                            val formulaNumber =
                                ViewBindings.findChildViewById(formulaView, missingId) as TextInputLayout?
                            if (formulaNumber != null) {
                                // Only when all three views are found is the row filled in and
                                // added; the text watcher and share handler are bound to this
                                // formula.
                                val formulaContainer = formulaView as FrameLayout
                                circuitCopy.setText(formula.expression)
                                formulaNumber.prefixText = "F${index + 1}= "
                                circuitCopy.addTextChangedListener(ItemTextWatcher(formula, 4))
                                circuitShare.setOnClickListener(ClickHandler(8, fragment, formula))
                                val actity = fragment.requireActivity() as MainActivity
                                InputHelpers.attachKeyboard(circuitCopy, actity)
                                fragment.binding.linearContainer.addView(formulaContainer)
                                // Focus goes to the last row, so the newest formula receives the
                                // keyboard input.
                                if (index == value.size - 1)
                                    circuitCopy.requestFocus()
                                // Returning here skips the exception below for this row.
                                return@forEachIndexed
                            }
                        }
                    }
                    // This is reached only when a lookup failed, and missingId then names the
                    // first absent view.
                    val resourceName = formulaView.resources.getResourceName(missingId)
                    throw NullPointerException("Missing required view with ID: $resourceName")
                }
            }
            4 -> {
                val string = p1 as String?
                if (string != null) {
                    // Text is set only when it differs, since setText would fire the field's text
                    // listeners and reset the cursor even for an unchanged value.
                    if (fragment.binding.inputField.text.toString() != string) {
                        fragment.binding.inputField.setText(string)
                    }
                }
            }
            5 -> {
                val value = p1 as Pair<ExpressionCalculator, Array<Array<String>>>
                // Compared groups from the earlier table are cleared before the new table is
                // drawn.
                fragment.viewModel.comparedGroups.value = null
                fragment.populateTable(value.first, value.second)
            }
            else -> {
                (fragment.viewModel.tableData.value)?.let {
                    // Redraws from the stored pair of calculator and table; nothing happens while
                    // tableData is null.
                    fragment.populateTable(it.first, it.second)
                }
            }
        }
    }
}
