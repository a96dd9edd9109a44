package almetix.haze.rensator.ui.home;

import navigation.NavigationHelper;

import android.os.Bundle;

import androidx.lifecycle.v_2;

import kotlin.Pair;

import premium.ActionRunnable;

public final class HomeNavigationListener implements ActionRunnable {
    public final HomeFragment fragment;

    public HomeNavigationListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    /**
     * Opens expression history with the current expression passed under the "expression" key.
     */
    @Override
    public final void onShowExpressionHistory() {
        String str;
        HomeFragment this$0 = this.fragment;
        String str2 = (String) this$0.getViewModel().expression.d();
        // A null expression becomes an empty string so the bundle always carries a string value.
        if (str2 == null) {
            str = "";
        } else {
            str = str2;
        }
        Bundle bundle = NavigationHelper.bundleOf(new Pair<>("expression", str));
        v_2.f(this$0).b(new HomeFragment$onViewCreated$1$3$1(this$0, bundle, null));
    }
}
