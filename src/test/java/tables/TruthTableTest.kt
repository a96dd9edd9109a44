/*
 * Checks the truth-table screen end to end: typed expressions and the drawn grids, and syntax
 * messages in the hint. It also covers the image share, the compare action with extra expressions,
 * and handing minterms to the SoPPoS screen, then reopening the table from history. Every test
 * opens the table from the home card through TablesHost and feeds input with run. Each then waits
 * on the view model's calculator status rather than on fixed delays. Some actions need
 * TablesHost.premium first, and TablesHost.free runs after each test.
 */
package tables

import almetix.haze.rensator.R
import almetix.haze.rensator.ui.soppos.SoPPoSFragment
import almetix.haze.rensator.ui.ttable.TTableFragment
import almetix.haze.rensator.ui.ttable.TTableViewModel.CalculatorStatus
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import tables.TablesHost.texts
import tables.TablesHost.waitUntil

/** The truth-table screen from the app's start, on a phone 360 dp wide. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class TruthTableTest {
    @After fun free() = TablesHost.free()

    /**
     * Clicks viewOne once per extra so extraExpressions gets that many entries, then writes each
     * extra into its slot by index; the clicks must come first or the index lookup has no entry to
     * fill.
     */
    private fun run(f: TTableFragment, exp: String, vararg extras: String) {
        f.binding.inputField.setText(exp)
        extras.forEach { f.binding.viewOne.performClick() }
        extras.forEachIndexed { i, e -> f.viewModel.extraExpressions.value!![i].expression = e }
        // Reset to NONE so the wait below cannot pass on a DONE or ERROR left over from the
        // previous run.
        f.viewModel.calculatorStatus.value = CalculatorStatus.NONE
        TablesHost.tap(f.binding.extendedFab)
        waitUntil { f.viewModel.calculatorStatus.value.let { it == CalculatorStatus.DONE || it == CalculatorStatus.ERROR } }
    }

    /** The texts of a grid's cells as shown; each cell must have a size on screen. */
    private fun shown(grid: ViewGroup) = (0 until grid.childCount).map { grid.getChildAt(it) as TextView }
        .onEach { assertTrue(it.width > 0 && it.height > 0) }.joinToString("") { it.text }

    /**
     * Opens the share sheet from the fab and picks the entry whose text is the given string
     * resource.
     */
    private fun share(f: TTableFragment, label: Int) {
        TablesHost.tap(f.binding.fab)
        TablesHost.clickInDialog(f.getString(label))
    }

    private fun openTable(): TTableFragment {
        val main = TablesHost.main()
        return TablesHost.fromHome(main) { it.binding.cardTtable }
    }

    @Test fun typedExpressionGivesItsTableOrTheSyntaxMessage() {
        val f = openTable()
        run(f, "A.B+C'")
        assertEquals("ABCFn", shown(f.binding.gridView))
        // Rows run from 000 to 111 with Fn last: C' makes rows 000, 010, 100 and 110 end in 1, and
        // A.B adds 111.
        assertEquals("0001" + "0010" + "0101" + "0110" + "1001" + "1010" + "1101" + "1111", shown(f.binding.expandableGrid))
        run(f, "A+(B")
        assertEquals(View.VISIBLE, f.binding.hintView.visibility)
        // An unclosed bracket must show the hint with the missing-bracket message; the hint's text
        // doubles as the failure message.
        assertTrue(texts(f.binding.hintView), texts(f.binding.hintView).contains("Syntax Error: missing )"))
        run(f, "A.+")
        // The '+' is the third character of A.+ and has no operand on its right.
        assertTrue(texts(f.binding.hintView), texts(f.binding.hintView).contains("Syntax Error: operator '+' at position 3 has no operand"))
    }

    @Test fun saveShareImageIsAPictureOfTheTable() {
        val f = openTable()
        TablesHost.premium(f.requireContext())
        run(f, "A.B+C'")
        share(f, R.string.image_label)
        val picture = (ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.image_view_image).drawable as BitmapDrawable).bitmap
        val grid = f.binding.expandableGrid
        // The shown columns side by side, over the formula, the header and the eight rows.
        assertEquals(grid.numColumns * grid.getChildAt(0).width, picture.width)
        assertTrue(picture.height > grid.height)
    }

    @Test fun compareIsLockedForFreeAndGroupsEqualColumnsForPremium() {
        val f = openTable()
        // A⇒B plus two extras; only A⇒B and A'+B agree on all four rows, while A.B differs, for
        // example at A=0, B=0.
        run(f, "A⇒B", "A'+B", "A.B")
        share(f, R.string.qpm_term_symbols)
        // For a free user the compare entry opens a dialog and leaves comparedGroups null.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertEquals(null, f.viewModel.comparedGroups.value)
        TablesHost.premium(f.requireContext())
        share(f, R.string.qpm_term_symbols)
        // With premium, exactly one group is expected, holding the two equal columns.
        assertEquals(listOf(listOf(2, 3)), f.viewModel.comparedGroups.value!!.map { it.toList() })
    }

    @Test fun mintermsGoToSoPPoSAndHistoryReopensTheTable() {
        val f = openTable()
        // A'B+AB' is true only for 01 and 10, so the SoPPoS screen should check minterms 1 and 2.
        run(f, "A'B+AB'")
        share(f, R.string.qpm_label)
        // The hand-off navigates asynchronously, so the test polls for the SoPPoS fragment before
        // reading it.
        waitUntil { TablesHost.current<androidx.fragment.app.Fragment>(f.requireActivity() as almetix.haze.rensator.main.MainActivity) is SoPPoSFragment }
        val main = f.requireActivity() as almetix.haze.rensator.main.MainActivity
        val s = TablesHost.current<SoPPoSFragment>(main)
        waitUntil { s.viewModel.checkedTerms?.toList() == listOf(false, true, true, false) }
        // Takes the newest truth-table entry among the five most recent history rows; runBlocking
        // waits for the DAO call.
        val saved = runBlocking { History.historyDao.getRecent(5) }.first { it.type == HistoryType.T_TABLE }
        // Reopening with the saved data must recompute the table and restore the expression;
        // spaces are stripped before comparing because the field may add them.
        val again = TablesHost.open<TTableFragment>(main, R.id.truthTableFragment, bundleOf("arg_deep_data" to saved.data))
        waitUntil { again.viewModel.calculatorStatus.value == CalculatorStatus.DONE }
        assertEquals("A'B+AB'", again.binding.inputField.text.toString().replace(" ", ""))
    }
}
