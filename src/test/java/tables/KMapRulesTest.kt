/*
 * Solves small Karnaugh maps through the view model with no screen. Each test builds the cell grid
 * and term values by hand and compares the answer to the known minimal form. Each case exercises
 * one rule: wrap-around, corners, don't-cares, constant maps and product of sums.
 */
package tables

import almetix.haze.rensator.ui.kmap.KMapView
import almetix.haze.rensator.ui.kmap.KMapViewModel
import almetix.haze.rensator.ui.kmap.TermValue
import kmap.ui.KBox
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The K-map grouping on maps with known minimal answers. */
@RunWith(RobolectricTestRunner::class)
class KMapRulesTest {
    private fun solve(varCount: Int, ones: List<Int>, dc: List<Int> = emptyList(),
                      mode: KMapView.SelectionMode = KMapView.SelectionMode.ONEs): Pair<String, Array<Array<KBox>>> {
        // Two variables use one row and three use two; every row has four columns, filled by
        // CELL_INDICES.
        val rows = when (varCount) { 2 -> 1; 3 -> 2; else -> 4 }
        val map = Array(rows) { r -> Array(4) { c -> KBox(KMapView.CELL_INDICES[r][c]) } }
        val values = HashMap<Int, TermValue>()
        ones.forEach { values[it] = TermValue.SELECTED }
        // Don't-cares are written after the ones, so a term in both lists ends up as a don't-care.
        dc.forEach { values[it] = TermValue.DONT_CARE }
        // Terms in neither list are NONE.
        map.flatten().forEach { it.value = values[it.term] ?: TermValue.NONE }
        val data = KMapView.KMapData(varCount, values, arrayOf("A", "B", "C", "D"), KMapView.KMapOrientation.HORIZONTAL, mode)
        val answer = KMapViewModel().computeAnswer(data, map)
        // Each pair's first value is printed, joined with the answer's label between them, or with
        // nothing when the label is null.
        return answer.pairs.joinToString(answer.label ?: "") { it.first.toString() } to map
    }

    @Test fun twoVariables() = assertEquals("B", solve(2, listOf(1, 3)).first)

    /**
     * Terms 0, 2, 4 and 6 are where C is 0, and the group wraps from the first column to the last.
     */
    @Test fun threeVariablesWrapAround() = assertEquals("C'", solve(3, listOf(0, 2, 4, 6)).first)

    @Test fun fourVariableCornersAreOneGroup() {
        val (answer, map) = solve(4, listOf(0, 2, 8, 10))
        assertEquals("B'D'", answer)
        // The group is drawn on each of its four cells and on no other cell.
        map.flatten().forEach { assertEquals(if (it.term in listOf(0, 2, 8, 10)) 1 else 0, it.groups.size) }
    }

    /**
     * With 3 as a don't-care, terms 0 to 3 form one group where A and B are both 0.
     */
    @Test fun dontCares() = assertEquals("A'B'", solve(4, listOf(0, 1, 2), dc = listOf(3)).first)

    @Test fun allZeroAndAllOne() {
        assertEquals("0", solve(4, emptyList()).first)
        assertEquals("1", solve(3, (0..7).toList()).first)
    }

    @Test fun productOfSums() =
        assertEquals("(A+B)", solve(2, listOf(0), mode = KMapView.SelectionMode.ZEROs).first)
}
