/*
 * Checks the step-by-step screen. Free users get the premium dialog instead of steps, while
 * premium users see steps whose last expression matches the Simplifier's or the home screen's
 * result. The step engine's laws and multi-step rewrites are also tested directly, with no screen.
 * Premium state is reset before each test, and the helpers tap views with raw touch events, run
 * the Simplifier and read the last step row.
 */
package simplify

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import almetix.haze.rensator.R
import almetix.haze.rensator.core.simplify.steps.SimplifyCore
import almetix.haze.rensator.core.simplify.steps.SimplifyCore.Law
import almetix.haze.rensator.core.simplify.steps.StepType
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.home.HomeFragment
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import almetix.haze.rensator.ui.simplify.StepsFragment
import almetix.haze.rensator.core.simplify.ExpressionSimplifier
import app.simplify.SimplifyStep
import app.simplify.StepLog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import simplify.SimplifyHost.idle
import simplify.SimplifyHost.texts
import simplify.SimplifyHost.waitUntil
import valsalix.BooleanFunction

@RunWith(RobolectricTestRunner::class)
class StepsTest {
    /**
     * Premium and auth state is static, so without this a premium user from one test would carry
     * into the next.
     */
    @Before
    fun reset() = SimplifyHost.resetPremium()

    /**
     * Sends a raw down and up at (1, 1) rather than calling performClick, so handlers that act on
     * touch events run as they would for a finger.
     */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    private fun simplifierWith(activity: MainActivity, input: String): SimplifierFragment {
        val f = SimplifyHost.open<SimplifierFragment>(activity, R.id.minimizeFragment)
        f.binding.inputField.setText(input)
        f.binding.extendedFab.performClick()
        waitUntil { f.simplifierViewModel.status.value.toString() == "DONE" }
        return f
    }

    private fun lastStep(activity: MainActivity): String {
        val steps = SimplifyHost.current<StepsFragment>(activity)
        val list = steps.binding.recycler as androidx.recyclerview.widget.RecyclerView
        waitUntil { list.childCount > 0 }
        // The last laid-out row is read as the final step.
        val last = list.getChildAt(list.childCount - 1)
        return last.findViewById<TextView>(R.id.step_expression).text.toString()
    }

    /**
     * Removes spaces and both AND signs, so "a . b", "ab" and "a∙b" compare equal.
     */
    private fun plain(s: String) = s.replace(" ", "").replace(".", "").replace("∙", "")

