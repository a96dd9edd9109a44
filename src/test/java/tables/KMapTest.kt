package tables

import almetix.haze.rensator.R
import almetix.haze.rensator.ui.home.HomeFragment
import almetix.haze.rensator.ui.kmap.KMapFragment
import almetix.haze.rensator.ui.kmap.KMapViewModel.SolvingState
import almetix.haze.rensator.ui.kmap.TermValue
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import android.content.ClipboardManager
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.Button
import android.widget.EditText
import org.junit.After
import org.robolectric.shadows.ShadowDialog
import androidx.core.os.bundleOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tables.TablesHost.waitUntil

/** Issue 8: the K-map screen from the app's start. */
@RunWith(RobolectricTestRunner::class)
class KMapTest {
    private fun KMapFragment.cells() = binding.kMapView.currentKMap.flatten()

    private fun KMapFragment.solved(action: () -> Unit): String {
        viewModel.solvingState.value = SolvingState.NONE
        action()
        waitUntil { viewModel.solvingState.value == SolvingState.DONE }
        return TablesHost.texts(binding.constraintOne).replace("\n", "")
    }

    /** Taps the cells of these terms as the user does, through the map's grid adapter. */
    private fun KMapFragment.tap(vararg terms: Int) {
        val grid = binding.kMapView.gridView
        terms.forEach { t -> grid.adapter.getView(cells().indexOfFirst { it.term == t }, null, grid).performClick() }
    }

    /** Taps each cell in turn, waiting for the answer after each tap. */
    private fun KMapFragment.tapSolved(vararg terms: Int) = terms.map { solved { tap(it) } }.last()

    @Test fun homeMapTapsCycleCellsAndShowAnswerAndGroups() {
        val main = TablesHost.main()
        val f = TablesHost.fromHome<KMapFragment>(main) { it.binding.kmap3Button }
        assertEquals(8, f.cells().size)
        f.tapSolved(0, 0)
        assertEquals(TermValue.DONT_CARE, f.cells().first { it.term == 0 }.value)
        f.tapSolved(0)
        assertEquals(TermValue.NONE, f.cells().first { it.term == 0 }.value)
        assertEquals("C'", f.tapSolved(0, 2, 4, 6))
        assertTrue(f.cells().all { (it.groups.size == 1) == (it.term % 2 == 0) })
        assertEquals("(C)", f.solved { f.binding.actionButton3.performClick() })
    }

    @Test fun quickMapFromExpressionFillCopyAndOpenElsewhere() {
        val main = TablesHost.main()
        TablesHost.current<HomeFragment>(main).binding.inputField.setText("A.B+C")
        val f = TablesHost.fromHome<KMapFragment>(main) { it.binding.quickKmapButton }
        waitUntil { f.viewModel.solvingState.value == SolvingState.DONE }
        assertEquals(listOf(1, 3, 5, 6, 7), f.cells().filter { it.value == TermValue.SELECTED }.map { it.term }.sorted())
        assertEquals("1", f.solved { f.binding.button2.performClick() })
        assertEquals("0", f.solved { f.binding.materialButton.performClick() })
        f.tapSolved(1, 3)
        f.binding.cardTwo.performLongClick()
        val clip = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("A'C", clip.primaryClip!!.getItemAt(0).text.toString())
        f.binding.cardTwo.performClick()
        TablesHost.clickInDialog(f.getString(R.string.kmap_open_simplifier))
        val simplifier = TablesHost.current<androidx.fragment.app.Fragment>(main) as SimplifierFragment
        assertEquals("A'C", simplifier.binding.inputField.text.toString())
    }

    @Test fun savedMapReopensFromHistory() {
        val main = TablesHost.main()
        val f = TablesHost.open<KMapFragment>(main, R.id.kmapFragment, bundleOf("varCount" to 4))
        // The variable-names sheet is premium: a free user's touch opens the locked dialog.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { f.binding.button3.dispatchTouchEvent(MotionEvent.obtain(t, t, it, 1f, 1f, 0)) }
        TablesHost.idle()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        TablesHost.premium(main)
        f.binding.button3.performClick()
        TablesHost.idle()
        val sheet = (f.childFragmentManager.findFragmentByTag("vs-dialog") as androidx.fragment.app.DialogFragment).requireView()
        "PQRS".forEachIndexed { i, c -> (TablesHost.find(sheet) { it is EditText && it.text.toString() == "ABCD"[i].toString() } as EditText).setText(c.toString()) }
        TablesHost.find(sheet) { it is Button && it.text == main.getString(android.R.string.ok) }!!.performClick()
        TablesHost.idle()
        assertEquals("PQRS", f.binding.button3.text.toString())
        f.viewModel.showResult.value = false
        f.tap(0, 2, 8, 10)
        f.solved { f.binding.fab.performClick() }
        val saved = waitForSaved()
        val again = TablesHost.open<KMapFragment>(main, R.id.kmapFragment, bundleOf("arg_deep_data" to saved))
        assertEquals(listOf(0, 2, 8, 10), again.cells().filter { it.value == TermValue.SELECTED }.map { it.term }.sorted())
        assertEquals("Q'S'", again.solved { again.binding.extendedFab.performClick() })
    }

    @After fun free() = TablesHost.free()

    private fun waitForSaved(): String {
        var data: String? = null
        waitUntil { data = runBlocking { History.historyDao.getRecent(5) }.firstOrNull { it.type == HistoryType.K_MAP }?.data; data != null }
        return data!!
    }
}
