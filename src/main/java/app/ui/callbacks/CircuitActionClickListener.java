/*
 * Handles three action buttons of the circuit simulator screen, each acting on the component
 * currently selected on the canvas. Mode 0 hands the selection back to the simulator model, and an
 * active ConnectedComponent is dissolved so that its input and output nodes stay as standalone
 * nodes. The model is then recomputed and the canvas redrawn. The other two modes read the
 * symbolic expression on a selected LogicGate's output. One sends it to the K-map screen and the
 * other to the simplifier screen, and when no usable expression exists a toast explains why.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.Toast;

import app.ui.binding.CircuitScreenBinding;

import circuit.Component;
import circuit.ConnectedComponent;
import circuit.LogicGate;
import circuit.Node;
import circuit.WireComponent;

import androidx.core.os.BundleKt;

import almetix.haze.rensator.R;
import almetix.haze.rensator.core.circuitsim.CSimCanvas;
import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;

import kotlin.Pair;

import androidx.navigation.fragment.NavHostFragment;

import app.circuit.saved.CircuitSimulator;

public final class CircuitActionClickListener implements View.OnClickListener {
    /**
     * 0 detaches the selection, 1 opens the K-map and any other value opens the simplifier.
     */
    public final int mode;
    public final CircuitScreenBinding binding;
    public final CircuitSimFragment fragment;

    public CircuitActionClickListener(CircuitScreenBinding circuitScreenBinding, CircuitSimFragment circuitSimFragment, int mode) {
        this.mode = mode;
        this.binding = circuitScreenBinding;
        this.fragment = circuitSimFragment;
    }

    /**
     * Shorthand constructor that always builds the mode 0 listener.
     */
    public CircuitActionClickListener(CircuitSimFragment circuitSimFragment, CircuitScreenBinding circuitScreenBinding) {
        this.mode = 0;
        this.fragment = circuitSimFragment;
        this.binding = circuitScreenBinding;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        CircuitSimFragment fragment = this.fragment;
        CircuitScreenBinding binding = this.binding;
        switch (this.mode) {
            case 0: {
                CircuitSimulator circuitModel = fragment.simulator;
                CSimCanvas circuitCanvas = binding.circuitCanvas;
                Component component = circuitCanvas.selected;
                // With nothing selected the model is left alone, but the canvas is still redrawn
                // below.
                if (component != null) {
                    // The instanceof checks run in order Node, WireComponent, ConnectedComponent,
                    // so a type matching more than one takes the first branch.
                    if (component instanceof Node) {
                        circuitModel.addNode((Node) component);
                    } else if (component instanceof WireComponent) {
                        circuitModel.addWire((WireComponent) component);
                    } else if (component instanceof ConnectedComponent) {
                        ConnectedComponent connectedComponent = (ConnectedComponent) component;
                        // Detach the component: its nodes stay on the canvas on their own
                        if (connectedComponent.active) {
                            Node[] nodesToAdd = connectedComponent.getInputs();
                            int length = nodesToAdd.length;
                            int index = 0;
                            while (index < length) {
                                Node node = nodesToAdd[index];
                                // Each input node is flagged active before addNode so it is
                                // registered in that state.
                                node.active = true;
                                circuitModel.addNode(node);
                                index++;
                            }
                            Node output = connectedComponent.output;
                            // A component may have no output node, in which case only its inputs
                            // are kept.
                            if (output != null) {
                                output.active = true;
                                circuitModel.addNode(output);
                            }
                            // Removal comes after its nodes are added, so the nodes outlive the
                            // component in the model.
                            circuitModel.components.remove(connectedComponent);
                        }
                    }
                    // Recomputes the circuit after the structural change, before the redraw that
                    // follows.
                    circuitModel.update();
                }
                circuitCanvas.invalidate();
                return;
            }
            case 1: {
                Component component = binding.circuitCanvas.selected;
                LogicGate logicGate = component instanceof LogicGate ? (LogicGate) component : null;
                Node output;
                String str;
                if (logicGate != null && (output = logicGate.output) != null) {
                    str = output.value;
                } else {
                    str = null;
                }
                // Only a symbolic expression qualifies: an output of "A+B" navigates, while "1",
                // "0", "   ", a missing output or a selection that is not a LogicGate shows the
                // toast.
                if (str != null && !str.equals("1") && !str.equals("0") && !kotlin.text.StringsKt.isBlank(str)) {
                    // The K-map destination gets the expression under "exp" and the input kind
                    // "BOOLEAN" under "mode".
                    NavHostFragment.findNavController(fragment).navigate(R.id.nav_to_kmap_from_simulator,
                            BundleKt.bundleOf(new Pair<>("exp", str), new Pair<>("mode", "BOOLEAN")), null);
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.csim_info_kmap_no_exp, Toast.LENGTH_LONG).show();
                }
                return;
            }
            default: {
                Component component = binding.circuitCanvas.selected;
                LogicGate logicGate = component instanceof LogicGate ? (LogicGate) component : null;
                Node output;
                String str;
                if (logicGate != null && (output = logicGate.output) != null) {
                    str = output.value;
                } else {
                    str = null;
                }
                // Same test as the K-map action, but the simplifier destination receives only the
                // "exp" argument.
                if (str != null && !str.equals("1") && !str.equals("0") && !kotlin.text.StringsKt.isBlank(str)) {
                    NavHostFragment.findNavController(fragment).navigate(R.id.nav_to_boolean_from_simulator,
                            BundleKt.bundleOf(new Pair<>("exp", str)), null);
                } else {
                    Toast.makeText(fragment.requireContext(), R.string.csim_info_simplify_no_exp, Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }
}
