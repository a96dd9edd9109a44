/*
 * Opens the steps screen. It reads the view model's current expression, uses an empty string when
 * none is set, and passes it to navigateToSteps under the key "expression", which StepsFragment
 * reads in onViewCreated.
 */
package almetix.haze.rensator.ui.home;

import androidx.core.os.BundleKt;

import android.os.Bundle;


import kotlin.Pair;

import premium.ActionRunnable;

public final class HomeNavigationListener implements ActionRunnable {
    public final HomeFragment fragment;

    public HomeNavigationListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void run() {
        String str;
        HomeFragment this$0 = this.fragment;
        String str2 = this$0.getViewModel().getExpression().getValue();
        if (str2 == null) {
            str = "";
        } else {
            str = str2;
        }
        Bundle bundle = BundleKt.bundleOf(new Pair<>("expression", str));
        this$0.navigateToSteps(bundle);
    }
}
