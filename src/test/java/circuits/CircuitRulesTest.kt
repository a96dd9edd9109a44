/*
 * Tests the circuit rules end to end through a CircuitSimulator and a CSimCanvas built in code,
 * with no screen around them. Components are added to the simulator, moved left to right, wired by
 * touch events sent to the canvas and switched by taps, and LED states are read after each change.
 * Truth tables are taken for the two switches in the order 00, 01, 10, 11. The last test saves a
 * circuit with CircuitStorage, loads it into a fresh simulator and compares the tables.
 */
package circuits

import almetix.haze.rensator.core.circuitsim.CSimCanvas
import android.os.SystemClock
import android.view.MotionEvent
import app.circuit.saved.CircuitSimulator
import circuit.LedComponent
import circuit.LogicGate
import circuit.Node
import circuit.PositionedComponent
import circuit.SwitchComponent
import core.CircuitStorage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import rules.CircuitRules

/** The simulation rules through the simulator: components placed and wired with canvas taps. */
@RunWith(RobolectricTestRunner::class)
class CircuitRulesTest {
    private val ctx = RuntimeEnvironment.getApplication()
    /**
     * The canvas is created in code, so it gets a null attribute set.
     */
    private val canvas = CSimCanvas(ctx, null)
    /**
     * newSim links simulator, rules and canvas in both directions; the save test replaces this
     * field, which is why every helper reads sim afresh.
     */
    private var sim = newSim()
    /**
     * put places each new component 220 to the right of the previous one at y 400: the first three
     * land at x 40, 260 and 480.
     */
    private var nextX = 40

    private fun newSim() = CircuitSimulator().also { s ->
        s.rules = CircuitRules().also { it.simulator = s }
        canvas.setSimulator(s); s.canvas = canvas
    }

    private fun <T : PositionedComponent> put(item: T): T { item.setPosition(nextX, 400); nextX += 220; item.refresh(); return item }
    /**
     * The add calls place the component at 0, 0; it is then taken as the last of its list and
     * moved by put.
     */
    private fun switch() = sim.addSwitch(0, 0).let { put(sim.inputs.last() as SwitchComponent) }
    private fun gate(type: Int) = sim.addGate(type, 0, 0).let { put(sim.gates.last() as LogicGate) }
    private fun led() = sim.addLed(0, 0).let { put(sim.outputs.last() as LedComponent) }
    private fun junction() = sim.addJunction().let { put(sim.nodes.last() as Node) }

    private fun touch(c: PositionedComponent, action: Int) {
        // The touch point is the component's centre in circuit coordinates plus the canvas offset,
        // which turns it into view coordinates.
        val x = (c.x + c.width / 2 + canvas.offsetX).toFloat()
        val y = (c.y + c.height / 2 + canvas.offsetY).toFloat()
        val now = SystemClock.uptimeMillis()
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /** Taps the source, turns connecting on (as Start does) and taps the target. */
    private fun wire(from: PositionedComponent, to: PositionedComponent) {
        touch(from, MotionEvent.ACTION_DOWN)
        sim.setMode(1)
        touch(to, MotionEvent.ACTION_DOWN)
    }

    private fun flip(s: SwitchComponent) { touch(s, MotionEvent.ACTION_DOWN); touch(s, MotionEvent.ACTION_UP) }

    /** LED states for the switch states 00, 01, 10, 11 (switches start off). */
    private fun table(a: SwitchComponent, b: SwitchComponent, out: LedComponent): List<Int> {
        // The first reading is 00, taken before any flip, since switches start off.
        val r = mutableListOf(out.ledState)
        flip(b); r += out.ledState
        // From 01, flipping a and then b gives 10; the single flip of b below gives 11.
        flip(a); flip(b); r += out.ledState
        flip(b); r += out.ledState
        // Flipping both again returns to 00, so a second table can start from the same state, as
        // the save test needs.
        flip(a); flip(b)
        return r
    }

    private fun twoInputGate(type: Int): List<Int> {
        val a = switch(); val b = switch(); val g = gate(type); val out = led()
        wire(a, g); wire(b, g); wire(g, out)
        return table(a, b, out)
    }

    /**
     * Each list gives the LED for inputs 00, 01, 10, 11; for example, NAND gives 1 except when
     * both inputs are 1.
     */
    @Test fun and() = assertEquals(listOf(0, 0, 0, 1), twoInputGate(0))
    @Test fun or() = assertEquals(listOf(0, 1, 1, 1), twoInputGate(1))
    @Test fun nand() = assertEquals(listOf(1, 1, 1, 0), twoInputGate(3))
    @Test fun nor() = assertEquals(listOf(1, 0, 0, 0), twoInputGate(4))
    @Test fun xor() = assertEquals(listOf(0, 1, 1, 0), twoInputGate(5))
    @Test fun xnor() = assertEquals(listOf(1, 0, 0, 1), twoInputGate(6))

    @Test fun not() {
        val a = switch(); val g = gate(2); val out = led()
        wire(a, g); wire(g, out)
        // With its switch off, NOT lights the LED at once, before any flip.
        assertEquals(1, out.ledState)
        flip(a)
        assertEquals(0, out.ledState)
    }

    @Test fun chainOfAndIntoNotIsNand() {
        val a = switch(); val b = switch(); val and = gate(0); val not = gate(2); val out = led()
        wire(a, and); wire(b, and); wire(and, not); wire(not, out)
        // AND feeding NOT reproduces NAND's table: 1, 1, 1, 0.
        assertEquals(listOf(1, 1, 1, 0), table(a, b, out))
    }

    @Test fun junctionFansOutToTwoLeds() {
        val a = switch(); val j = junction(); val one = led(); val two = led()
        wire(a, j); wire(j, one); wire(j, two)
        flip(a)
        assertEquals(listOf(1, 1), listOf(one.ledState, two.ledState))
        flip(a)
        assertEquals(listOf(0, 0), listOf(one.ledState, two.ledState))
    }

    @Test fun gateWithUnconnectedInputsGivesZero() {
        val g = gate(1); val out = led()
        wire(g, out)
        // A gate with no wires into it holds the output "0", so its LED stays dark.
        assertEquals("0", g.output.value)
        assertEquals(0, out.ledState)
    }

    @Test fun saveAndLoadGiveTheSameOutputs() {
        val a = switch(); val b = switch(); val g = gate(5); val out = led()
        wire(a, g); wire(b, g); wire(g, out)
        val before = table(a, b, out)
        // Load is given the name without the .cssav suffix that save was given.
        CircuitStorage(ctx).save("round.cssav", sim)
        sim = newSim()
        CircuitStorage.load(ctx, "round", sim, false)
        // The reloaded switches are taken by index, so the tables match only if the inputs come
        // back in their saved order.
        val a2 = sim.inputs[0] as SwitchComponent; val b2 = sim.inputs[1] as SwitchComponent
        assertEquals(before, table(a2, b2, sim.outputs[0] as LedComponent))
    }
}
