/*
 * Task that shows or hides the circuit screen's warning label according to the flag fixed at
 * construction.
 */
package app.ui.callbacks;

import android.view.View;

import app.ui.binding.CircuitScreenBinding;

import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;

public final class WarningVisibilityRunnable implements Runnable {
    public final CircuitSimFragment fragment;
    public final boolean visible;

    public WarningVisibilityRunnable(CircuitSimFragment circuitSimFragment, boolean visible) {
        this.fragment = circuitSimFragment;
        this.visible = visible;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The fragment's binding is read only when the task runs, so it must still exist then.
        CircuitScreenBinding circuitScreenBinding = this.fragment.binding;
        View warningMessageLabel = circuitScreenBinding.warningMessageLabel;
        // GONE, not INVISIBLE, so the hidden label frees its layout space.
        warningMessageLabel.setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }
}
