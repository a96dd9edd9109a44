package tables

import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import almetix.haze.rensator.ui.simplify.SimplifierViewModel
import almetix.haze.rensator.ui.soppos.SoPPoSFragment
import almetix.haze.rensator.ui.kmap.KMapFragment
import almetix.haze.rensator.ui.kmap.TermValue
import almetix.haze.rensator.ui.soppos.SopPosViewModel.GeneratingStatus
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import android.widget.CheckBox
import androidx.core.os.bundleOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tables.TablesHost.waitUntil

/** Issue 7: the SoP/PoS screen from the app's start, and its canonical and minimal answers. */
@RunWith(RobolectricTestRunner::class)
class SopPosTest {
    private fun boxes(f: SoPPoSFragment) = f.checkBoxes!!.map { it as CheckBox }

    /** Checks exactly these terms, then returns the canonical SoP, the canonical PoS and the minimal answer. */
    private fun answers(f: SoPPoSFragment, terms: List<Int>): List<String> {
        boxes(f).forEachIndexed { i, box -> box.isChecked = i in terms }
        val canon = listOf(f.binding.viewThree, f.binding.viewTwo).map {
            f.viewModel.tableGeneratingStatus.value = GeneratingStatus.NONE
            it.performClick()
            waitUntil { f.viewModel.tableGeneratingStatus.value == GeneratingStatus.DONE_SOLVING }
            f.binding.subtitleText.text.toString()
        }
        val minimal = SimplifierViewModel.simplifyExpression(canon[0].ifEmpty { canon[1] }).let { runCatching { it.getResult() }.getOrDefault("" + it.errorMessage) }
        return canon + minimal
    }

    private fun open(main: MainActivity, args: android.os.Bundle?): SoPPoSFragment =
        TablesHost.open<SoPPoSFragment>(main, R.id.soppoSopKmapFragment, args).also { f -> if (args != null) waitUntil { f.checkBoxes != null } }

    @Test fun homeCountGivesTheGridAndCheckedTermsGiveTheAnswers() {
        val main = TablesHost.main()
        val f = TablesHost.fromHome<SoPPoSFragment>(main) { it.binding.soppos3Button }
        waitUntil { f.checkBoxes?.size == 8 }
        assertEquals(listOf("A'.B'.C + A'.B.C + A.B'.C + A.B.C", "(A+B+C) . (A+B'+C) . (A'+B+C) . (A'+B'+C)", "C"), answers(f, listOf(1, 3, 5, 7)))
        val none = answers(f, emptyList())
        assertEquals(listOf("", "0"), listOf(none[0], none[2]))
        val all = answers(f, (0..7).toList())
        assertEquals(listOf("", "1"), listOf(all[1], all[2]))
        assertEquals(listOf("A.B'.C", "AB'C"), answers(f, listOf(5)).let { listOf(it[0], it[2]) })
        // The minimal answer through the screen: open the answer in the Simplifier.
        f.binding.fab.performClick()
        TablesHost.clickInDialog(f.getString(R.string.sop_pos_open_simplifier))
        val s = TablesHost.current<SimplifierFragment>(main)
        waitUntil { s.simplifierViewModel.result.value != null }
        assertEquals("AB'C", s.binding.resultText.text.toString().replace(" ", ""))
    }

    @Test fun quickSoPPoSFromAnExpressionAndHistoryRestoreTheCheckedTerms() {
        val main = TablesHost.main()
        val home = TablesHost.current<almetix.haze.rensator.ui.home.HomeFragment>(main)
        home.binding.inputField.setText("A.B+C")
        val f = TablesHost.fromHome<SoPPoSFragment>(main) { it.binding.quickSopposButton }
        waitUntil { f.checkBoxes?.size == 8 }
        assertEquals("01010111", boxes(f).joinToString("") { if (it.isChecked) "1" else "0" })
        answers(f, listOf(2, 6))
        // A new start variable rebuilds the grid with the terms that solving reads.
        val grid = f.checkBoxes
        f.viewModel.variableListStart.value = 'P'
        waitUntil { f.checkBoxes !== grid }
        assertEquals("00100010", boxes(f).joinToString("") { if (it.isChecked) "1" else "0" })
        val saved = runBlocking { History.historyDao.getRecent(5) }.first { it.type == HistoryType.SOP_POS }
        val again = open(main, bundleOf("arg_deep_data" to saved.data))
        assertEquals("00100010", boxes(again).joinToString("") { if (it.isChecked) "1" else "0" })
        answers(again, listOf(2, 6))
        again.binding.fab.performClick()
        TablesHost.clickInDialog(again.getString(R.string.sop_pos_open_kmap))
        val map = TablesHost.current<KMapFragment>(main)
        assertEquals(listOf(2, 6), map.binding.kMapView.currentKMap.flatten().filter { it.value == TermValue.SELECTED }.map { it.term }.sorted())
    }

    @Test fun openedWithoutArgumentsWaitsForACount() {
        val f = open(TablesHost.main(), null)
        f.binding.inputField.setText("2")
        f.binding.extendedFab.performClick()
        waitUntil { f.checkBoxes?.size == 4 }
    }
}
