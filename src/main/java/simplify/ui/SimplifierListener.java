/*
 * Callback for the step-by-step premium feature on the simplifier screen. On dismiss it navigates
 * to the upgrade screen. When an item becomes ready, it records the item's id in the fragment's
 * pending ad id list.
 */
package simplify.ui;

import almetix.haze.rensator.R;
import app.ads.NavCallback;

import almetix.haze.rensator.ui.simplify.SimplifierFragment;

import premium.Dismissible;
import kotlin.jvm.internal.Intrinsics;
import androidx.navigation.fragment.NavHostFragment;

public final class SimplifierListener implements Dismissible, NavCallback {
    public final SimplifierFragment fragment;

    public SimplifierListener(SimplifierFragment simplifierFragment) {
        this.fragment = simplifierFragment;
    }

    @Override
    public void dismiss() {
        SimplifierFragment simplifierFragment = this.fragment;
        Intrinsics.checkNotNullParameter(simplifierFragment, "this$0");
        // Navigation goes through the fragment's NavController, so the fragment must still be
        // attached to a navigation host.
        NavHostFragment.findNavController(simplifierFragment).navigate(R.id.upgradeFragment, null, null);
    }

    @Override
    public void onItemReady(int i) {
        SimplifierFragment simplifierFragment = this.fragment;
        Intrinsics.checkNotNullParameter(simplifierFragment, "this$0");
        // Each call adds one id to the fragment's list, which gathers ids across calls.
        simplifierFragment.pendingAdIds.add(Integer.valueOf(i));
    }
}
