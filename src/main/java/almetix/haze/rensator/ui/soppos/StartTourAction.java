/*
 * No-argument function that calls the held fragment's startTourSeq2 and returns Unit, so that call
 * can be passed where a Kotlin lambda is expected.
 */
package almetix.haze.rensator.ui.soppos;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;


public final class StartTourAction implements Function0<Unit> {

    public final SoPPoSFragment fragment;

    public StartTourAction(SoPPoSFragment soPPoSFragment) {
        this.fragment = soPPoSFragment;
    }

    @Override
    public final Unit invoke() {

        SoPPoSFragment this_startTourSeq2 = fragment;

        this_startTourSeq2.startTourSeq2();
        
        return Unit.INSTANCE;
    }
}
