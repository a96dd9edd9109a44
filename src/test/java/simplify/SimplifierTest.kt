/*
 * Drives the Simplifier as a user would, from the home card or by direct navigation, in each of
 * its three input notations. It checks the result text, the prime-implicant table, the error card
 * and the app's own keyboard. The helpers set the notation button, type the input, press the
 * floating button and wait until the view model's status reads DONE before they read the result.
 * The last test calls the Quine-McCluskey solver and getSimplifiedResults directly, with no
 * screen.
 */
package simplify

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.home.HomeFragment
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import app.expression.BooleanExpressionKt
import valsalix.QuineMcCluskey
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import simplify.SimplifyHost.idle
import simplify.SimplifyHost.texts
import simplify.SimplifyHost.waitUntil

@RunWith(RobolectricTestRunner::class)
class SimplifierTest {

    /**
     * The notation button is checked before the text is set, so the input is read in that
     * notation. Status is compared as text and also reaches DONE for bad input, which the "a+"
     * case below relies on.
     */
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
        // Minterms 1, 3, 6 and 7 give the primes a'c (1,3), bc (3,7) and ab (6,7). a'c and ab
        // alone cover all four, so bc is left out of the result but still listed in the table.
        assertEquals("a'c + ab", simplify(f, "a'b'c+a'bc+abc'+abc", b.actionButton1.id))
        assertEquals(View.VISIBLE, b.resultLayout.visibility)
        val table = texts(b.recycler)
        assertTrue(table, table.contains("a'c") && table.contains("bc") && table.contains("ab"))
        // Spaces are dropped, so only the symbols and their order are compared.
        assertEquals("¬a⋀c⋁a⋀b", simplify(f, "¬a⋀¬b⋀c⋁¬a⋀b⋀c⋁a⋀b⋀¬c⋁a⋀b⋀c", b.actionButton2.id).replace(" ", ""))
        assertTrue(texts(b.recycler), texts(b.recycler).contains("¬a⋀c") && !texts(b.recycler).contains("¬["))
        // In the minterm notation, 1, 3, 5 and 7 are exactly the odd terms of three variables,
        // where the lowest variable C is 1, so the answer is C.
        assertEquals("C", simplify(f, "1,3,5,7", b.actionButton3.id))
        // A dangling operator is a syntax error; the returned text is ignored and the error card
        // is checked instead.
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
        // isShown also requires every ancestor to be visible, which the visibility check above
        // does not.
        assertTrue(home.binding.resultCard.isShown)

        val f = SimplifyHost.open<SimplifierFragment>(activity, R.id.minimizeFragment)
        f.binding.inputField.requestFocus()
        idle()
        // Focusing the input field must bring up the app's own keyboard rather than the system
        // one.
        assertEquals(View.VISIBLE, activity.smartInputV2.visibility)
        // Keys are found by their shown label and pressed in order, so the field must read exactly
        // the typed sequence.
        for (key in listOf("A", "+", "B", "'")) keyButton(activity.smartInputV2, key).performClick()
        assertEquals("A+B'", f.binding.inputField.text.toString())
        // The toolbar's Keyboard item switches the field to the system keyboard; after a menu refresh it is still
        // there to switch back.
        toolbarItem(activity, R.string.toggle_keyboard).performClick()
        // Losing and regaining focus makes the field choose its keyboard again, now with the
        // system keyboard selected.
        f.binding.inputField.clearFocus()
        f.binding.inputField.requestFocus()
        assertEquals(false, activity.keyboardVisible)
        assertEquals(View.GONE, activity.smartInputV2.visibility)
        // Rebuilding the menu checks that the Keyboard item is still there to switch back.
        activity.invalidateOptionsMenu()
        idle()
        toolbarItem(activity, R.string.toggle_keyboard).performClick()
        assertEquals(View.VISIBLE, activity.smartInputV2.visibility)

