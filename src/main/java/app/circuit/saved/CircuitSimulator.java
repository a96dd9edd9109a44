/*
 * Keeps the editable circuit as parallel lists: every placed switch, gate and LED goes into
 * components and into one role list (inputs, gates or outputs), and every node, whether bound to a
 * component or free, goes into nodes. Adding a gate or a label re-runs the rules evaluator through
 * recalculate, and most additions then notify the matching listener. update refreshes the
 * components around an evaluation and invalidates the canvas. draw paints wires, then components,
 * then nodes onto the canvas bitmap, so nodes sit on top. canvas and rules may be null, and each
 * use checks for that.
 */
package app.circuit.saved;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.Toast;

import java.util.ArrayList;

import almetix.haze.rensator.core.circuitsim.CSimCanvas;
import almetix.haze.rensator.ui.circuitsim.CircuitSimViewModel;
import circuit.Component;
import circuit.ConnectedComponent;
import circuit.LedComponent;
import circuit.LogicGate;
import circuit.Node;
import circuit.PositionedComponent;
import circuit.SwitchComponent;
import circuit.WireComponent;
import rules.CircuitRules;

/**
 * The circuit simulator's model: its switches (inputs), gates, LEDs (outputs), labelled inputs,
 * nodes and wires, the mode (0 editing, 1 connecting/running), and the drawing of all of it onto
 * the canvas's bitmap. Every change is pushed through {@link CircuitRules#evaluate()}.
 */
public final class CircuitSimulator {

    /**
     * Change it through setMode so onStateChanged hears of it; a direct write to this public field
     * fires nothing.
     */
    public int mode;
    public boolean gridEnabled = true;
    /**
     * Each listener may be left null; fire then skips it, so that event is simply dropped.
     */
    public SimulatorListener onGateChanged;
    public SimulatorListener onStatusChanged;
    public SimulatorListener onInputChanged;
    public SimulatorListener onOutputChanged;
    public SimulatorListener onStateChanged;
    public SimulatorListener onSelectionChanged;
    public CSimCanvas canvas;
    public CircuitSimViewModel viewModel;
    public CircuitRules rules;

    /**
     * The add methods put each component into components and into one of these role lists; label
     * nodes are held both here in labels and in nodes.
     */
    public ArrayList<Object> inputs = new ArrayList<>();
    public ArrayList<Object> gates = new ArrayList<>();
    public ArrayList<Object> outputs = new ArrayList<>();
    public ArrayList<Object> labels = new ArrayList<>();
    /** Every placed component (switches, gates, LEDs), drawn and hit-tested in this order. */
    public ArrayList components = new ArrayList();
    /**
     * Holds nodes made by ownedNode as well as free ones (junctions, labels, detached nodes); all
     * of them count toward getBounds and are drawn last.
     */
    public ArrayList nodes = new ArrayList();
    /**
     * Each wire's two end nodes list each other in consumers, and addWire keeps that two-way link
     * in step with this list.
     */
    public ArrayList wires = new ArrayList();

    private static void fire(SimulatorListener listener, Object value) {
        if (listener != null) listener.onSimulatorEvent(value);
    }

    /**
     * The gate gets its owned output node before refresh, is listed, and the circuit is evaluated
     * before onGateChanged fires, so the listener runs after evaluation.
     */
    public final void addGate(int type, int x, int y) {
        LogicGate gate = new LogicGate(x, y, LogicGate.defaultWidth, LogicGate.defaultHeight);
        gate.type = type;
        gate.inputs = new ArrayList();
        gate.flagUnused = true;
        gate.connectedFlag = true;
        gate.output = ownedNode(gate);
        gate.refresh();
        components.add(gate);
        gates.add(gate);
        recalculate();
        fire(onGateChanged, gate);
    }