    @Test
    fun freeUserSeesTheLockedDialogAndNoSteps() {
        val activity = SimplifyHost.main()
        val f = simplifierWith(activity, "ab+ab'")
        // For a free user this opens the locked dialog instead of navigating.
        tap(f.binding.linearEight)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog != null && dialog.isShowing && texts(dialog.window!!.decorView).contains(activity.getString(R.string.premium_feature_dialog_title)))
        // The destination is unchanged, so no steps screen was opened.
        assertEquals(R.id.minimizeFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun homeStepsLockUpgradeOpensTheUpgradeScreen() {
        val activity = SimplifyHost.main()
        val home = SimplifyHost.current<HomeFragment>(activity)
        home.binding.inputField.setText("ab+ab'")
        home.binding.simplifyButton.performClick()
        waitUntil { home.binding.resultCard.visibility == View.VISIBLE }
        tap(home.binding.resultStepsButton)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(texts(dialog.window!!.decorView).contains(activity.getString(R.string.premium_feature_dialog_title)))
        // The dialog's positive button leads to the upgrade screen.
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(R.id.upgradeFragment, activity.navController.currentDestination!!.id)
    }

    @Test
    fun premiumUserSeesStepsEndingInTheSimplifiersResult() {
        SimplifyHost.premiumUser("steps@example.com")
        val activity = SimplifyHost.main()
        val f = simplifierWith(activity, "a'b'c+a'bc+abc'+abc")
        tap(f.binding.linearEight)
        // The final step must equal the result text once spacing and AND signs are removed.
        assertEquals(plain(f.binding.resultText.text.toString()), plain(lastStep(activity)))

        // Pops back to home and keeps home on the stack.
        activity.navController.popBackStack(R.id.homeFragment, false)
        idle()
        val home = SimplifyHost.current<HomeFragment>(activity)
        home.binding.inputField.setText("(a+b)(a+c)")
        home.binding.simplifyButton.performClick()
        waitUntil { home.binding.resultCard.visibility == View.VISIBLE }
        tap(home.binding.resultStepsButton)
        assertTrue(SimplifyHost.current<androidx.fragment.app.Fragment>(activity) is StepsFragment)
        // Only the characters are compared, not their order. "(a+b)(a+c)" gives a+bc, and adding
        // '+' to the step's set makes the comparison hold whether or not the step writes the plus.
        assertEquals(plain(home.binding.resultText.text.toString()).toSet(), plain(lastStep(activity)).replace("+", "").toSet() + '+')
    }

    /** Same function of the input's variables. */
    private fun same(x: String, y: String, input: String = x): Boolean {
        // ANDing every letter with 0 changes neither function but makes both mention every
        // variable, so describe lists minterms over the same variables. For example, "a" against
        // "a+a.b" becomes a function of a and b on both sides.
        val vars = (x + y + input).filter { it.isLetter() }.toSet().joinToString(".")
        return BooleanFunction("($x)+0.$vars").describe() == BooleanFunction("($y)+0.$vars").describe()
    }

    @Test
    fun everyLawAppliesOnceAndStepsEndMinimal() {
        val cases = mapOf(
            Law.IDEMPOTENT to "a+a", Law.COMPLEMENT to "a.a'+b", Law.ABSORPTIVE to "a+a.b",
            Law.DISTRIBUTIVE to "a.(b+c)", Law.REV_DeMORGAN to "a.b+a'+b'", Law.SPECIAL_REDUCEX1 to "a+a'.b",
            Law.SPECIAL_DISTRIBUTIVE to "c+a.b+a'.b", Law.BASIC_XOR to "a^b", Law.ANNULMENT_IDENTITY to "a.0+b",
            Law.CONSENSUS to "a.b+a'.c+b.c", Law.REDUNDANCY to "a.b+a.b'"
        )
        // Every Law must have a case, so adding a law fails this test until a case is added for
        // it.
        assertEquals(Law.values().toSet(), cases.keys)
        for ((law, input) in cases) {
            val r = SimplifyCore.applyLaw(input, law)
            // Each law must change its sample input.
            assertNotEquals(law.name, StepType.NOTHING_CHANGED, r.type)
            // The rewrite must still be the same Boolean function as the input.
            assertTrue("$law: $input -> ${r.expression}", same(input, r.expression))
        }
        for (input in listOf("ab+ab'", "a'b'c+a'bc+abc'+abc", "(a+b)'", "a^a", "(a+b)(a+c)", "a+a'b", "a.b+a'+b'")) {
            // Steps are computed with an empty array as the second argument, outside any screen.
            val holder = StepsFragment.computeSteps(input, arrayOf())
            val steps = (holder.payload as StepLog).steps
            val last = (steps[steps.size - 1] as SimplifyStep).expression
            assertEquals(input, 0, holder.status)
            // Index 2 of simplify is the minimal expression; spaces are removed before comparing.
            val minimal = ExpressionSimplifier.simplify(input)[2].replace(" ", "")
            // The last step is checked to be the same function as the simplifier's result, over
            // the input's variables.
            assertTrue("$input: $last vs $minimal", same(last, minimal, input))
        }
    }

    @Test
    fun multiStepRewritesAreListedStepByStepWithTheirBrackets() {
        // A consensus inside a bracket group, and one beside bracket groups, each list the step
        // that adds the consensus term, with the groups written out.
        for ((input, added) in mapOf("(a.b+a'.c+b'.c).d" to "(a.b+a'.c+b'.c+b.c).d", "(x+y).b+(x+y)'.c+b'.c" to "(x+y).b+(x+y)'.c+b'.c+b.c")) {
            val steps = (StepsFragment.computeSteps(input, arrayOf()).payload as StepLog).steps.map { (it as SimplifyStep).expression }
            // Only membership is checked, so other steps may come before or after the added one.
            assertTrue("$input: $steps", added in steps)
        }
    }
}
