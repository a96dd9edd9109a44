package app.ui.callbacks;

import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.ui.binding.CircuitScreenBinding;
import dialogs.DialogCallback;
import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;
import app.help.HelpFragment;
import U6.Intrinsics;
import app.circuit.saved.CircuitSimulator;
import app.circuit.saved.SimulatorListener;

/**
 * kind selects the dialog action: 5 resets the simulator, 7 opens help, and any other kind opens
 * the clear dialog. The dialog and button arguments are ignored.
 */
public final class CircuitViewModel implements SimulatorListener, DialogCallback {

    public final int kind;
    public final CircuitSimFragment fragment;

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        switch (this.kind) {
            case 5:
                CircuitSimFragment this$0 = this.fragment;

                CircuitSimulator simulator = this$0.simulator;
                if (simulator == null) {
                    Intrinsics.throwUninitialized("simulator");
                    throw null;
                }
                // Reset comes before invalidate so the redraw shows the cleared state.
                simulator.reset();
                CircuitScreenBinding circuitScreenBinding = this$0.binding;
                if (circuitScreenBinding == null) {
                    Intrinsics.throwUninitialized("binding");
                    throw null;
                }
                circuitScreenBinding.circuitCanvas.invalidate();

                return;

            case 7:
                CircuitSimFragment this$02 = this.fragment;
                Intrinsics.checkParameter(this$02, "this$0");

                FragmentManager supportFragmentManager = this$02.getChildFragmentManager();
                HelpFragment helpFragment = new HelpFragment();
                // The "csim-more" index picks the help section.
                helpFragment.url = "https://docs.example/help/main.html?help-index=" + "csim-more";
                Intrinsics.checkNotNull(supportFragmentManager);
                // The child fragment manager ties the help dialog to this fragment's lifecycle.
                helpFragment.show(supportFragmentManager, "help-fragment");

                return;

            default:

                CircuitSimFragment circuitScreenFragment = this.fragment;
                Intrinsics.checkParameter(circuitScreenFragment, "this$0");
                circuitScreenFragment.showClearDialog();

                return;
        }
    }

    public CircuitViewModel(CircuitSimFragment circuitSimFragment, int i7) {
        this.kind = i7;
        this.fragment = circuitSimFragment;
    }
}
