package Y6;

import I6.q_2;

import java.util.NoSuchElementException;

/// 
/// An Iterator over a progression of values of type `Int`.
/// 
public final class e_2 extends q_2 {
	public e_2(final int first, final int last, final int step) {
		this.a = step;
		this.b = last;
		// Example: (1, 3, 1) yields 1, 2, 3. (1, 0, 1) starts with c false and yields nothing.
		c = step > 0 ? first <= last : first >= last;
		d = c ? first : last;
	}

	@Override
	public final int a() {
		final var value = d;
		// Only an exact match with b ends iteration, so b must lie on the step grid.
		if (value == b) {
			if (!c) throw new NoSuchElementException();
			c = false;
		} else {
			d += a;
		}
		return value;
	}

	@Override
	public final boolean hasNext() {
		return c;
	}

	/** Step between values. */
	public final int a;
	/** Last value. */
	public final int b;
	/** Whether a value is left. */
	public boolean c;
	/** Value returned by the next call. */
	public int d;
}
