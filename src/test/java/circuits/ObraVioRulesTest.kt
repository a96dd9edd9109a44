/*
 * Checks the gate models the two circuit renderers build, without opening a screen. gates walks
 * the parsed and split Endpoint tree and tallies the gate kinds. lanes runs Diagram.parse in a
 * NAND or NOR mode and reports how many marks each Lane holds. The assertions fix these counts for
 * small expressions and check that the tree renderer yields a bitmap.
 */
package circuits

import app.diagram.Diagram
import app.diagram.Endpoint
import app.diagram.Lane
import app.diagram.TreeDiagram
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import render.CircuitRenderOptions

/** The gates the two renderers build for an expression, counted from their models. */
@RunWith(RobolectricTestRunner::class)
class ObraVioRulesTest {
    /** Common-gate tree: operator per gate node ('.' AND, '+' OR) plus one NOT per negated node. */
    private fun gates(exp: String): Map<String, Int> {
        val counts = sortedMapOf<String, Int>()
        fun walk(e: Endpoint) {
            // Any node with children counts as one gate. Only '+' counts as OR, so every other
            // operator counts as AND.
            if (e.children.isNotEmpty()) counts.merge(if (e.operator == '+') "OR" else "AND", 1, Int::plus)
            if (e.quoted) counts.merge("NOT", 1, Int::plus)
            e.children.forEach { walk(it as Endpoint) }
        }
        // split runs on the parsed tree before the walk, because the walk reads the children that
        // split leaves.
        walk(Endpoint.parse(exp).also { it.split() })
        return counts
    }

    @Test fun treeHoldsTheGatesTheExpressionNeeds() {
        assertEquals(mapOf("AND" to 1, "OR" to 1), gates("AB+C"))
        // Worked example: (A'+B)C' is an AND of an OR and C'. A' and C' are the quoted nodes,
        // giving NOT 2.
        assertEquals(mapOf("AND" to 1, "NOT" to 2, "OR" to 1), gates("(A'+B)C'"))
        val opts = CircuitRenderOptions(RuntimeEnvironment.getApplication().resources.displayMetrics, 0, -1, false, true)
        assertNotNull(TreeDiagram.buildTreeBitmap("AB+C", opts).bitmap)
    }

    /** NAND (mode 1) / NOR (mode 2) lanes: one gate per lane, a mark per gate input. */
    private fun lanes(mode: Int, exp: String, layout: Int): List<Int> {
        val d = Diagram()
        // lanes is set to a fresh list before parse, and its contents are read after parse.
        d.drawMode = mode; d.expression = exp; d.layout = layout; d.lanes = ArrayList()
        d.parse()
        return d.lanes.map { (it as Lane).marks.size }
    }

    @Test fun nandAndNorFormsOfNotAndOr() {
        // The layouts the screen picks: NOT -> 0 (single term), AND -> 1 (no top-level '+'), OR -> 0.
        for (mode in 1..2) {
            assertEquals(listOf(1), lanes(mode, "A'", 0))
            assertEquals(listOf(1, 1), lanes(mode, "A.B", 1))
            assertEquals(listOf(1, 1), lanes(mode, "A+B", 0))
            // Worked example: A.B+C gives two lanes, the first gate with two inputs (A and B) and
            // the second with one.
            assertEquals(listOf(2, 1), lanes(mode, "A.B+C", 0))
        }
    }
}
