/*
 * Converts a simulator's component, node and wire lists to one JSON object and back. save writes
 * components first, then nodes that point at components by list index, then wires as pairs of node
 * indices. restore reads them in that same order, since each list can be resolved only after the
 * list it points into is rebuilt. Both methods catch their own exceptions, so callers get no sign
 * of failure.
 */
package core;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.circuit.saved.CircuitSimulator;
import circuit.ConnectedComponent;
import circuit.LedComponent;
import circuit.LogicGate;
import circuit.Node;
import circuit.PositionedComponent;
import circuit.SwitchComponent;
import circuit.WireComponent;

/**
 * Saves a simulator's circuit to a file in the app's folder (".cssav" for the user's circuits,
 * "tsave.cssavtmp" for the autosave) and loads it back. The file is JSON: the components with their
 * kind, place, size, options and state, the nodes with their owner, place and value, and the wires
 * as pairs of node indices.
 */
public final class CircuitStorage {

    /**
     * Supplies the private app files that save writes into.
     */
    public final Context context;

    public CircuitStorage(Context context) {
        this.context = context;
    }

    public final void save(String fileName, CircuitSimulator sim) {
        try {
            JSONObject root = new JSONObject();
            JSONArray components = new JSONArray();
            // Components are written in list order, so array index i is sim.components index i,
            // the number that node entries use below.
            for (Object o : sim.components) {
                PositionedComponent c = (PositionedComponent) o;
                JSONObject item = new JSONObject();
                item.put("x", c.x).put("y", c.y).put("w", c.width).put("h", c.height);
                // Only gates, switches and LEDs get a kind; a switch saves its state and an LED
                // its glow colour.
                if (c instanceof LogicGate) {
                    LogicGate g = (LogicGate) c;
                    item.put("kind", "gate").put("type", g.type).put("inputsEditable", g.inputsEditable)
                            .put("outputEditable", g.outputEditable).put("flag", g.flagUnused2);
                } else if (c instanceof SwitchComponent) {
                    item.put("kind", "switch").put("state", ((SwitchComponent) c).state);
                } else if (c instanceof LedComponent) {
                    item.put("kind", "led").put("color", ((LedComponent) c).glowColor);
                }
                components.put(item);
            }
            JSONArray nodes = new JSONArray();
            for (Object o : sim.nodes) {
                Node n = (Node) o;
                JSONObject item = new JSONObject();
                // label records whether the node is in sim.labels; restore reads it only for nodes
                // that no component owns.
                item.put("x", n.x).put("y", n.y).put("value", n.value).put("label", sim.labels.contains(n));
                // A node with both a source gate and an input gate is saved as an output only.
                if (n.sourceGate != null) {
                    item.put("outputOf", sim.components.indexOf(n.sourceGate));
                } else if (n.inputGate != null) {
                    item.put("inputOf", sim.components.indexOf(n.inputGate));
                    item.put("slot", n.inputGate.inputs.indexOf(n));
                }
                nodes.put(item);
            }
            JSONArray wires = new JSONArray();
            for (Object o : sim.wires) {
                WireComponent w = (WireComponent) o;
                // Wires store their end nodes by index into sim.nodes, so [3, 7] joins the fourth
                // and the eighth node.
                wires.put(new JSONArray().put(sim.nodes.indexOf(w.fromNode)).put(sim.nodes.indexOf(w.toNode)));
            }
            root.put("components", components).put("nodes", nodes).put("wires", wires);
            // MODE_PRIVATE replaces any existing file of that name.
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                out.write(root.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, and save returns normally either way.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the simulator's circuit with the one saved under name: the file name as given when
     * fullName is true (the autosave), else the circuit name with ".cssav" added.
     */
    public static void restore(Context context, String name, CircuitSimulator sim, boolean fullName) {
        // For example, name "adder" with fullName false reads adder.cssav.
        String fileName = fullName ? name : name + ".cssav";
        JSONObject root;
        try {
            // readLine drops line breaks, which does no harm here: save writes the JSON on one
            // line, and line breaks between JSON tokens are only whitespace.
            FileInputStream in = context.openFileInput(fileName);
            StringBuilder sb = new StringBuilder();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
                String line;
                while ((line = reader.readLine()) != null) sb.append(line);
            } finally {
                in.close();
            }
            root = new JSONObject(sb.toString());
        } catch (Exception e) {
            // A missing or unparsable file returns before sim.clear(), leaving the current circuit
            // untouched.
            return;
        }
        try {
            // From here on the old circuit is gone; if a later step throws, the catch below keeps
            // whatever has been rebuilt so far.
            sim.clear();
            JSONArray components = root.getJSONArray("components");
            // Switch states are collected as {component index, state} pairs and applied only after
            // every component's refresh, just before update.
            ArrayList states = new ArrayList();
            for (int i = 0; i < components.length(); i++) {
                JSONObject item = components.getJSONObject(i);
                String kind = item.getString("kind");
                int x = item.getInt("x");
                int y = item.getInt("y");
                PositionedComponent c;
                if (kind.equals("gate")) {
                    LogicGate g = new LogicGate(x, y, item.getInt("w"), item.getInt("h"));
                    g.type = item.getInt("type");
                    // Missing options default to inputsEditable false, outputEditable true and
                    // flag false.
                    g.inputsEditable = item.optBoolean("inputsEditable");
                    g.outputEditable = item.optBoolean("outputEditable", true);
                    g.flagUnused2 = item.optBoolean("flag");
                    g.flagUnused = true;
                    g.connectedFlag = true;
                    sim.gates.add(g);
                    c = g;
                } else if (kind.equals("switch")) {
                    SwitchComponent s = new SwitchComponent(x, y, item.getInt("w"), item.getInt("h"));
                    s.circuit = sim;
                    s.flagUnused = true;
                    states.add(new int[]{i, item.optInt("state")});
                    sim.inputs.add(s);
                    c = s;
                } else {
                    LedComponent l = new LedComponent(x, y, item.getInt("w"), item.getInt("h"));
                    l.glowColor = item.optInt("color", LedComponent.ledColors[0]);
                    l.connectedFlag = true;
                    sim.outputs.add(l);
                    c = l;
                }
                ((ConnectedComponent) c).inputs = new ArrayList();
                sim.components.add(c);
            }
            JSONArray nodes = root.getJSONArray("nodes");
            for (int i = 0; i < nodes.length(); i++) {
                JSONObject item = nodes.getJSONObject(i);
                Node n = new Node(item.getInt("x"), item.getInt("y"));
                n.value = item.optString("value", "0");
                // outputOf is checked before inputOf, matching save's choice; the label flag
                // counts only for nodes with neither.
                if (item.has("outputOf")) {
                    ConnectedComponent owner = (ConnectedComponent) sim.components.get(item.getInt("outputOf"));
                    n.sourceGate = owner;
                    n.movable = false;
                    owner.output = n;
                } else if (item.has("inputOf")) {
                    ConnectedComponent owner = (ConnectedComponent) sim.components.get(item.getInt("inputOf"));
                    n.inputGate = owner;
                    n.movable = false;
                    owner.inputs.add(n);
                } else if (item.optBoolean("label")) {
                    n.highlighted = true;
                    sim.labels.add(n);
                }
                sim.nodes.add(n);
            }
            JSONArray wires = root.getJSONArray("wires");
            for (int i = 0; i < wires.length(); i++) {
                JSONArray pair = wires.getJSONArray(i);
                // The indices refer to sim.nodes as just rebuilt, and they resolve to the right
                // nodes only because nodes were added in their saved order.
                Node from = (Node) sim.nodes.get(pair.getInt(0));
                Node to = (Node) sim.nodes.get(pair.getInt(1));
                // Wires go through sim.addWire rather than straight into sim.wires.
                sim.addWire(new WireComponent(from, to));
            }
            for (Object o : sim.components) ((PositionedComponent) o).refresh();
            for (Object o : states) {
                int[] s = (int[]) o;
                ((SwitchComponent) sim.components.get(s[0])).state = s[1];
            }
            sim.update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The load dialog's name for {@link #restore}. */
    public static void load(Context context, String name, CircuitSimulator sim, boolean fullName) {
        restore(context, name, sim, fullName);
    }
}
