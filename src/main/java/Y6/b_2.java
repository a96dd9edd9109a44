package Y6;

import U6.g_2;

import java.util.Iterator;
import java.util.NoSuchElementException;

/// 
/// An Iterator over a progression of values of type `Char`.
/// 
public final class b_2 implements Iterator, V6.a_2 {
	public b_2(final char first, final char last, final int step) {
		a = step;
		b = (int) last;
		// c is false for an empty progression. d then starts at last, and next() throws at once.
		c = (step > 0) ? g_2.h((char) first, (char) last) <= 0 : g_2.h((char) first, (char) last) >= 0;
		d = (int) (!c ? last : first);
	}
	
	/**
	 * Checks to see if there is more element on the iterator.
	 * 
	 * @return	True if there is more element in the iterator.
	 */
	@Override
	public final boolean hasNext() {
		return c;
	}
	
	/**
	 * Returns the next value and advances to the next.
	 * 
	 * @return	The next value of the iterator.
	 */
	@Override
	public final Object next() {
		final var value = d;
		// Landing on last clears c instead of stepping, so the cursor never passes last.
		if (value == b) {
			if (!c) throw new NoSuchElementException();
			c = false;
		} else {
			d = value + a;
		}
		// d is an int, so it is narrowed back to char and boxed.
		return (char) value;
	}

	@Override
	public final void remove() {
		throw new UnsupportedOperationException("Operation is not supported for read-only collection");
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
