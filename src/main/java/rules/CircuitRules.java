/*
 * evaluate runs rounds of two steps over the simulator's gates and nodes: propagateNets copies
 * each wired group's driver value to its other nodes, then every gate output is recomputed by
 * compute from its inputs. Rounds stop when one changes nothing or the budget runs out. compute
 * either evaluates 0/1 inputs or builds expression text through join, negate and isAtom, which
 * bracket only compound parts.
 */
package rules;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.circuit.saved.CircuitSimulator;
import circuit.ConnectedComponent;
import circuit.LogicGate;
import circuit.Node;

/**
 * The simulation rules: every wire net takes the value of the node that drives it, and every gate
 * computes its output from its inputs (AND 0, OR 1, NOT 2, NAND 3, NOR 4, XOR 5, XNOR 6). Values
 * are "0"/"1"; when an input carries a name or an expression instead, the output is the expression
 * of the gate over its inputs (A.B, A+B, A', ...), so a circuit fed from labelled inputs yields its
 * Boolean function.
 */
public final class CircuitRules {

    /**
     * Must be set before evaluate; while it is null, evaluate does nothing.
     */
    public CircuitSimulator simulator;

    /**
     * A node is driven when it is a component's output, a labelled input, or wired (through free
     * nodes) to such a node. visited holds the nodes already looked at; callers pass null.
     */
    public static boolean isDriven(Node node, HashSet visited) {
        if (node == null) return false;
        if (visited == null) visited = new HashSet();
        // A node seen before answers false, which stops cycles in the wiring from recursing
        // forever; the walk follows consumers links only.
        if (!visited.add(node)) return false;
        if (node.sourceGate != null || (node.highlighted && node.inputGate == null)) return true;
        for (Object other : node.consumers) {
            if (isDriven((Node) other, visited)) return true;
        }
        return false;
    }

    /** Pushes the values through the circuit until nothing changes (feedback loops are cut off). */
    public void evaluate() {
        if (simulator == null) return;
        // The budget bounds oscillating feedback: with 3 gates and 10 nodes there are at most 15
        // rounds, after which the last values stay.
        int rounds = simulator.gates.size() + simulator.nodes.size() + 2;
        boolean changed = true;
        while (changed && rounds-- > 0) {
            changed = propagateNets();
            for (Object g : simulator.gates) {
                LogicGate gate = (LogicGate) g;
                if (gate.output == null) continue;
                String value = compute(gate.type, inputValues(gate));
                if (!value.equals(gate.output.value)) {
                    gate.output.setValue(value);
                    changed = true;
                }
            }
        }
    }

    // Each group of wired nodes takes the value of its driver: a component output first, else a
    // free node (a labelled input or a junction with a typed value).
    private boolean propagateNets() {
        boolean changed = false;
        HashSet seen = new HashSet();
        // Iterates over a copy of the node list; seen is shared across starts, so each node joins
        // exactly one net.
        for (Object o : new ArrayList(simulator.nodes)) {
            Node start = (Node) o;
            if (seen.contains(start)) continue;
            List<Node> net = new ArrayList<>();
            collect(start, seen, net);
            // A lone node has no one to copy to.
            if (net.size() < 2) continue;
            Node driver = null;
            for (Node n : net) {
                if (n.sourceGate != null) { driver = n; break; }
            }
            if (driver == null) {
                for (Node n : net) {
                    if (n.highlighted && n.inputGate == null) { driver = n; break; }
                }
            }
            // Last resort: any node not feeding a gate input, such as an unlabelled junction.
            if (driver == null) {
                for (Node n : net) {
                    if (n.inputGate == null) { driver = n; break; }
                }
            }
            // A net made only of gate inputs has no driver and keeps its values.
            if (driver == null) continue;
            for (Node n : net) {
                if (n != driver && !driver.value.equals(n.value)) {
                    n.setValue(driver.value);
                    changed = true;
                }
            }
        }
        return changed;
    }

    private static void collect(Node node, HashSet seen, List<Node> net) {
        if (!seen.add(node)) return;
        net.add(node);
        for (Object other : node.consumers) collect((Node) other, seen, net);
    }

    private static List<String> inputValues(ConnectedComponent component) {
        List<String> values = new ArrayList<>();
        // A null value counts as 0 and surrounding spaces are dropped, so a 1 with spaces around
        // it reads as 1.
        for (Node n : component.getInputs()) values.add(n.value == null ? "0" : n.value.trim());
        return values;
    }

    /** The output of a gate of the given type for the given input values. */
    public static String compute(int type, List<String> in) {
        // A gate with no inputs always outputs 0.
        if (in.isEmpty()) return "0";
        boolean binary = true;
        for (String v : in) {
            if (!v.equals("0") && !v.equals("1")) { binary = false; break; }
        }
        if (binary) {
            int ones = 0;
            // Example: inputs 1, 1, 0 give ones = 2, so AND is 0, OR is 1, XOR is 0 and XNOR is 1.
            for (String v : in) if (v.equals("1")) ones++;
            boolean and = ones == in.size();
            boolean or = ones > 0;
            boolean xor = ones % 2 == 1;
            boolean out;
            switch (type) {
                case 0: out = and; break;
                case 1: out = or; break;
                // NOT looks at the first input only and ignores any others.
                case 2: out = !in.get(0).equals("1"); break;
                case 3: out = !and; break;
                case 4: out = !or; break;
                case 5: out = xor; break;
                case 6: out = !xor; break;
                default: return "0";
            }
            return out ? "1" : "0";
        }
        // Reached when any input is neither 0 nor 1; constants then join the text too, e.g. A and
        // 1 under AND give A.1.
        switch (type) {
            case 0: return join(in, ".");
            case 1: return join(in, "+");
            case 2: return negate(in.get(0));
            case 3: return negate(join(in, "."));
            case 4: return negate(join(in, "+"));
            case 5: return join(in, "^");
            case 6: return negate(join(in, "^"));
            default: return "0";
        }
    }

    private static String join(List<String> parts, String op) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (sb.length() > 0) sb.append(op);
            sb.append(isAtom(p) ? p : "(" + p + ")");
        }
        return sb.toString();
    }

    private static String negate(String s) {
        // Example: A becomes A', while A+B becomes (A+B)'.
        return isAtom(s) ? s + "'" : "(" + s + ")'";
    }

    // A single name, constant or already negated atom needs no brackets.
    private static boolean isAtom(String s) {
        // One trailing ' is stripped first. A bracketed string is an atom only if its first
        // bracket closes at the end: (A+B) is one, (A).(B) is not, as depth reaches 0 at index 2.
        String t = s.endsWith("'") ? s.substring(0, s.length() - 1) : s;
        if (t.startsWith("(") && t.endsWith(")")) {
            int depth = 0;
            for (int i = 0; i < t.length(); i++) {
                char c = t.charAt(i);
                if (c == '(') depth++;
                else if (c == ')') depth--;
                if (depth == 0 && i < t.length() - 1) return false;
            }
            return true;
        }
        for (int i = 0; i < t.length(); i++) {
            if (!Character.isLetterOrDigit(t.charAt(i))) return false;
        }
        // An empty string is not an atom, so join wraps it as ().
        return !t.isEmpty();
    }
}
