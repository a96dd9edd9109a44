package app.obravio.ui;

import androidx.lifecycle.E_2;
import androidx.lifecycle.W_2;

import H6.c_2;
import listeners.LazyInitializer;

/**
 * ViewModel for {@link ObraVioFragment}.
 */
public final class ObraVioViewModel extends W_2 {

	public final c_2 resultState = kotlin.a_2.a(new LazyInitializer(1));

	public final c_2 errorState  = kotlin.a_2.a(new LazyInitializer(2));

	/**
	 * Expression the circuits are generated from.
	 */
	public String expression;

	/**
	 * @return	State holder used by the Fragment.
	 */
	public final E_2 getResultState() {
		// MultiToggleListener reads this holder's value as a String and ignores toggles while it
		// is null.
		return (E_2) resultState.getValue();
	}
}
