/*
 * A Runnable holding an owner and a kind; run treats the owner as a SimplifierFragment whatever
 * the kind, so any other owner throws ClassCastException.
 */
package tasks;

import almetix.haze.rensator.ui.simplify.SimplifierFragment;

/**
 * Work posted to run shortly after a screen is built. Kind 26 (Simplifier): puts the focus on the
 * expression field, which brings up the expression keyboard, while the view still exists.
 */
public final class DeferredAction implements Runnable {
    public final Object owner;
    public final int kind;

    public DeferredAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        SimplifierFragment fragment = (SimplifierFragment) owner;
        // A null view means the fragment's view is gone, and then nothing is focused.
        if (fragment.getView() != null) {
            fragment.binding.inputField.requestFocus();
        }
    }
}
