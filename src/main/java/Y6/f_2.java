package Y6;

/**
 * A range of values of type `Int`.
 */
public final class f_2 extends d_2 {
	public f_2(final int first, final int last, final int step) {
		super(first, last, step);
	}

	/**
	 * An empty range of values of type `Int`.
	 */
	public static final f_2 d = new f_2(1, 0, 1);

	@Override
	public final boolean equals(final Object other) {
		if (other instanceof f_2) {
			// Any two empty ranges compare equal whatever a and b hold, e.g. 1..0 and 5..2.
			if (!isEmpty() || !((f_2) other).isEmpty()) {
				if (a != ((f_2) other).a) return false;
				if (b != ((f_2) other).b) return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Every empty range hashes to -1, matching equals.
		if (isEmpty()) return -1;
		return (int) ((31 * (int) a) + (int) b);
	}

	@Override
	public final boolean isEmpty() {
		return a > b;
	}

	@Override
	public final String toString() {
		return a + ".." + b;
	}
}
