/*
 * View model for the circuit simulator screen holding seven lazily built state values, each
 * wrapping a LazyInitializer given its own number from 3 to 9.
 */
package app.ui.callbacks;

import androidx.lifecycle.W_2;

import initializers.LazyInitializer;

import lazy.LazyValue;

public final class SimulatorViewModel extends W_2 {
    public final LazyValue lazyStateOne = kotlin.a_2.a(new LazyInitializer(3));
    public final LazyValue lazyStateTwo = kotlin.a_2.a(new LazyInitializer(4));
    public final LazyValue lazyStateThree = kotlin.a_2.a(new LazyInitializer(5));
    public final LazyValue lazyStateFour = kotlin.a_2.a(new LazyInitializer(6));
    public final LazyValue lazyStateFive = kotlin.a_2.a(new LazyInitializer(7));
    public final LazyValue lazyStateSix = kotlin.a_2.a(new LazyInitializer(8));
    public final LazyValue lazyStateSeven = kotlin.a_2.a(new LazyInitializer(9));
}
