package almetix.haze.rensator.ui.soppos;

import H6.Unit;

import T6.l_2;

import U6.Intrinsics;

import androidx.lifecycle.v_2;

/**
 * Callback taking a string and loading it into the fragment on the view model's scope, so the work
 * is tied to the view model rather than the view.
 */
public final class LoadFromDataCallback implements l_2 {

    public final SoPPoSFragment fragment;

    public LoadFromDataCallback(SoPPoSFragment soPPoSFragment) {
        this.fragment = soPPoSFragment;
    }

    @Override
    public final Object invoke(Object o) {
        String it = (String) o;
        SoPPoSFragment soPPoSFragment = fragment;
        Intrinsics.f(it, "it");
        kotlinx.coroutines.a_2.e(v_2.h(soPPoSFragment.getViewModel()), null, new SoPPoSFragment$loadFromData$1(it, soPPoSFragment, null), 3);
        
        return Unit.a;
    }
}
