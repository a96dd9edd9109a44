package simplify

import android.view.View
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.home.HomeFragment
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import app.expression.BooleanExpressionKt
import valsalix.QuineMcCluskey
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplify.SimplifyHost.idle
import simplify.SimplifyHost.texts
import simplify.SimplifyHost.waitUntil

@RunWith(RobolectricTestRunner::class)
class SimplifierTest {

    private fun simplify(f: SimplifierFragment, input: String, button: Int): String {
        f.binding.toggleGroup.check(button)
        f.binding.inputField.setText(input)
        f.binding.extendedFab.performClick()
        waitUntil { f.simplifierViewModel.status.value.toString() == "DONE" }
        return f.binding.resultText.text.toString()
    }

    @Test
    fun homeCardOpensSimplifierAndEveryModeSimplifies() {
        val activity = SimplifyHost.main()
        val home = SimplifyHost.current<HomeFragment>(activity)
        home.binding.cardMinimize.performClick()
        idle()
        val f = SimplifyHost.current<SimplifierFragment>(activity)
        val b = f.binding
        assertEquals("a'c + ab", simplify(f, "a'b'c+a'bc+abc'+abc", b.actionButton1.id))
        assertEquals(View.VISIBLE, b.resultLayout.visibility)
        val table = texts(b.recycler)
        assertTrue(table, table.contains("a'c") && table.contains("bc") && table.contains("ab"))
        assertEquals("¬a⋀c⋁a⋀b", simplify(f, "¬a⋀¬b⋀c⋁¬a⋀b⋀c⋁a⋀b⋀¬c⋁a⋀b⋀c", b.actionButton2.id).replace(" ", ""))
        assertTrue(texts(b.recycler), texts(b.recycler).contains("¬a⋀c") && !texts(b.recycler).contains("¬["))
        assertEquals("C", simplify(f, "1,3,5,7", b.actionButton3.id))
        simplify(f, "a+", b.actionButton1.id)
        assertEquals(View.VISIBLE, b.errorCard.visibility)
        assertTrue(texts(b.errorCard), texts(b.errorCard).contains("Syntax Error"))
    }

    @Test
    fun homeQuickSimplifyKeyboardAndOpenInCircuitTool() {
        val activity = SimplifyHost.main()
        val home = SimplifyHost.current<HomeFragment>(activity)
        home.binding.inputField.setText("ab+ab'")
        home.binding.simplifyButton.performClick()
        waitUntil { home.binding.resultCard.visibility == View.VISIBLE }
        assertEquals("a", home.binding.resultText.text.toString())

        val f = SimplifyHost.open<SimplifierFragment>(activity, R.id.minimizeFragment)
        f.binding.inputField.requestFocus()
        idle()
        assertEquals(View.VISIBLE, activity.smartInputV2.visibility)
        for (key in listOf("A", "+", "B", "'")) keyButton(activity.smartInputV2, key).performClick()
        assertEquals("A+B'", f.binding.inputField.text.toString())
        // The toggle item switches the field to the system keyboard.
        activity.onOptionsItemSelected(activity.menuItemToggleKeyboard)
        f.binding.inputField.clearFocus()
        f.binding.inputField.requestFocus()
        assertEquals(false, activity.keyboardVisible)
        assertEquals(View.GONE, activity.smartInputV2.visibility)

        assertEquals(setOf("A", "B'"), simplify(f, "A+B'", f.binding.actionButton1.id).split(" + ").toSet())
        f.binding.linearTwo.performClick()
        idle()
        val circuit = SimplifyHost.current<androidx.fragment.app.Fragment>(activity)
        assertEquals("ObraVioFragment", circuit.javaClass.simpleName)
        assertTrue(circuit.requireArguments().getString("arg_deep_data")!!.contains("A+B'"))
    }

    private fun keyButton(view: View, text: String): View = SimplifyHost.find(view) { it is android.widget.Button && it.isShown && it.text == text }!!

    @Test
    fun mintermsPrimesAndMinimalCover() {
        val three = QuineMcCluskey("a.b+a'.c")
        assertEquals("a'b'c + a'bc + abc' + abc", three.describe())
        assertEquals("[ a'c => a'b'c, a'bc ], [ bc => a'bc, abc ], [ ab => abc', abc ]", three.formatPrimes())
        assertEquals("a'c + ab", three.toString())
        val four = QuineMcCluskey(intArrayOf(0, 2, 5, 7, 8, 10, 13, 15))
        assertEquals(2, four.primeImplicants.size)
        assertEquals("B'D' + BD", four.toString())
        // Cyclic: six primes, every minterm covered twice; the cover needs three.
        val cyclic = QuineMcCluskey(intArrayOf(0, 1, 2, 5, 6, 7))
        assertEquals(6, cyclic.primeImplicants.size)
        assertEquals(3, cyclic.selectedImplicants.size)
        assertEquals("BC'D' + ACD + AB'D'", QuineMcCluskey(intArrayOf(4, 8, 10, 11, 12, 15)).toString())
        // Tautology and contradiction, in both notations; the table and results of logic input stay logic.
        assertEquals(listOf("a' + a", "[1=>a',a]", "1", "a + a'"), BooleanExpressionKt.getSimplifiedResults("a+a'"))
        assertEquals("0", BooleanExpressionKt.getSimplifiedResults("a⋀¬a")[2])
        assertEquals(listOf("¬a⋀¬b⋁¬a⋀b", "[¬a=>¬a⋀¬b, ¬a⋀b]", "¬a"), BooleanExpressionKt.getSimplifiedResults("¬a⋀¬b⋁¬a⋀b").take(3))
        assertEquals("¬a⋁b", BooleanExpressionKt.getSimplifiedResults("a⇒b")[2])
        for (bad in listOf("a+", "(a+b", "a+*b", "a⋀b+c")) {
            try { BooleanExpressionKt.getSimplifiedResults(bad); fail(bad) } catch (e: Exception) { assertTrue(bad, e.message!!.isNotEmpty()) }
        }
    }
}