    /**
     * Unlike addGate there is no recalculate here; circuit is set and the switch is already listed
     * in components and inputs when setState(0) runs.
     */
    public final void addSwitch(int x, int y) {
        SwitchComponent sw = new SwitchComponent(x, y, SwitchComponent.defaultWidth, SwitchComponent.defaultHeight);
        sw.circuit = this;
        sw.inputs = new ArrayList();
        sw.flagUnused = true;
        sw.connectedFlag = false;
        sw.output = ownedNode(sw);
        sw.refresh();
        components.add(sw);
        inputs.add(sw);
        sw.setState(0);
        fire(onInputChanged, sw);
    }

    public final void addLed(int x, int y) {
        LedComponent led = new LedComponent(x, y, LedComponent.defaultWidth, LedComponent.defaultHeight);
        led.inputs = new ArrayList();
        led.flagUnused = false;
        led.connectedFlag = true;
        // Colours cycle through ledColors by a shared static counter that clear does not reset;
        // with a three-colour table, the fourth LED (counter 3) gets index 0 again.
        led.glowColor = LedComponent.ledColors[LedComponent.instanceCount++ % LedComponent.ledColors.length];
        led.refresh();
        components.add(led);
        outputs.add(led);
        fire(onOutputChanged, led);
    }

    /** A free junction node: wires can branch from it. */
    public final void addJunction() {
        Node node = Node.createDefault();
        // A junction is not added to labels, and no evaluation or event follows.
        node.value = "0";
        nodes.add(node);
    }

    /** A free node carrying a variable name; the gates fed from it compute expressions of it. */
    public final void addInputLabel(String label) {
        Node node = Node.createDefault();
        node.highlighted = true;
        node.value = label;
        nodes.add(node);
        labels.add(node);
        // Evaluation runs before onInputChanged fires, as in addGate.
        recalculate();
        fire(onInputChanged, node);
    }

    /**
     * The node is tied to its owner through sourceGate, cannot be moved, and is registered in
     * nodes so that it is drawn and counted with the rest.
     */
    private Node ownedNode(ConnectedComponent owner) {
        Node node = Node.createDefault();
        node.movable = false;
        node.sourceGate = owner;
        nodes.add(node);
        return node;
    }

    /**
     * Makes the node a standalone node of the model: a node of a component is detached from it and
     * stays on the canvas; a node that is already standalone is removed with its wires.
     */
    public final void addNode(Node node) {
        // Owned case: the node is unhooked from whichever side holds it, kept in nodes, made
        // movable, and the former owner is refreshed afterwards.
        if (node.sourceGate != null || node.inputGate != null) {
            if (node.sourceGate != null && node.sourceGate.output == node) node.sourceGate.output = null;
            if (node.inputGate != null && node.inputGate.inputs != null) node.inputGate.inputs.remove(node);
            // The owner must be captured before both links are cleared, since refresh needs it
            // after them.
            ConnectedComponent owner = node.sourceGate != null ? node.sourceGate : node.inputGate;
            node.sourceGate = null;
            node.inputGate = null;
            node.movable = true;
            if (!nodes.contains(node)) nodes.add(node);
            owner.refresh();
        } else {
            // The loop runs over a copy because addWire, given a wire it already holds, removes it
            // from wires and drops both consumer links.
            for (Object w : new ArrayList(wires)) {
                WireComponent wire = (WireComponent) w;
                if (wire.fromNode == node || wire.toNode == node) addWire(wire);
            }
            nodes.remove(node);
            labels.remove(node);
        }
    }

    /** Adds the wire, or removes it and its link when the model already holds it. */
    public final void addWire(WireComponent wire) {
        // Whether remove returns true picks the path, so passing the same wire twice first adds it
        // and then removes it.
        if (wires.remove(wire)) {
            wire.fromNode.consumers.remove(wire.toNode);
            wire.toNode.consumers.remove(wire.fromNode);
        } else {
            wires.add(wire);
            // The contains checks keep each neighbour listed at most once in consumers.
            if (!wire.fromNode.consumers.contains(wire.toNode)) wire.fromNode.consumers.add(wire.toNode);
            if (!wire.toNode.consumers.contains(wire.fromNode)) wire.toNode.consumers.add(wire.fromNode);
        }
    }

