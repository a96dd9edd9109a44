package simplify.ui;

import callbacks.NavCallback;

import almetix.haze.rensator.ui.simplify.SimplifierFragment;

import premium.Dismissible;

/**
 * Handles the premium gate for step-by-step solving, both on dismissal and for pending ids.
 */
public final class SimplifierListener implements Dismissible, NavCallback {
    public final SimplifierFragment fragment;

    public SimplifierListener(SimplifierFragment simplifierFragment) {
        this.fragment = simplifierFragment;
    }

    @Override
    public void dismiss() {
        SimplifierFragment simplifierFragment = this.fragment;
        U6.g_2.f(simplifierFragment, "this$0");
        // Dismissing the gate navigates to a fixed destination with no arguments.
        H1.i_2.k(simplifierFragment).m(2131362551, null, null);
    }

    @Override
    public void addPendingId(int i) {
        SimplifierFragment simplifierFragment = this.fragment;
        U6.g_2.f(simplifierFragment, "this$0");
        // Ids are gathered on the fragment for handling later.
        simplifierFragment.pendingAdIds.add(Integer.valueOf(i));
    }
}
