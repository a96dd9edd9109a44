/*
 * Launches the app with a view intent that carries a link, then checks which navigation
 * destination MainActivity lands on and what the shown fragment holds. launch goes through
 * MiscTestHost.main, so the link passes through Loading first. It returns the activity together
 * with the nav host's primary fragment.
 */
package misc

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import almetix.haze.rensator.ui.kmap.KMapFragment
import almetix.haze.rensator.ui.obravio.ObraVioFragment
import kmap.ui.KBoxView
import simplify.SimplifyHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A shared link launched into Loading reaches MainActivity, which opens the link's tool with its data. */
@RunWith(RobolectricTestRunner::class)
class SharedLinkTest {
    /**
     * The non-null assertion fails the test if no fragment became primary after the launch.
     */
    private fun launch(link: String): Pair<MainActivity, Fragment> {
        val main = MiscTestHost.main(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        return main to host.childFragmentManager.primaryNavigationFragment!!
    }

    @Test
    fun simplifierLinkOpensTheSimplifierWithTheExpression() {
        // The form ShareLinkSupplier builds for A'+(B.C)^D in Boolean mode.
        val (main, screen) = launch("http://share.example/app?tx=simplify&dt=A%01+%04B.C%05%02D&mode=BOOLEAN")
        assertEquals(R.id.minimizeFragment, main.navController.currentDestination!!.id)
        // The encoded dt value must arrive in the input field as the plain expression, operator
        // symbols included.
        assertEquals("A'+(B.C)^D", (screen as SimplifierFragment).binding.inputField.text.toString())
    }

    @Test
    fun linksWithAnUnknownModeOrNoExpressionStillOpenTheirTool() {
        // An unrecognised mode must not stop the link: the simplifier still opens with dt as
        // given.
        val (main, screen) = launch("http://share.example/app?tx=simplify&dt=A.B&mode=XYZ")
        assertEquals(R.id.minimizeFragment, main.navController.currentDestination!!.id)
        assertEquals("A.B", (screen as SimplifierFragment).binding.inputField.text.toString())
        // Without dt the circuit screen still opens, with an empty input.
        val (other, circuit) = launch("http://share.example/app?tx=cgen")
        assertEquals(R.id.circuitFragment, other.navController.currentDestination!!.id)
        assertEquals("", (circuit as ObraVioFragment).binding.expressionInput.text.toString())
    }

    @Test
    fun kmapLinkOpensTheKMapShowingItsTermsAndAnswer() {
        // The link the K-map's save/share sheet shows (KMapTest): 3 variables, term 1 selected, term 3 don't-care, vertical.
        val (main, screen) = launch("http://tables.example/app?tx=kmap&ic=3&dt=1xm+3xd&ori=V")
        assertEquals(R.id.kmapFragment, main.navController.currentDestination!!.id)
        val map = (screen as KMapFragment).binding
        val cells = map.kMapView.gridView.let { g -> (0 until g.childCount).map { g.getChildAt(it) as KBoxView } }
        // With 3 variables the grid has 8 cells in this term order, so cells 2 and 4 hold terms 1
        // and 3.
        assertEquals(listOf(0, 4, 1, 5, 3, 7, 2, 6), cells.map { it.mKBox.term })
        // Term 1 shows as selected (1) and term 3 as don't-care (X).
        assertEquals(listOf("", "", "1", "", "X", "", "", ""), cells.map { it.value })
        // Polls until the answer appears: minterms 001 and 011, with A first, share A=0 and C=1,
        // so grouping in the don't-care gives A'C.
        SimplifyHost.waitUntil { SimplifyHost.texts(map.constraintOne) == "A'C\n" }
    }
}