    public final void setMode(int mode) {
        // Asking for the current mode again fires nothing.
        if (this.mode == mode) return;
        this.mode = mode;
        fire(onStateChanged, mode);
    }

    public final void stop() {
        setMode(0);
    }

    /** All switches off and every computed value back to 0, then the circuit is evaluated again. */
    public final void reset() {
        for (Object o : nodes) {
            Node n = (Node) o;
            // Label nodes keep their variable names; every other node goes back to "0".
            if (!labels.contains(n)) n.value = "0";
        }
        // state is written directly rather than through setState; update then refreshes, evaluates
        // and redraws everything.
        for (Object o : inputs) ((SwitchComponent) o).state = 0;
        update();
    }

    /** Removes every component, node and wire. */
    public final void clear() {
        inputs.clear();
        gates.clear();
        outputs.clear();
        labels.clear();
        components.clear();
        nodes.clear();
        wires.clear();
        // The canvas selection is cleared and onSelectionChanged gets null; no other listener
        // fires.
        if (canvas != null) canvas.selected = null;
        fire(onSelectionChanged, null);
    }

    public final void recalculate() {
        if (rules != null) rules.evaluate();
    }

    /** Refreshes every component, evaluates the circuit and redraws. */
    public final void update() {
        // Components are refreshed again after evaluate, so they pick up any values that the
        // evaluation changed before the view redraws.
        for (Object o : components) ((Component) o).refresh();
        recalculate();
        for (Object o : components) ((Component) o).refresh();
        if (canvas != null) canvas.invalidate();
    }

    /** Moves everything by (dx, dy), used when the canvas grows at its top or left edge. */
    public final void scroll(int dx, int dy) {
        for (Object o : components) {
            PositionedComponent c = (PositionedComponent) o;
            c.setPosition(c.x + dx, c.y + dy);
        }
        for (Object o : nodes) {
            Node n = (Node) o;
            // Nodes bound to a component (sourceGate or inputGate set) are not moved by this loop.
            if (n.sourceGate == null && n.inputGate == null) n.setPosition(n.x + dx, n.y + dy);
        }
    }

    public final void showMessage(int resId) {
        if (canvas != null) Toast.makeText(canvas.getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /** The right and bottom edges of the placed items, in bitmap pixels. */
    public final int[] getBounds() {
        // Both maxima start at 0, so an empty model gives {0, 0} and a result never falls below 0.
        int maxX = 0;
        int maxY = 0;
        for (Object o : components) {
            PositionedComponent c = (PositionedComponent) o;
            maxX = Math.max(maxX, c.x + c.width);
            maxY = Math.max(maxY, c.y + c.height);
        }
        for (Object o : nodes) {
            Node n = (Node) o;
            maxX = Math.max(maxX, n.x + n.width);
            maxY = Math.max(maxY, n.y + n.height);
        }
        return new int[]{maxX, maxY};
    }

    /** Draws the grid, wires, components and nodes onto the canvas's bitmap. */
    public final void draw() {
        // Nothing is drawn until the canvas and its bitmap canvas exist.
        if (canvas == null || canvas.bitmapCanvas == null) return;
        Canvas c = canvas.bitmapCanvas;
        // Grid lines cover 0..originX across and 0..originY down, every gridSize pixels; a
        // gridSize of 0 or less skips them, which also keeps the loops from never ending.
        if (gridEnabled && canvas.gridSize > 0) {
            Paint grid = Component.makePaint(Component.colorGray, 60, Paint.Style.STROKE);
            for (int x = 0; x < canvas.originX; x += canvas.gridSize) c.drawLine(x, 0, x, canvas.originY, grid);
            for (int y = 0; y < canvas.originY; y += canvas.gridSize) c.drawLine(0, y, canvas.originX, y, grid);
        }
        // The grid above is still drawn when linePaint is null; only wires, components and nodes
        // wait for it.
        if (Component.linePaint == null) return;
        for (Object o : wires) ((Component) o).draw(c);
        for (Object o : components) ((Component) o).draw(c);
        for (Object o : nodes) ((Component) o).draw(c);
    }
}