        // The two terms are compared as a set, so their order in the result does not matter.
        assertEquals(setOf("A", "B'"), simplify(f, "A+B'", f.binding.actionButton1.id).split(" + ").toSet())
        f.binding.linearTwo.performClick()
        idle()
        val circuit = SimplifyHost.current<androidx.fragment.app.Fragment>(activity)
        assertEquals("ObraVioFragment", circuit.javaClass.simpleName)
        // The circuit screen receives the simplified input through its arg_deep_data argument.
        assertTrue(circuit.requireArguments().getString("arg_deep_data")!!.contains("A+B'"))
    }

    /**
     * Depth-first search for the first shown Button with exactly this label; the !! fails the test
     * when none is found.
     */
    private fun keyButton(view: View, text: String): View = SimplifyHost.find(view) { it is android.widget.Button && it.isShown && it.text == text }!!

    /**
     * The width test keeps to a toolbar item that has been laid out, not one that is merely
     * present.
     */
    private fun toolbarItem(activity: MainActivity, title: Int): View =
        SimplifyHost.find(activity.binding.toolbar) { it is TextView && it.isShown && it.width > 0 && it.text == activity.getString(title) }!!

    /**
     * Opens the Simplifier through the home card and returns both the activity and the fragment;
     * the fragment's type is inferred from the Pair.
     */
    private fun openFromHome(): Pair<MainActivity, SimplifierFragment> {
        val activity = SimplifyHost.main()
        SimplifyHost.current<HomeFragment>(activity).binding.cardMinimize.performClick()
        idle()
        return activity to SimplifyHost.current(activity)
    }

    /**
     * Unlike simplify, leaves the notation button as it is.
     */
    private fun simplifyTyped(f: SimplifierFragment, input: String) {
        f.binding.inputField.setText(input)
        f.binding.extendedFab.performClick()
        waitUntil { f.simplifierViewModel.status.value.toString() == "DONE" }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun anErrorAndAResultNeverShowTogether() {
        val (_, f) = openFromHome()
        val b = f.binding
        // Two operators in a row make a syntax error.
        simplifyTyped(f, "A+*B")
        assertTrue(texts(b.root), texts(b.errorCard).contains("Syntax Error"))
        // A'B + AB = (A' + A)B = B.
        simplifyTyped(f, "A'B+AB")
        assertEquals("B", b.resultText.text.toString())
        assertTrue(b.resultText.isShown)
        assertFalse(texts(b.root), texts(b.root).contains("Syntax Error"))
        simplifyTyped(f, "A+*B")
        // The extra idle lets the view updates posted for the second error run before the
        // rectangles are measured.
        idle()
        assertTrue(texts(b.errorCard).contains("Syntax Error"))
        // The error's panel is drawn over the whole of the old result.
        val error = Rect().also { b.placeholderLayout.getGlobalVisibleRect(it) }
        val result = Rect().also { b.resultLayout.getGlobalVisibleRect(it) }
        // The old result must still have a non-empty visible area, and the error panel's rectangle
        // must hold all of it.
        assertTrue("$error over $result", !result.isEmpty && error.contains(result))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    fun notationButtonsSwitchTheKeyboardPageAndTheTermsAffixes() {
        val (activity, f) = openFromHome()
        val b = f.binding
        b.inputField.requestFocus()
        idle()
        // Button 2 selects the logic notation, whose keyboard page carries the ⋀ key.
        b.actionButton2.performClick()
        idle()
        assertTrue(keyButton(activity.smartInputV2, "⋀").isShown)
        // At this small screen size the third button must be shown with a laid-out width before it
        // is pressed.
        assertTrue(b.actionButton3.isShown && b.actionButton3.width > 0)
        b.actionButton3.performClick()
        idle()
        // The minterm notation shows a Σ prefix in the input layout around the typed list.
        assertTrue(texts(b.inputLayout), texts(b.inputLayout).contains("Σ = ("))
        for (key in listOf("1", ",", "3", ",", "5", ",", "7")) keyButton(activity.smartInputV2, key).performClick()
        assertEquals("1,3,5,7", b.inputField.text.toString())
        b.extendedFab.performClick()
        waitUntil { f.simplifierViewModel.status.value.toString() == "DONE" }
        // As before, the odd minterms of three variables give C.
        assertEquals("C", b.resultText.text.toString())
        // The truth table's notation buttons drive the same keyboard.
        activity.navController.popBackStack()
        idle()
        activity.findViewById<View>(R.id.cardTtable).performClick()
        idle()
        activity.findViewById<View>(R.id.tt_input).requestFocus()
        activity.findViewById<View>(R.id.toggle_input_logic).performClick()
        idle()
        assertTrue(keyButton(activity.smartInputV2, "⋀").isShown)
    }

    @Test
    fun mintermsPrimesAndMinimalCover() {
        // describe expands to canonical minterms: ab gives abc' and abc, and a'c gives a'b'c and
        // a'bc.
        val three = QuineMcCluskey("a.b+a'.c")
        assertEquals("a'b'c + a'bc + abc' + abc", three.describe())
        // Each prime is listed with the minterms it covers.
        assertEquals("[ a'c => a'b'c, a'bc ], [ bc => a'bc, abc ], [ ab => abc', abc ]", three.formatPrimes())
        assertEquals("a'c + ab", three.toString())
        // With four variables, 0, 2, 8 and 10 are the corners (B'D') and 5, 7, 13 and 15 the
        // centre block (BD), so two primes cover everything.
        val four = QuineMcCluskey(intArrayOf(0, 2, 5, 7, 8, 10, 13, 15))
        assertEquals(2, four.primeImplicants.size)
        assertEquals("B'D' + BD", four.toString())
        // Cyclic: six primes, every minterm covered twice; the cover needs three.
        val cyclic = QuineMcCluskey(intArrayOf(0, 1, 2, 5, 6, 7))
        assertEquals(6, cyclic.primeImplicants.size)
        assertEquals(3, cyclic.selectedImplicants.size)
        // 4 is covered only by BC'D' (with 12) and 15 only by ACD (with 11). AB'D' then takes both
        // 8 and 10, where AC'D' or AB'C would each take only one.
        assertEquals("BC'D' + ACD + AB'D'", QuineMcCluskey(intArrayOf(4, 8, 10, 11, 12, 15)).toString())
        // Tautology and contradiction, in both notations; the table and results of logic input stay logic.
        assertEquals(listOf("a' + a", "[1=>a',a]", "1", "a + a'"), BooleanExpressionKt.getSimplifiedResults("a+a'"))
        assertEquals("0", BooleanExpressionKt.getSimplifiedResults("a⋀¬a")[2])
        assertEquals(listOf("¬a⋀¬b⋁¬a⋀b", "[¬a=>¬a⋀¬b, ¬a⋀b]", "¬a"), BooleanExpressionKt.getSimplifiedResults("¬a⋀¬b⋁¬a⋀b").take(3))
        // Implication is rewritten: a⇒b becomes ¬a⋁b.
        assertEquals("¬a⋁b", BooleanExpressionKt.getSimplifiedResults("a⇒b")[2])
        // Mixing notations, as in "a⋀b+c", must be rejected like the malformed inputs.
        for (bad in listOf("a+", "(a+b", "a+*b", "a⋀b+c")) {
            // fail throws AssertionError, which is an Error and not an Exception. An input that
            // wrongly parses therefore escapes the catch and fails the test.
            try { BooleanExpressionKt.getSimplifiedResults(bad); fail(bad) } catch (e: Exception) { assertTrue(bad, e.message!!.isNotEmpty()) }
        }
    }
}
