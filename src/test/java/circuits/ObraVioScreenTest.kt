/*
 * Drives the circuit generator screen opened from home. generate types an expression, taps the
 * generate button and waits for the view model to report DONE. It then drains the render tasks
 * before reading the two image views' bitmaps. Drawings are compared with Bitmap.sameAs, so each
 * assertion shows that a setting changed the pixels. One test covers the options, the saved
 * history entry and invalid input; the other covers the premium lock on the gate and form toggles.
 */
package circuits

import almetix.haze.rensator.R
import almetix.haze.rensator.ui.history.HistoryDialogFragment
import almetix.haze.rensator.ui.obravio.ObraVioFragment
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifyStatus
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.AsyncTask
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.fakes.RoboMenuItem
import premium.LearnBinding
import java.util.concurrent.atomic.AtomicBoolean

/** The circuit generator screen from the app's start (home card -> circuitFragment). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ObraVioScreenTest {
    /**
     * Runs after every test so the premium state set here does not carry over to other tests.
     */
    @After fun free() { LearnBinding.instance = null; FirebaseFirestore.resetForTest() }

    /**
     * Null when the image has no drawable or a drawable that is not a BitmapDrawable.
     */
    private fun bmp(v: ImageView): Bitmap? = (v.drawable as? BitmapDrawable)?.bitmap

    /** Lets the queued render tasks finish and deliver. */
    private fun drain() {
        val done = AtomicBoolean()
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker completes only after
        // every render task queued before it. The idle that follows delivers their results on the
        // main thread.
        AsyncTask.SERIAL_EXECUTOR.execute { done.set(true) }
        CircuitsHost.waitFor { done.get() }
        CircuitsHost.idle()
    }

    /** Types the expression, taps generate, waits for the simplification and the drawings. */
    private fun ObraVioFragment.generate(exp: String): Pair<Bitmap?, Bitmap?> {
        binding.expressionInput.setText(exp)
        binding.generateFab.performClick()
        // The simplification finishes first and the drawings are queued after it, which is why
        // drain follows.
        CircuitsHost.waitFor { viewModel.getSimplifyStatus().value == SimplifyStatus.DONE }
        drain()
        return bmp(binding.imageOne) to bmp(binding.imageTwo)
    }

    private fun touch(v: View) {
        val t = SystemClock.uptimeMillis()
        // A down and an up at the same instant and point make a tap through the view's touch
        // handling, not through performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1f, 1f, 0))
        CircuitsHost.idle()
    }

    @Test fun drawsBothCircuitsOptionsChangeThemHistoryReopensAndInvalidInputHidesThem() {
        val f: ObraVioFragment = CircuitsHost.fromHome(R.id.cardCircuit)
        val (common, simplified) = f.generate("AB+AB'")
        // The title shows the entered expression and the subtitle its simplified form: AB+AB'
        // reduces to A.
        assertEquals("F = AB+AB'", f.binding.titleText.text.toString())
        assertEquals("Fn = A", f.binding.subtitleText.text.toString())
        assertEquals(View.VISIBLE, f.binding.circuitCard.visibility)
        // The simplified circuit differs from the common one, so the two images hold separate
        // drawings.
        assertFalse(common!!.sameAs(simplified!!))

        // Combined gates change the negated gates' drawing: the expression holds one.
        val plain = f.generate("(AB)'+C").first!!
        // Each option is applied by regenerating the same expression, so each new bitmap differs
        // from the previous one only by that option.
        f.binding.showLabelsChip.isChecked = true
        val labelled = f.generate("(AB)'+C").first!!
        assertFalse(labelled.sameAs(plain))
        f.binding.combinedGatesChip.isChecked = true
        val combined = f.generate("(AB)'+C").first!!
        assertFalse(combined.sameAs(labelled))

        // Saved with its options; the history menu's dialog hands the entry back and the screen redraws it.
        val saved = runBlocking { History.historyDao.getRecent(5) }.first { it.type == HistoryType.CIRCUIT_GEN }
        assertEquals(true, JSONObject(saved.data).getBoolean("showLabels"))
        // The options and the input are cleared, so the restored state can only come from the
        // saved entry.
        f.binding.showLabelsChip.isChecked = false
        f.binding.combinedGatesChip.isChecked = false
        f.binding.expressionInput.setText("")
        f.onOptionsItemSelected(RoboMenuItem(2131361864))
        CircuitsHost.idle()
        val dialog = f.childFragmentManager.findFragmentByTag("manual-history-dialog") as HistoryDialogFragment
        // The image is cleared so the later sameAs shows a new drawing, not the old one left in
        // place.
        f.binding.imageOne.setImageDrawable(null)
        // Calls the dialog's selection callback directly with the saved data, as choosing that
        // entry would.
        dialog.onSelected!!.invoke(saved.data)
        CircuitsHost.waitFor { f.viewModel.getSimplifyStatus().value == SimplifyStatus.DONE }
        drain()
        assertEquals("(AB)'+C", f.binding.expressionInput.text.toString())
        assertTrue(f.binding.showLabelsChip.isChecked && f.binding.combinedGatesChip.isChecked)
        assertTrue(bmp(f.binding.imageOne)!!.sameAs(combined))

        // An expression that does not parse hides both the circuit card and the diagram card.
        f.generate("A+*B")
        assertEquals(View.GONE, f.binding.circuitCard.visibility)
        assertEquals(View.GONE, f.binding.diagramCard.visibility)
    }

    @Test fun nandAndNorAreLockedForAFreeUserAndDrawnForPremium() {
        val f: ObraVioFragment = CircuitsHost.fromHome(R.id.cardCircuit)
        val (common, simplified) = f.generate("AB+C")
        touch(f.binding.nandButton)
        // For a free user the tap opens the premium dialog instead of switching the gates.
        assertTrue(CircuitsHost.dialogText().contains(f.getString(R.string.premium_feature_dialog_title)))

        // Writes a premium package for a user id and binds to that id. waitFor polls until the
        // feature reports unlocked, because the lookup finishes off the main looper.
        FirebaseFirestore.getInstance().collection("Packages").document("tester")
            .set(mapOf("CurrentPackage" to "premium", "Period" to 30, "StartDate" to org.joda.time.DateTime().toString()))
        LearnBinding.getInstance().setUserId("tester")
        CircuitsHost.waitFor { LearnBinding.getInstance().isFeatureUnlocked("NAND_NOR_CIRCUITS") }
        val drawn = mutableListOf(common!!, simplified!!)
        for ((group, button, image) in listOf(
            Triple(f.binding.gateToggleGroup, f.binding.nandButton, f.binding.imageOne),
            Triple(f.binding.gateToggleGroup, f.binding.norButton, f.binding.imageOne),
            Triple(f.binding.formToggleGroup, f.binding.sopButton, f.binding.imageTwo),
            Triple(f.binding.formToggleGroup, f.binding.posButton, f.binding.imageTwo))) {
            // Each check switches the gate type or the form. The result must differ from every
            // earlier bitmap, including the first pair.
            group.check(button.id)
            drain()
            val b = bmp(image)!!
            assertTrue(drawn.none { it.sameAs(b) })
            drawn.add(b)
        }
    }
}
