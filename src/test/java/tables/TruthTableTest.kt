package tables

import almetix.haze.rensator.R
import almetix.haze.rensator.ui.soppos.SoPPoSFragment
import almetix.haze.rensator.ui.ttable.TTableFragment
import almetix.haze.rensator.ui.ttable.TTableViewModel.CalculatorStatus
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import tables.TablesHost.texts
import tables.TablesHost.waitUntil

/** Issue 6: the truth-table screen from the app's start. */
@RunWith(RobolectricTestRunner::class)
class TruthTableTest {
    @After fun free() = TablesHost.free()

    private fun run(f: TTableFragment, exp: String, vararg extras: String) {
        f.binding.inputField.setText(exp)
        extras.forEach { f.binding.viewOne.performClick() }
        extras.forEachIndexed { i, e -> f.viewModel.extraExpressions.value!![i].expression = e }
        f.viewModel.calculatorStatus.value = CalculatorStatus.NONE
        f.binding.extendedFab.performClick()
        waitUntil { f.viewModel.calculatorStatus.value.let { it == CalculatorStatus.DONE || it == CalculatorStatus.ERROR } }
    }

    private fun cells(f: TTableFragment) = (0 until f.binding.expandableGrid.adapter.count)
        .joinToString("") { (f.binding.expandableGrid.adapter.getItem(it) as TextView).text }

    private fun share(f: TTableFragment, label: Int) {
        f.binding.fab.performClick()
        TablesHost.clickInDialog(f.getString(label))
    }

    private fun openTable(): TTableFragment {
        val main = TablesHost.main()
        return TablesHost.fromHome(main) { it.binding.cardTtable }
    }

    @Test fun typedExpressionGivesItsTableOrTheInvalidMessage() {
        val f = openTable()
        run(f, "A.B+C'")
        assertEquals("A\nB\nC\nFn\n", (0 until 4).joinToString("") { (f.binding.gridView.adapter.getItem(it) as Pair<*, *>).first.toString() + "\n" })
        assertEquals("0001" + "0010" + "0101" + "0110" + "1001" + "1010" + "1101" + "1111", cells(f))
        run(f, "A.+")
        assertEquals(View.VISIBLE, f.binding.hintView.visibility)
        assertTrue(texts(f.binding.hintView), texts(f.binding.hintView).isNotBlank())
    }

    @Test fun compareIsLockedForFreeAndGroupsEqualColumnsForPremium() {
        val f = openTable()
        run(f, "A⇒B", "A'+B", "A.B")
        share(f, R.string.qpm_label)
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)
        assertEquals(null, f.viewModel.comparedGroups.value)
        TablesHost.premium(f.requireContext())
        share(f, R.string.qpm_label)
        assertEquals(listOf(listOf(2, 3)), f.viewModel.comparedGroups.value!!.map { it.toList() })
    }

    @Test fun mintermsGoToSoPPoSAndHistoryReopensTheTable() {
        val f = openTable()
        run(f, "A'B+AB'")
        share(f, R.string.qpm_term_symbols)
        waitUntil { TablesHost.current<androidx.fragment.app.Fragment>(f.requireActivity() as almetix.haze.rensator.main.MainActivity) is SoPPoSFragment }
        val main = f.requireActivity() as almetix.haze.rensator.main.MainActivity
        val s = TablesHost.current<SoPPoSFragment>(main)
        waitUntil { s.viewModel.checkedTerms?.toList() == listOf(false, true, true, false) }
        val saved = runBlocking { History.historyDao.getRecent(5) }.first { it.type == HistoryType.T_TABLE }
        val again = TablesHost.open<TTableFragment>(main, R.id.truthTableFragment, bundleOf("arg_deep_data" to saved.data))
        waitUntil { again.viewModel.calculatorStatus.value == CalculatorStatus.DONE }
        assertEquals("A'B+AB'", again.binding.inputField.text.toString().replace(" ", ""))
    }
}
