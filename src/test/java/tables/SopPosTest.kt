/*
 * Drives the SoP/PoS screen under Robolectric the way a user reaches it: from the home buttons,
 * from a typed expression, from history or by direct navigation. Each test waits for the grid of
 * term check boxes. It then uses answers() to set the checked terms and solve, reads the canonical
 * sum and product from the subtitle, and gets the minimal form from
 * SimplifierViewModel.simplifyExpression. TablesHost launches the app, taps only views that are
 * shown, and waits. free() runs after every test and returns the user to the free tier, since one
 * test makes the user premium.
 */
package tables

import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import almetix.haze.rensator.ui.simplify.SimplifierViewModel
import almetix.haze.rensator.ui.soppos.SoPPoSFragment
import almetix.haze.rensator.ui.kmap.KMapFragment
import almetix.haze.rensator.ui.kmap.KMapView
import almetix.haze.rensator.ui.kmap.TermValue
import almetix.haze.rensator.ui.soppos.SopPosViewModel.GeneratingStatus
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import almetix.haze.rensator.ui.home.HomeFragment
import almetix.haze.rensator.ui.obravio.ObraVioFragment
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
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
import tables.TablesHost.waitUntil

/** The SoP/PoS screen from the app's start, on a phone 360 dp wide, and its canonical and minimal answers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
class SopPosTest {
    @After fun free() = TablesHost.free()

    /**
     * The grid must already exist, so callers wait for a non-null checkBoxes first; otherwise the
     * !! fails the test.
     */
    private fun boxes(f: SoPPoSFragment) = f.checkBoxes!!.map { it as CheckBox }

    /** Taps the term boxes so that exactly these are checked, then returns the canonical SoP, the canonical PoS and the minimal answer. */
    private fun answers(f: SoPPoSFragment, terms: List<Int>): List<String> {
        // Box i stands for term i and a tap toggles it, so only boxes whose state differs are
        // tapped; from all eight checked, terms [5] taps every box except box 5.
        boxes(f).forEachIndexed { i, box -> if (box.isChecked != i in terms) TablesHost.tap(box) }
        // viewThree is solved first and viewTwo second, so canon[0] is the canonical SoP and
        // canon[1] the PoS, as the assertions show. The screen is left solved as PoS, which the
        // K-map check in the second test relies on.
        val canon = listOf(f.binding.viewThree, f.binding.viewTwo).map {
            TablesHost.tap(it)
            waitUntil { f.viewModel.tableGeneratingStatus.value == GeneratingStatus.DONE_SOLVING }
            f.binding.subtitleText.text.toString()
        }
        // The minimal form comes from the SoP, or from the PoS when the SoP is empty: with no
        // terms checked the SoP is empty and the PoS gives 0, while with all checked the SoP gives
        // 1. A failing getResult becomes its error message as text, so an assertion shows it
        // instead of throwing.
        val minimal = SimplifierViewModel.simplifyExpression(canon[0].ifEmpty { canon[1] }).let { runCatching { it.getResult() }.getOrDefault("" + it.errorMessage) }
        return canon + minimal
    }

    /**
     * Goes straight to the destination, not through home; the wait for a grid applies only with
     * arguments, since without them the screen has no grid until a count is entered.
     */
    private fun open(main: MainActivity, args: android.os.Bundle?): SoPPoSFragment =
        TablesHost.open<SoPPoSFragment>(main, R.id.soppoSopKmapFragment, args).also { f -> if (args != null) waitUntil { f.checkBoxes != null } }

    @Test fun homeCountGivesTheGridAndCheckedTermsGiveTheAnswers() {
        val main = TablesHost.main()
        val f = TablesHost.fromHome<SoPPoSFragment>(main) { it.binding.soppos3Button }
        waitUntil { f.checkBoxes?.size == 8 }
        // Terms 1, 3, 5 and 7 are the rows with C = 1 (C is the lowest bit, so term 5 is A.B'.C),
        // hence the minimal answer C; the PoS holds the other terms 0, 2, 4 and 6, term 0 being
        // (A+B+C).
        assertEquals(listOf("A'.B'.C + A'.B.C + A.B'.C + A.B.C", "(A+B+C) . (A+B'+C) . (A'+B+C) . (A'+B'+C)", "C"), answers(f, listOf(1, 3, 5, 7)))
        val none = answers(f, emptyList())
        assertEquals(listOf("", "0"), listOf(none[0], none[2]))
        val all = answers(f, (0..7).toList())
        assertEquals(listOf("", "1"), listOf(all[1], all[2]))
        assertEquals(listOf("A.B'.C", "AB'C"), answers(f, listOf(5)).let { listOf(it[0], it[2]) })
        // The minimal answer through the screen: open the answer in the Simplifier.
        TablesHost.tap(f.binding.fab)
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
        // A.B+C is true on terms 1, 3, 5 and 7 (C = 1) and on 6 (A.B), giving 01010111 in box
        // order.
        assertEquals("01010111", boxes(f).joinToString("") { if (it.isChecked) "1" else "0" })
        answers(f, listOf(2, 6))
        // A start letter typed in the Variables sheet renames the columns and keeps the terms that solving reads.
        val grid = f.checkBoxes
        TablesHost.tap(f.binding.viewOne)
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<TextView>(R.id.key_text).setText("p")
        TablesHost.tap(sheet.findViewById(R.id.button_positive))
        waitUntil { f.checkBoxes !== grid }
        assertEquals("P\nQ\nR\nFn\n", TablesHost.texts(f.binding.gridView))
        assertEquals("00100010", boxes(f).joinToString("") { if (it.isChecked) "1" else "0" })
        val saved = runBlocking { History.historyDao.getRecent(5) }.first { it.type == HistoryType.SOP_POS }
        val again = open(main, bundleOf("arg_deep_data" to saved.data))
        assertEquals("00100010", boxes(again).joinToString("") { if (it.isChecked) "1" else "0" })
        // The restored boxes already match, so this taps none and only solves, ending on the PoS.
        answers(again, listOf(2, 6))
        TablesHost.tap(again.binding.fab)
        TablesHost.clickInDialog(again.getString(R.string.sop_pos_open_kmap))
        val map = TablesHost.current<KMapFragment>(main)
        // Solved last as PoS, the map is in ZEROs mode with the unchecked terms marked.
        assertEquals(KMapView.SelectionMode.ZEROs, map.binding.kMapView.selectionMode)
        // The selected cells are exactly the terms left unchecked: 0 to 7 without 2 and 6.
        assertEquals(listOf(0, 1, 3, 4, 5, 7), map.binding.kMapView.currentKMap.flatten().filter { it.value == TermValue.SELECTED }.map { it.term }.sorted())
        waitUntil { TablesHost.texts(map.binding.constraintOne).replace("\n", "") == "(C')(B)" }
    }

    @Test fun everyHomeCountButtonOpensItsGridOfTermBoxes() {
        val main = TablesHost.main()
        for (n in 2..6) {
            val f = TablesHost.fromHome<SoPPoSFragment>(main) { home ->
                home.binding.run { listOf(soppos2Button, soppos3Button, soppos4Button, soppos5Button, soppos6Button)[n - 2] } }
            waitUntil { f.checkBoxes?.size == 1 shl n }
            // Through tap(), this also asserts that the last box of each grid, up to 64 boxes for
            // n = 6, is shown with a size.
            TablesHost.tap(boxes(f).last())
            assertTrue(boxes(f).last().isChecked)
            // Home must be current again before the next round, since fromHome reads the current
            // fragment as the home screen.
            main.onBackPressedDispatcher.onBackPressed()
            waitUntil { TablesHost.current<Fragment>(main) is HomeFragment }
        }
    }

    @Test fun answerOpensAsALogicCircuitAndAsAPictureOfTheTable() {
        val main = TablesHost.main()
        TablesHost.premium(main)
        val f = TablesHost.fromHome<SoPPoSFragment>(main) { it.binding.soppos3Button }
        waitUntil { f.checkBoxes?.size == 8 }
        // Box 5 is A.B'.C, solved as SoP with viewThree, which the circuit title then shows.
        TablesHost.tap(boxes(f)[5])
        TablesHost.tap(f.binding.viewThree)
        waitUntil { f.viewModel.tableGeneratingStatus.value == GeneratingStatus.DONE_SOLVING }
        TablesHost.tap(f.binding.fab)
        TablesHost.clickInDialog(f.getString(R.string.common_save_share))
        val picture = (ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.image_view_image).drawable as BitmapDrawable).bitmap
        assertTrue(picture.width > f.binding.expandableGrid.width && picture.height > f.binding.expandableGrid.height)
        TablesHost.tap(f.binding.fab)
        TablesHost.clickInDialog(f.getString(R.string.sop_pos_open_circuit))
        val circuit = TablesHost.current<ObraVioFragment>(main)
        waitUntil { circuit.binding.titleText.text.isNotEmpty() }
        assertEquals("F = A.B'.C", circuit.binding.titleText.text.toString())
        assertEquals(View.VISIBLE, circuit.binding.circuitCard.visibility)
    }

    @Test fun openedWithoutArgumentsWaitsForACount() {
        val f = open(TablesHost.main(), null)
        f.binding.inputField.setText("2")
        // performClick is used instead of tap(), so this click does not require the button to be
        // shown; a count of 2 gives 4 boxes.
        f.binding.extendedFab.performClick()
        waitUntil { f.checkBoxes?.size == 4 }
    }
}
