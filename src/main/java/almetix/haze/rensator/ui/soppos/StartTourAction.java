package almetix.haze.rensator.ui.soppos;

import H6.Unit;

import T6.a_2;

import androidx.lifecycle.v_2;

/**
 * Starts the second tour sequence on the fragment's lifecycle scope, so it stops with the
 * fragment.
 */
public final class StartTourAction implements a_2 {

    public final SoPPoSFragment fragment;

    public StartTourAction(SoPPoSFragment soPPoSFragment) {
        this.fragment = soPPoSFragment;
    }

    @Override
    public final Object b() {

        SoPPoSFragment this_startTourSeq2 = fragment;

        v_2.f(this_startTourSeq2).b(new SoPPoSFragment$startTourSeq2$1(this_startTourSeq2, null));
        
        return Unit.a;
    }
}
