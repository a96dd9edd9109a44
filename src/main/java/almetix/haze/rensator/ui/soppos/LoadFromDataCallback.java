/*
 * One-argument function that casts its argument to String, rejects null through the Kotlin
 * parameter check, and passes it to the fragment's loadFromData, returning Unit.
 */
package almetix.haze.rensator.ui.soppos;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;


public final class LoadFromDataCallback implements Function1<Object, Unit> {

    public final SoPPoSFragment fragment;

    public LoadFromDataCallback(SoPPoSFragment soPPoSFragment) {
        this.fragment = soPPoSFragment;
    }

    @Override
    public final Unit invoke(Object o) {
        // A non-String argument fails here with a ClassCastException before the null check runs.
        String it = (String) o;
        SoPPoSFragment soPPoSFragment = fragment;
        Intrinsics.checkNotNullParameter(it, "it");
        soPPoSFragment.loadFromData(it);
        
        return Unit.INSTANCE;
    }
}
