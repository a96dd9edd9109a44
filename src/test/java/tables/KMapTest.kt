/*
 * Drives the Karnaugh map screen from home and by direct navigation. Cells are tapped with real
 * touch events, each tap is followed by a wait for the solver, and the answer card, cell texts and
 * group outlines are read back. Other tests leave the map for the Simplifier, the circuit screen,
 * history and the share sheet, and check what those screens receive. TablesHost.free runs after
 * every test.
 */
package tables

import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.home.HomeFragment
import almetix.haze.rensator.ui.kmap.KMapFragment
import almetix.haze.rensator.ui.kmap.KMapViewModel.SolvingState
import almetix.haze.rensator.ui.kmap.TermValue
import almetix.haze.rensator.ui.obravio.ObraVioFragment
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import android.widget.Button
import android.widget.EditText
import org.junit.After
import org.robolectric.shadows.ShadowDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import kmap.ui.KBoxView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tables.TablesHost.waitUntil

/** The K-map screen from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class KMapTest {
    /**
     * The model's cells flattened row by row, as opposed to the views in the grid.
     */
    private fun KMapFragment.cells() = binding.kMapView.currentKMap.flatten()

    private fun KMapFragment.solved(action: () -> Unit): String {
        // Setting NONE first makes the wait below see a new DONE, not one left over from an
        // earlier solve.
        viewModel.solvingState.value = SolvingState.NONE
        action()
        waitUntil { viewModel.solvingState.value == SolvingState.DONE }
        // The answer card's shown text with its line breaks removed.
        return TablesHost.texts(binding.constraintOne).replace("\n", "")
    }

    /** The cell views of the map's grid, in the order the grid lays them out. */
    private fun KMapFragment.cellViews() = binding.kMapView.gridView.let { g -> (0 until g.childCount).map { g.getChildAt(it) as KBoxView } }

    /** The text each cell shows, by its term. */
    private fun KMapFragment.shown() = cellViews().associate { it.mKBox.term to it.value }

    /** A finger's tap on a shown view: down and up at its centre. */
    private fun touch(v: View) {
        // A hidden or unmeasured view fails the test here instead of silently ignoring the touch.
        assertTrue(v.isShown && v.width > 0 && v.height > 0)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { v.dispatchTouchEvent(MotionEvent.obtain(t, t, it, v.width / 2f, v.height / 2f, 0)) }
        TablesHost.idle()
    }

    /** Presses back until the screen changes: a running tour and the keyboard take a press first. */
    private fun back(main: MainActivity) {
        val screen = TablesHost.current<Fragment>(main)
        // At most three presses; once the current fragment has changed, the remaining rounds do
        // nothing.
        repeat(3) { if (TablesHost.current<Fragment>(main) === screen) { main.onBackPressed(); TablesHost.idle() } }
    }

    /** Taps the cells of these terms as the user does: a touch on each cell's view in the grid. */
    private fun KMapFragment.tap(vararg terms: Int) = terms.forEach { t -> touch(cellViews().first { it.mKBox.term == t }) }

    /** Waits until the answer card shows this answer. */
    private fun KMapFragment.showsAnswer(answer: String) = waitUntil { TablesHost.texts(binding.constraintOne).replace("\n", "") == answer }

    /** Taps each cell in turn, waiting for the answer after each tap. */
    private fun KMapFragment.tapSolved(vararg terms: Int) = terms.map { solved { tap(it) } }.last()

    @Test fun homeMapTapsCycleEveryCellAndShowAnswerAndGroups() {
        val main = TablesHost.main()
        // The lambda picks the home button; this one gives a three-variable map of 8 cells.
        val f = TablesHost.fromHome<KMapFragment>(main) { it.binding.kmap3Button }
        assertEquals(8, f.cellViews().size)
        f.tapSolved(0)
        // Each tap cycles a cell: empty, then 1, then X, then empty again.
        assertEquals("1", f.shown()[0])
        f.tapSolved(0)
        assertEquals("X", f.shown()[0])
        f.tapSolved(0)
        assertEquals("", f.shown()[0])
        // Even terms are where C is 0, so 0, 2, 4 and 6 give C'.
        assertEquals("C'", f.tapSolved(0, 2, 4, 6))
        // Each even cell carries exactly one group and each odd cell none.
        assertTrue(f.cells().all { (it.groups.size == 1) == (it.term % 2 == 0) })
    }

    @Test fun posAndVerticalTogglesChangeWhatTheMapShows() {
        val f = TablesHost.fromHome<KMapFragment>(TablesHost.main()) { it.binding.kmap3Button }
        f.tapSolved(0, 2, 4, 6)
        val outlines = { f.cells().associate { it.term to it.groups.toString() } }
        val wide = outlines()
        // Turning the map solves it again: its outlines are the turned map's without another tap.
        assertEquals("C'", f.solved { touch(f.binding.actionButton2) })
        assertEquals(2, f.binding.kMapView.gridView.numColumns)
        // Turned, the two-column grid reads row by row as 0 4, 1 5, 3 7, 2 6. That is B and C in
        // Gray-code order down the side and A across.
        assertEquals(listOf(0, 4, 1, 5, 3, 7, 2, 6), f.cellViews().map { it.mKBox.term })
        val turned = outlines()
        assertTrue(turned != wide)
        // Solving again with the floating button must draw the same outlines the turn drew.
        f.solved { touch(f.binding.fab) }
        assertEquals(turned, outlines())
        // actionButton3 switches to product of sums: the selected cells now show 0, and zeros at
        // every even term give (C).
        assertEquals("(C)", f.solved { touch(f.binding.actionButton3) })
        assertEquals(listOf("0", "0", "", ""), listOf(0, 2, 1, 3).map { f.shown()[it] })
    }

    @Test fun answerOpensInTheSimplifierAndCircuitAndTheMapStaysOnReturn() {
        val main = TablesHost.main()
        val f = TablesHost.fromHome<KMapFragment>(main) { it.binding.kmap2Button }
        // With two variables, terms 2 and 3 are where A is 1.
        assertEquals("A", f.tapSolved(2, 3))
        touch(f.binding.cardTwo)
        // Tapping the answer card opens a dialog; this choice opens the Simplifier.
        TablesHost.clickInDialog(f.getString(R.string.kmap_open_simplifier))
        back(main)
        // Back from the Simplifier, the same map and answer are still shown.
        f.showsAnswer("A")
        assertEquals(mapOf(0 to "", 1 to "", 2 to "1", 3 to "1"), f.shown())

        touch(f.binding.cardTwo)
        TablesHost.clickInDialog(f.getString(R.string.kmap_open_circuit))
        val circuit = TablesHost.current<ObraVioFragment>(main)
        assertEquals("F = A", circuit.binding.titleText.text.toString())
        assertTrue(circuit.binding.circuitCard.isShown)
    }

    @Test fun openingTheMapAgainStartsAnEmptyMap() {
        val main = TablesHost.main()
        TablesHost.fromHome<KMapFragment>(main) { it.binding.kmap2Button }.tapSolved(1, 3)
        back(main)
        val again = TablesHost.fromHome<KMapFragment>(main) { it.binding.kmap2Button }
        // A new visit shows none of the earlier map's values.
        assertEquals(listOf("", "", "", ""), again.cellViews().map { it.value })
        assertEquals("A", again.tapSolved(2, 3))
    }

    @Test fun quickMapFromExpressionFillCopyAndOpenElsewhere() {
        val main = TablesHost.main()
        TablesHost.current<HomeFragment>(main).binding.inputField.setText("A.B+C")
        // The quick map is built from the home input: A.B+C selects 1, 3, 5 and 7 for C, and 6 and
        // 7 for AB.
        val f = TablesHost.fromHome<KMapFragment>(main) { it.binding.quickKmapButton }
        waitUntil { f.viewModel.solvingState.value == SolvingState.DONE }
        assertEquals(listOf(1, 3, 5, 6, 7), f.cells().filter { it.value == TermValue.SELECTED }.map { it.term }.sorted())
        // button2 makes the answer 1, and materialButton then makes it 0.
        assertEquals("1", f.solved { f.binding.button2.performClick() })
        assertEquals("0", f.solved { f.binding.materialButton.performClick() })
        // On the cleared map, terms 1 and 3 give A'C.
        f.tapSolved(1, 3)
        // A long click on the answer card copies the answer to the clipboard.
        f.binding.cardTwo.performLongClick()
        val clip = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("A'C", clip.primaryClip!!.getItemAt(0).text.toString())
        touch(f.binding.cardTwo)
        TablesHost.clickInDialog(f.getString(R.string.kmap_open_simplifier))
        val simplifier = TablesHost.current<androidx.fragment.app.Fragment>(main) as SimplifierFragment
        assertEquals("A'C", simplifier.binding.inputField.text.toString())
    }

    @Test fun savedMapReopensFromHistory() {
        val main = TablesHost.main()
        val f = TablesHost.open<KMapFragment>(main, R.id.kmapFragment, bundleOf("varCount" to 4))
        // The variable-names sheet is premium: a free user's touch opens the locked dialog.
        val t = SystemClock.uptimeMillis()
        // Raw touch events rather than performClick, as from a free user's finger.
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { f.binding.button3.dispatchTouchEvent(MotionEvent.obtain(t, t, it, 1f, 1f, 0)) }
        TablesHost.idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        TablesHost.premium(main)
        // With premium set, a plain click opens the variable-names sheet.
        f.binding.button3.performClick()
        TablesHost.idle()
        val sheet = (f.childFragmentManager.findFragmentByTag("vs-dialog") as androidx.fragment.app.DialogFragment).requireView()
        "PQRS".forEachIndexed { i, c -> (TablesHost.find(sheet) { it is EditText && it.text.toString() == "ABCD"[i].toString() } as EditText).setText(c.toString()) }
        TablesHost.find(sheet) { it is Button && it.text == main.getString(android.R.string.ok) }!!.performClick()
        TablesHost.idle()
        assertEquals("PQRS", f.binding.button3.text.toString())
        f.viewModel.showResult.value = false
        f.tap(0, 2, 8, 10)
        // Solving with the floating button stores the map in history, which waitForSaved reads
        // back.
        f.solved { f.binding.fab.performClick() }
        val saved = waitForSaved()
        val again = TablesHost.open<KMapFragment>(main, R.id.kmapFragment, bundleOf("arg_deep_data" to saved))
        assertEquals(listOf(0, 2, 8, 10), again.cells().filter { it.value == TermValue.SELECTED }.map { it.term }.sorted())
        // The corners 0, 2, 8 and 10 give B'D', written with the new names as Q'S'.
        again.showsAnswer("Q'S'")
    }

    @Test fun saveShareSheetShowsTheMapsLink() {
        val main = TablesHost.main()
        TablesHost.premium(main)
        val f = TablesHost.fromHome<KMapFragment>(main) { it.binding.kmap3Button }
        touch(f.binding.actionButton2)
        // Cell 3 is tapped twice and becomes X; term 1 grouped with the don't-care 3 gives A'C.
        assertEquals("A'C", f.tapSolved(1, 3, 3))
        touch(f.binding.cardTwo)
        TablesHost.clickInDialog(f.getString(R.string.common_save_share))
        val link = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.text_share_link)
        assertTrue(link.isShown)
        // SharedLinkTest opens this link through Loading.
        assertEquals("http://tables.example/app?tx=kmap&ic=3&dt=1xm+3xd&ori=V", link.text.toString())
    }

    /**
     * JUnit runs this after every test, including failed ones.
     */
    @After fun free() = TablesHost.free()

    private fun waitForSaved(): String {
        var data: String? = null
        // Polls the five newest history rows for a K-map item that has data; the lambda's last
        // expression is the condition.
        waitUntil { data = runBlocking { History.historyDao.getRecent(5) }.firstOrNull { it.type == HistoryType.K_MAP }?.data; data != null }
        // data is non-null here, since waitUntil throws rather than returning while it is still
        // null.
        return data!!
    }
}
