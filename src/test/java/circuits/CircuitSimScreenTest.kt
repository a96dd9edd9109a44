/*
 * Drives the circuit simulator screen as a user would: from MainActivity's home card, through the
 * add button's pickers, canvas touches and the options menu. f holds the CircuitSimFragment on
 * screen, and sim and canvas are getters over it, so they follow whenever open or a return from
 * another screen sets f again. Components are dragged to fixed spots and wired by selecting,
 * pressing Start and tapping. Results are checked through LED states, dialogs, saved files and
 * navigation, and most tests share the XOR circuit that xorCircuit builds.
 */
package circuits

import almetix.haze.rensator.R
import almetix.haze.rensator.main.MainActivity
import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment
import almetix.haze.rensator.ui.simplify.SimplifierFragment
import almetix.haze.rensator.ui.kmap.KMapFragment
import almetix.haze.rensator.ui.kmap.TermValue
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import circuit.LedComponent
import circuit.LogicGate
import circuit.Node
import circuit.PositionedComponent
import circuit.SwitchComponent
import circuit.WireComponent
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter
import core.CircuitStorage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import premium.LearnBinding
import java.io.File

/** The circuit simulator from the app's start (home card -> minimizeCircuitFragment). */
@RunWith(RobolectricTestRunner::class)
class CircuitSimScreenTest {
    /**
     * LearnBinding.instance is static and outlives the test, so clearing it after each test keeps
     * one test's state out of the next.
     */
    @After fun free() { LearnBinding.instance = null }

    private lateinit var f: CircuitSimFragment
    private val sim get() = f.simulator
    private val canvas get() = f.binding.circuitCanvas

