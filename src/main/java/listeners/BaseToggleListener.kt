/*
 * Maps the checked calculator base button to a CalculatorFragment.Base. Buttons it does not know
 * and the already current base are ignored. Otherwise currentBase is updated before switchBase is
 * called with the old base.
 */
package listeners

import almetix.haze.rensator.ui.calculator.CalculatorFragment
import app.ui.binding.KeypadScreenBinding
import com.google.android.material.button.MaterialButtonToggleGroup

/**
 * Base toggles of the calculator: checking BIN, OCT, DEC or HEX converts the shown values from the
 * current base into the checked one.
 */
class BaseToggleListener(
    val fragment: CalculatorFragment,
    val binding: KeypadScreenBinding
) : MaterialButtonToggleGroup.OnButtonCheckedListener {

    override fun onButtonChecked(group: MaterialButtonToggleGroup?, checkedId: Int, isChecked: Boolean) {
        // Each change of selection also reports the button being unchecked; only the checked
        // report leads on, so one switch converts once.
        if (!isChecked) return
        val target = when (checkedId) {
            binding.toggleBaseBin.id -> CalculatorFragment.Base.BIN
            binding.toggleBaseOct.id -> CalculatorFragment.Base.OCT
            binding.toggleBaseDec.id -> CalculatorFragment.Base.DEC
            binding.toggleBaseHex.id -> CalculatorFragment.Base.HEX
            else -> return
        }
        if (target == fragment.currentBase) return
        // switchBase reads the new base from currentBase and takes the base the text is still in.
        val from = fragment.currentBase
        fragment.currentBase = target
        fragment.switchBase(from)
    }
}
