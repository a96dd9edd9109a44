/*
 * Checks ExpressionCalculator directly, with no screen. out() runs an expression on a fresh
 * calculator and reads each row's cell in the output column. Rows count up in binary, with the
 * first variable as the highest bit.
 */
package tables

import calculator.ExpressionCalculator
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

/** The truth-table evaluator's rules: operators, precedence, brackets, notations, sizes. */
class TruthTableRulesTest {
    /** The main output column, top row first, as a string of 0/1. */
    private fun out(exp: String): String {
        val calc = ExpressionCalculator()
        return calc.run_calculator(exp).joinToString("") { it[calc.columnIndex] }
    }

    @Test fun operators() {
        assertEquals("0001", out("A.B"))
        assertEquals("0111", out("A+B"))
        assertEquals("10", out("A'"))
        assertEquals("0110", out("A⊕B"))
        // Implication fails only on A = 1, B = 0, the third row, hence 1101.
        assertEquals("1101", out("A⇒B"))
        assertEquals("1001", out("A⇔B"))
    }

    @Test fun precedenceAndBrackets() {
        assertEquals(out("A+(B.C)"), out("A+B.C"))
        // Only rows 3, 5 and 7 (011, 101, 111) have C set together with A or B.
        assertEquals("00010101", out("(A+B).C"))
        assertEquals(out("(A'.B)+C"), out("A'B+C"))
    }

    @Test fun logicNotation() {
        assertEquals(out("A.B+C'"), out("A∧B∨¬C"))
    }

    @Test fun columnsAndSizes() {
        val calc = ExpressionCalculator()
        val one = calc.run_calculator("A")
        assertEquals(2, one.size)
        assertArrayEquals(arrayOf("A", "Fn"), calc.current_colunm_names)
        val six = calc.run_calculator("A.B.C.D.E.F")
        assertEquals(64, six.size)
        assertEquals(6, calc.variable_count)
        // Row 63 has every variable at 1, the only row where the six-way AND holds.
        assertEquals("1", six[63][calc.columnIndex])
        assertEquals(1, six.count { it[calc.columnIndex] == "1" })
    }

    @Test(expected = IllegalArgumentException::class)
    fun malformed() {
        ExpressionCalculator().run_calculator("A.+")
    }
}
