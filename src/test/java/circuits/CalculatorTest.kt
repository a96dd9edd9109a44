/*
 * Checks the base-aware integer calculator screen that the home screen's base buttons open. keys
 * presses calculator buttons by their caption and returns the result text, and toBase switches
 * base with a toggle and returns the converted result. All values are compared as strings written
 * in the current base.
 */
package circuits

import almetix.haze.rensator.R
import almetix.haze.rensator.ui.calculator.CalculatorFragment
import almetix.haze.rensator.ui.calculator.CalculatorFragment.Base
import android.widget.Button
import almetix.haze.rensator.main.MainActivity
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CalculatorTest {
    private fun open(homeButton: Int): CalculatorFragment = CircuitsHost.fromHome(homeButton)

    private fun CalculatorFragment.keys(vararg k: String): String {
        // Keys are matched by visible caption, ignoring case; first throws when no key matches, so
        // a misspelt key fails the test.
        for (key in k) calcButtons.filterIsInstance<Button>().first { it.text.toString().equals(key, true) }.performClick()
        return binding.result.text.toString()
    }

    private fun CalculatorFragment.toBase(b: Button): String { b.performClick(); return binding.result.text.toString() }

    @Test
    fun homeHexButtonOpensCalculatorAndEqualsShowsTheSum() {
        val f = open(R.id.calcHexButton)
        assertEquals(Base.HEX, f.currentBase)
        assertEquals(f.binding.toggleBaseHex.id, f.binding.baseToggles.checkedButtonId)
        // F + 1 is 15 + 1 = 16, which hex shows as 10, while the formula line keeps the typed
        // operands.
        assertEquals("10", f.keys("F", "+", "1", "="))
        assertEquals("F + 1", f.binding.formula.text.toString())
    }

    @Test
    fun operationsInEachBase() {
        val f = open(R.id.calcBinButton)
        // 101 AND 011 = 001, shown as 1 without leading zeros; the next lines give 101 OR 11 = 111
        // and 101 XOR 11 = 110.
        assertEquals("1", f.keys("1", "0", "1", "and", "0", "1", "1", "="))
        assertEquals("111", f.keys("ac", "1", "0", "1", "or", "1", "1", "="))
        assertEquals("110", f.keys("ac", "1", "0", "1", "xor", "1", "1", "="))
        f.toBase(f.binding.toggleBaseOct)
        // In octal 7 * 7 = 49 = 6 * 8 + 1, shown as 61.
        assertEquals("61", f.keys("ac", "7", "*", "7", "="))
        f.toBase(f.binding.toggleBaseDec)
        assertEquals("-10", f.keys("ac", "1", "0", "-", "2", "0", "="))
        // Division keeps only the integer part: 7 ÷ 2 gives 3.
        assertEquals("3", f.keys("ac", "7", "÷", "2", "="))
        f.toBase(f.binding.toggleBaseHex)
        // F XOR 3 is 1111 XOR 0011 = 1100, which is C.
        assertEquals("C", f.keys("ac", "F", "xor", "3", "="))
    }

    @Test
    fun divisionByZeroShowsInvalidOperation() {
        val f = open(R.id.calcDecButton)
        // Dividing by zero leaves 0 as the result and shows the invalid-operation toast instead.
        assertEquals("0", f.keys("8", "÷", "0", "="))
        assertEquals(f.getString(R.string.calc_msg_invalid_op), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun switchingTheBaseConvertsTheShownValues() {
        val f = open(R.id.calcDecButton)
        f.keys("2", "5", "5", "+", "1")
        // 255 + 1 was typed with the 1 still pending: in hex the first operand becomes FF in the
        // formula and the 1 stays 1; in binary it becomes 11111111, and = then gives 256 =
        // 100000000.
        assertEquals("1", f.toBase(f.binding.toggleBaseHex))
        assertEquals("FF +", f.binding.formula.text.toString())
        assertEquals("FF", f.lastValue)
        assertEquals("1", f.toBase(f.binding.toggleBaseBin))
        assertEquals("11111111", f.lastValue)
        assertEquals("100000000", f.keys("="))
    }

    @Test
    fun withoutInitBaseItStartsInBinary() {
        // Navigates straight to the calculator without a home base button, so no starting base is
        // given and binary is used.
        val main = CircuitsHost.start()
        main.navController.navigate(R.id.calculatorFragment)
        CircuitsHost.idle()
        val f = CircuitsHost.current<CalculatorFragment>(main)
        assertEquals(Base.BIN, f.currentBase)
        assertEquals(f.binding.toggleBaseBin.id, f.binding.baseToggles.checkedButtonId)
    }
}