    private fun open(main: MainActivity = CircuitsHost.start()): CircuitSimFragment {
        main.findViewById<View>(R.id.cardCircuitSim).performClick()
        CircuitsHost.idle()
        f = CircuitsHost.current(main)
        ShadowDialog.getLatestDialog()?.dismiss()   // the welcome dialog of the first visit
        CircuitsHost.idle()
        return f
    }

    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /** Taps the list row of the newest dialog (a picker or the load list). */
    private fun row(i: Int): View {
        val rv = dialog().recyclerView
        // The dialog's list is not laid out by the test environment, so it is measured and laid
        // out at 800 by 1600 first; otherwise findViewHolderForAdapterPosition finds no holder and
        // the !! throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 800, 1600)
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun pick(tag: String) {
        val a = dialog().recyclerView.adapter as MaterialSimpleListAdapter
        // Rows are found by tag rather than by position, so the picker's order does not matter;
        // first throws if the tag is missing.
        row((0 until a.itemCount).first { a.getItem(it).tag == tag }).performClick()
        CircuitsHost.idle()
    }

    /**
     * Menu ids go straight to onOptionsItemSelected through a RoboMenuItem, so no toolbar or menu
     * inflation is needed.
     */
    private fun menu(id: Int) { f.onOptionsItemSelected(RoboMenuItem(id)); CircuitsHost.idle() }

    /**
     * x and y default to the component's centre in circuit coordinates; the canvas offset turns
     * them into view coordinates.
     */
    private fun touch(c: PositionedComponent, action: Int, x: Int = c.x + c.width / 2, y: Int = c.y + c.height / 2) {
        val now = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, (x + canvas.offsetX).toFloat(), (y + canvas.offsetY).toFloat(), 0))
    }

    /** The add button's pickers, then a drag of the new component to its own place. */
    private fun <T : PositionedComponent> add(group: String, tag: String, x: Int, y: Int, newest: () -> Any): T {
        f.binding.extendedFab.performClick(); CircuitsHost.idle()
        // The first pick opens a group and the second picks the component in it; the switch, LED
        // and nStartJP used here are in nIOD and the gates are in nGATES.
        pick(group); pick(tag)
        @Suppress("UNCHECKED_CAST") val c = newest() as T
        touch(c, MotionEvent.ACTION_DOWN)
        // Moving the centre to x, y plus half the size puts the top-left corner at x, y, which the
        // assert below checks.
        touch(c, MotionEvent.ACTION_MOVE, x + c.width / 2, y + c.height / 2)
        Thread.sleep(220)   // a long press: a drag, not a switch toggle
        touch(c, MotionEvent.ACTION_UP)
        assertEquals(x to y, c.x to c.y)
        return c
    }

    private fun switch(x: Int, y: Int) = add<SwitchComponent>("nIOD", "nSwitch", x, y) { sim.inputs.last() }
    private fun led(x: Int, y: Int) = add<LedComponent>("nIOD", "nLED", x, y) { sim.outputs.last() }
    private fun gate(tag: String, x: Int, y: Int) = add<LogicGate>("nGATES", tag, x, y) { sim.gates.last() }

    /** Select the source (a long press: no switch toggle), Start (connect mode), tap the target. */
    private fun wire(from: PositionedComponent, to: PositionedComponent) {
        touch(from, MotionEvent.ACTION_DOWN); Thread.sleep(220); touch(from, MotionEvent.ACTION_UP)
        menu(R.id.action_cstart)
        touch(to, MotionEvent.ACTION_DOWN); touch(to, MotionEvent.ACTION_UP)
    }

    private fun flip(s: SwitchComponent) { touch(s, MotionEvent.ACTION_DOWN); touch(s, MotionEvent.ACTION_UP) }

    /** A XOR of two switches into an LED, whose input stands level with the gate's output. */
    private fun xorCircuit(): Triple<SwitchComponent, SwitchComponent, LedComponent> {
        val a = switch(40, 100); val b = switch(40, 400)
        val g = gate("ngXOR", 400, 250); val out = led(800, 223)
        wire(a, g); wire(b, g); wire(g, out)
        return Triple(a, b, out)
    }

    @Test fun placeWireRunToggleStopResetClearAndGrid() {
        open()
        val (a, b, out) = xorCircuit()
        menu(R.id.action_cstart)
        // Start sets runState to 1 and the status text to running; Stop sets the text back to
        // editing, and the switches below are flipped in that state.
        assertEquals(1, f.viewModel.runState.value)
        assertEquals(f.getString(R.string.text_simulator_running), f.binding.textTwo.text.toString())
        menu(R.id.action_cstop)
        assertEquals(f.getString(R.string.text_simulator_editing), f.binding.textTwo.text.toString())
        assertEquals(0, out.ledState)
        // XOR trace: turning a on gives 1 XOR 0 = 1, then b on gives 1 XOR 1 = 0, then a off gives
        // 0 XOR 1 = 1.
        flip(a); assertEquals(1, out.ledState)
        flip(b); assertEquals(0, out.ledState)
        flip(a); assertEquals(1, out.ledState)

        // A straight wire (the gate and the LED stand on one line) is selected by a tap beside it.
        val w = sim.wires.map { it as WireComponent }.first { it.fromNode.y == it.toNode.y }
        val now = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
            ((w.fromNode.x + w.toNode.x) / 2 + canvas.offsetX).toFloat(), (w.fromNode.y + 6 + canvas.offsetY).toFloat(), 0))
        assertTrue(canvas.selected === w)

        menu(R.id.mnu_reset_circuit)
        // Reset opens a confirmation; after the positive button, both switches are off and the LED
        // is dark.
        dialog().getActionButton(DialogAction.POSITIVE).performClick(); CircuitsHost.idle()
        assertEquals(listOf(0, 0, 0), listOf(a.state, b.state, out.ledState))

        menu(R.id.action_cgrid_enable)
        assertTrue(sim.gridEnabled)

        // The gate-size slider resizes the selected gate.
        val g = sim.gates[0] as LogicGate
        // A long press selects the gate without other effects, and the slider then acts on that
        // selection.
        touch(g, MotionEvent.ACTION_DOWN); Thread.sleep(220); touch(g, MotionEvent.ACTION_UP)
        val height = g.height
        val slider = f.binding.contentHolder.contentView.findViewById<com.google.android.material.slider.Slider>(R.id.ham_csim_sliderx)
        // The slider is measured and laid out at 600 by 120 so the tap has a track to land on.
        slider.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(120, View.MeasureSpec.EXACTLY))
        slider.layout(0, 0, 600, 120)
        val t = SystemClock.uptimeMillis()
        // The tap at x 560 of the 600-wide slider aims near its top end; the assert only needs the
        // height to have changed.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) slider.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 560f, 60f, 0))
        assertTrue(height != g.height)

        menu(R.id.action_cstate_clear)
        // Clear also confirms first; afterwards inputs, gates, outputs and wires must all be
        // empty.
        dialog().getActionButton(DialogAction.POSITIVE).performClick(); CircuitsHost.idle()
        assertTrue(sim.inputs.isEmpty() && sim.gates.isEmpty() && sim.outputs.isEmpty() && sim.wires.isEmpty())
    }

    @Test fun savedCircuitsLoadAndDeleteAndThePauseAutosaveComesBack() {
        val main = CircuitsHost.start()
        open(main)
        val (a, _, _) = xorCircuit()
        // a is on before saving, so both saved files hold a lit LED.
        flip(a)
        // No screen action writes a named file: save as CircuitStorage's own caller would.
        CircuitStorage(main).save("mine.cssav", sim)
        // Two files are saved so the load list has one to open and one to delete.
        CircuitStorage(main).save("other.cssav", sim)
        menu(R.id.action_cstate_clear)
        dialog().getActionButton(DialogAction.POSITIVE).performClick(); CircuitsHost.idle()

        menu(R.id.action_cfile_load)
        // The list shows names without the .cssav suffix, and its order is not assumed, so rows
        // are found with indexOf.
        val names = ((dialog().recyclerView.adapter as app.circuit.saved.ProductAdapter).items as Array<*>).toList()
        assertEquals(setOf("mine", "other"), names.toSet())
        row(names.indexOf("mine")).performClick(); CircuitsHost.idle()
        // Loading mine brings back two switches, one gate and one LED, with a still on so the LED
        // is lit; flipping the second switch then gives 1 XOR 1 = 0.
        assertEquals(listOf(2, 1, 1), listOf(sim.inputs.size, sim.gates.size, sim.outputs.size))
        assertEquals(1, (sim.outputs[0] as LedComponent).ledState)
        flip(sim.inputs[1] as SwitchComponent)
        assertEquals(0, (sim.outputs[0] as LedComponent).ledState)

        menu(R.id.action_cfile_load)
        // button_7 in a row deletes that save: the file leaves filesDir and the list then holds
        // only mine.
        row(names.indexOf("other")).findViewById<View>(R.id.button_7).performClick(); CircuitsHost.idle()
        assertFalse(File(main.filesDir, "other.cssav").exists())
        assertEquals(listOf("mine"), ((dialog().recyclerView.adapter as app.circuit.saved.ProductAdapter).items as Array<*>).toList())
        dialog().dismiss()

        // Leaving the screen pauses it (autosave); the next visit starts empty and restores it.
        main.navController.popBackStack(); CircuitsHost.idle()
        // The autosave is written to tsave.cssavtmp; after reopening, the counts match the circuit
        // that was left, not an empty screen.
        assertTrue(File(main.filesDir, "tsave.cssavtmp").exists())
        open(main)
        assertEquals(listOf(2, 1, 1), listOf(sim.inputs.size, sim.gates.size, sim.outputs.size))
    }

    /** A selected gate's tools: its expression opens in the simplifier and in the K-map. */
    @Test @Config(qualifiers = "w360dp-h640dp") fun gateToolsOpenTheSimplifierAndTheKMap() {
        val main = CircuitsHost.start()
        open(main)
        // Two nStartJP nodes, taken from sim.labels, are the AND gate's inputs; the tools below
        // show the gate as B.C.
        val b = add<Node>("nIOD", "nStartJP", 40, 300) { sim.labels.last() }
        val c = add<Node>("nIOD", "nStartJP", 40, 500) { sim.labels.last() }
        val g = gate("ngAND", 400, 400)
        wire(b, g); wire(c, g)
        menu(R.id.action_cstop)
        for ((tool, screen) in listOf(R.id.csim_simplify_button to R.id.minimizeFragment, R.id.csim_kmap_button to R.id.kmapFragment)) {
            // The gate is long-pressed on every pass so that its tools are shown before the button
            // is looked up.
            touch(g, MotionEvent.ACTION_DOWN); Thread.sleep(220); touch(g, MotionEvent.ACTION_UP)
            CircuitsHost.idle()
            val button = f.binding.root.findViewById<View>(tool)
            assertTrue(button.isShown && button.width > 0)
            button.performClick(); CircuitsHost.idle()
            assertEquals(screen, main.navController.currentDestination!!.id)
            if (screen == R.id.minimizeFragment) {
                val simplifier = CircuitsHost.current<SimplifierFragment>(main)
                assertEquals("B.C", simplifier.binding.inputField.text.toString())
            } else {
                val map = CircuitsHost.current<KMapFragment>(main)
                // The K-map fills its text after it opens, so the test polls until the text reads
                // BC; then only term 3, where B and C are both 1 (binary 11), may be selected.
                CircuitsHost.waitFor { tables.TablesHost.texts(map.binding.constraintOne).replace("\n", "") == "BC" }
                assertEquals(listOf(3), map.binding.kMapView.currentKMap.flatten().filter { it.value == TermValue.SELECTED }.map { it.term })
            }
            main.navController.popBackStack(); CircuitsHost.idle()
            // f is read again after popping back, so the next pass and sim use the fragment now on
            // screen.
            f = CircuitsHost.current(main)
        }
    }

    @Test fun sharingTheImageIsLockedForAFreeUser() {
        open()
        xorCircuit()
        // For a free user, image sharing opens the premium-feature dialog, and the test checks its
        // title.
        menu(R.id.action_cimg_share)
        assertTrue(CircuitsHost.dialogText().contains(f.getString(R.string.premium_feature_dialog_title)))
    }
}
