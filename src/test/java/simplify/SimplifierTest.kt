package simplify

import android.view.View
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.home.HomeFragment
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import simplify.SimplifyHost.idle
import simplify.SimplifyHost.texts
import simplify.SimplifyHost.waitUntil

@RunWith(RobolectricTestRunner::class)
class SimplifierTest {

    private fun simplify(f: SimplifierFragment, input: String, button: Int): String {
        f.binding.toggleGroup.check(button)
        f.binding.inputField.setText(input)
        f.simplifierViewModel.result.value = null
        f.binding.extendedFab.performClick()
        waitUntil { f.simplifierViewModel.result.value != null && f.simplifierViewModel.status.value.toString() == "DONE" }
        return f.binding.resultText.text.toString()
    }

    @Test
    fun homeCardOpensSimplifierAndEveryModeSimplifies() {
        val activity = SimplifyHost.main()
        val home = SimplifyHost.current<HomeFragment>(activity)
        home.binding.cardMinimize.performClick()
        idle()
        val f = SimplifyHost.current<SimplifierFragment>(activity)
        val b = f.binding
        assertEquals("a'c + ab", simplify(f, "a'b'c+a'bc+abc'+abc", b.actionButton1.id))
        assertEquals(View.VISIBLE, b.resultLayout.visibility)
        val table = texts(b.recycler)
        assertTrue(table, table.contains("a'c") && table.contains("bc") && table.contains("ab"))
        assertEquals("¬a⋀c⋁a⋀b", simplify(f, "¬a⋀¬b⋀c⋁¬a⋀b⋀c⋁a⋀b⋀¬c⋁a⋀b⋀c", b.actionButton2.id).replace(" ", ""))
        assertEquals("C", simplify(f, "1,3,5,7", b.actionButton3.id))
        simplify(f, "a+", b.actionButton1.id)
        assertEquals(View.VISIBLE, b.errorCard.visibility)
        assertTrue(texts(b.errorCard), texts(b.errorCard).contains("Syntax Error"))
    }
}
