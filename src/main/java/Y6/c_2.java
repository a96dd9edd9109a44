package Y6;

import U6.g_2;

/// 
/// A range of values of type `Char`.
/// 
public final class c_2 extends a_2 {
	public c_2(final char start, final char end) {
		super(start, end);
	}

	// Builds an empty range; the instance is not kept.
	static {
		new c_2('\u0001', '\u0000');
	}

	@Override
	public final boolean equals(final Object other) {
		if (other instanceof c_2) {
			if (g_2.h(a, b) <= 0 || g_2.h(((c_2) other).a, ((c_2) other).b) <= 0) {
				if (a != ((c_2) other).a) return false;
				if (b != ((c_2) other).b) return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		if (g_2.h(a, b) > 0) return -1;
		return (int) ((31 * (int) a) + (int) b);
	}

	@Override
	public final String toString() {
		return a + ".." + b;
	}
}
