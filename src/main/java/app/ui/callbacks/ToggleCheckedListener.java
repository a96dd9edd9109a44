/*
 * Checked-change listener for two screens, where mode fixes what target and other hold. Modes 0 to
 * 2 belong to the circuit simulator. Each writes the switch state into one flag of the selected
 * LogicGate, refreshes the gate, recomputes the simulator and redraws the canvas. Any other mode
 * belongs to the K-map screen and toggles a full-view layout. Checking it hides the activity's
 * action bar and shows a card, and unchecking restores both.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.CompoundButton;

import app.ui.binding.CircuitScreenBinding;
import app.ui.binding.KMapScreenBinding;

import circuit.Component;
import circuit.LogicGate;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;


import almetix.haze.rensator.core.circuitsim.CSimCanvas;
import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;
import almetix.haze.rensator.ui.kmap.KMapFragment;

import app.circuit.saved.CircuitSimulator;

public final class ToggleCheckedListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 sets inputsEditable, 1 sets outputEditable and 2 sets flagUnused2, each with a
     * CircuitScreenBinding target and a CircuitSimFragment other. Any other value expects a
     * KMapFragment and a KMapScreenBinding.
     */
    public final int mode;
    public final Object target;
    public final Object other;

    public ToggleCheckedListener(int mode, Object target, Object other) {
        this.mode = mode;
        this.target = target;
        this.other = other;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        switch (mode) {
            case 0: {
                CircuitScreenBinding circuitBinding = (CircuitScreenBinding) target;
                CircuitSimFragment circuitSimFragment = (CircuitSimFragment) other;
                CSimCanvas circuitCanvas = circuitBinding.circuitCanvas;
                Component component = circuitCanvas.selected;
                LogicGate logicGate = component instanceof LogicGate ? (LogicGate) component : null;
                // Only a selected LogicGate is changed, but the simulator update and canvas redraw
                // below run in every case.
                if (logicGate != null) {
                    logicGate.inputsEditable = isChecked;
                    // Refresh follows the flag write so the gate works from the new setting before
                    // the simulator recomputes.
                    logicGate.refresh();
                }
                CircuitSimulator circuitModel = circuitSimFragment.simulator;
                circuitModel.update();
                circuitCanvas.invalidate();
                return;
            }
            case 1: {
                CircuitScreenBinding circuitBinding = (CircuitScreenBinding) target;
                CircuitSimFragment circuitSimFragment = (CircuitSimFragment) other;
                CSimCanvas circuitCanvas = circuitBinding.circuitCanvas;
                Component component = circuitCanvas.selected;
                LogicGate logicGate = component instanceof LogicGate ? (LogicGate) component : null;
                if (logicGate != null) {
                    // Same sequence as mode 0, applied to the output flag.
                    logicGate.outputEditable = isChecked;
                    logicGate.refresh();
                }
                CircuitSimulator circuitModel = circuitSimFragment.simulator;
                circuitModel.update();
                circuitCanvas.invalidate();
                return;
            }
            case 2: {
                CircuitScreenBinding circuitBinding = (CircuitScreenBinding) target;
                CircuitSimFragment circuitSimFragment = (CircuitSimFragment) other;
                CSimCanvas circuitCanvas = circuitBinding.circuitCanvas;
                Component component = circuitCanvas.selected;
                LogicGate logicGate = component instanceof LogicGate ? (LogicGate) component : null;
                if (logicGate != null) {
                    // Same sequence again, writing flagUnused2.
                    logicGate.flagUnused2 = isChecked;
                    logicGate.refresh();
                }
                CircuitSimulator circuitModel = circuitSimFragment.simulator;
                circuitModel.update();
                circuitCanvas.invalidate();
                return;
            }
            default: {
                KMapFragment kMapFragment = (KMapFragment) target;
                KMapScreenBinding kMapBinding = (KMapScreenBinding) other;
                // The binding may lack this card, so it is null-checked before each use.
                View view = kMapBinding.cardThree;
                if (isChecked) {
                    // getActivity returns null for a detached fragment, and the cast requires the
                    // host to be an AppCompatActivity.
                    AppCompatActivity activity = (AppCompatActivity) kMapFragment.getActivity();
                    if (activity != null) {
                        ActionBar supportActionBar = activity.getSupportActionBar();
                        if (supportActionBar != null) {
                            // The card is shown only after an action bar was found and hidden, so
                            // without an activity or action bar nothing changes.
                            supportActionBar.hide();
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    AppCompatActivity activity = (AppCompatActivity) kMapFragment.getActivity();
                    if (activity != null) {
                        ActionBar supportActionBar = activity.getSupportActionBar();
                        if (supportActionBar != null) {
                            // Reverses the checked branch: the action bar comes back and the card
                            // is removed from layout.
                            supportActionBar.show();
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                return;
            }
        }
    }
}
