/*
 * Provides simulator-event, dialog-button, text-input and list-pick callbacks for the circuit
 * simulator screen, with kind, set at construction, choosing what onClick and onSimulatorEvent do.
 * A kind 8 instance serves the add-node picker built by CircuitSimClickListener. Each callback
 * acts on the owning fragment. It may reset or clear the simulator and redraw the canvas, open the
 * help fragment, or copy events into the view model's LiveData.
 */
package app.ui.callbacks;

import androidx.core.os.BundleKt;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.binding.CircuitScreenBinding;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListAdapter;
import com.afollestad.materialdialogs.simplelist.MaterialSimpleListItem;
import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;
import app.help.HelpFragment;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import app.circuit.saved.CircuitSimulator;
import app.circuit.saved.SimulatorListener;

public final class CircuitViewModel implements SimulatorListener, MaterialDialog.SingleButtonCallback, MaterialDialog.InputCallback, MaterialSimpleListAdapter.Callback {

    /**
     * Chooses the branch in onClick and onSimulatorEvent; onInput and onMaterialListItemSelected
     * ignore it.
     */
    public final int kind;
    public final CircuitSimFragment fragment;

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        switch (this.kind) {
            case 5:
                CircuitSimFragment this$0 = this.fragment;

                CircuitSimulator simulator = this$0.simulator;
                if (simulator == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("simulator");
                    throw null;
                }
                // Resets the simulator, then invalidates the canvas so it redraws the reset state.
                simulator.reset();
                CircuitScreenBinding circuitScreenBinding = this$0.binding;
                if (circuitScreenBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                circuitScreenBinding.circuitCanvas.invalidate();

                return;

            case 7:
                CircuitSimFragment this$02 = this.fragment;
                Intrinsics.checkNotNullParameter(this$02, "this$0");

                FragmentManager supportFragmentManager = this$02.getChildFragmentManager();
                HelpFragment helpFragment = new HelpFragment();
                // The help page address goes in the "url" argument, and the fragment is shown
                // through the child fragment manager under the tag help-fragment.
                helpFragment.setArguments(BundleKt.bundleOf(new Pair<>("url", "https://docs.example/help/main.html?help-index=" + "csim-more")));
                Intrinsics.checkNotNull(supportFragmentManager);
                helpFragment.show(supportFragmentManager, "help-fragment");

                return;

            default:

                CircuitSimFragment circuitScreenFragment = this.fragment;
                Intrinsics.checkNotNullParameter(circuitScreenFragment, "this$0");
                // Any other kind, including 6 and 8, calls the fragment's showClearDialog.
                circuitScreenFragment.showClearDialog();

                return;
        }
    }

    public CircuitViewModel(CircuitSimFragment circuitSimFragment, int i7) {
        this.kind = i7;
        this.fragment = circuitSimFragment;
    }

    /**
     * The simulator's and the canvas's events: kinds 0, 1 and 3 (an input, output or gate was
     * added) and 17 (status) redraw the canvas, kind 2 (the simulator's mode changed) is mirrored
     * into runState, kind 4 (the canvas selection changed) into panelState.
     */
    @Override
    public void onSimulatorEvent(Object value) {
        CircuitSimFragment fragment = this.fragment;
        switch (this.kind) {
            case 2:
                // Skips setValue when the mode is unchanged, because LiveData notifies its
                // observers on every setValue, even with an equal value.
                if (!value.equals(fragment.getViewModel().getRunState().getValue())) {
                    fragment.getViewModel().getRunState().setValue((Integer) value);
                }
                return;
            case 4:
                fragment.getViewModel().getPanelState().setValue(value);
                return;
            default:
                // Redraws only when the binding exists, so events that arrive while there is no
                // view are ignored.
                if (fragment.binding != null) fragment.binding.circuitCanvas.invalidate();
        }
    }

    /** Kind 6: the clear dialog's input; the circuit is cleared when it reads the "yes" word. */
    @Override
    public void onInput(MaterialDialog dialog, CharSequence input) {
        CircuitSimFragment fragment = this.fragment;
        String yes = fragment.getString(almetix.haze.rensator.R.string.circuit_yes_title);
        // The comparison trims spaces and ignores case, so padded or differently cased input still
        // matches. Null or any other text leaves the circuit untouched.
        if (input != null && input.toString().trim().equalsIgnoreCase(yes)) {
            fragment.simulator.clear();
            fragment.binding.circuitCanvas.invalidate();
        }
    }

    /** Kinds 8, 9 and 11: an item of the add, gate or component picker; its tag names it. */
    @Override
    public void onMaterialListItemSelected(MaterialDialog dialog, int index, MaterialSimpleListItem item) {
        // A missing tag becomes the string "null" through String.valueOf.
        this.fragment.onComponentPicked(String.valueOf(item.getTag()), dialog);
    }
}
