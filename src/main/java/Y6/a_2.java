package Y6;

import java.util.Iterator;

/// 
/// A progression of values of a character type.
/// 
public abstract class a_2 implements Iterable, V6.a_2 {
	/**
	 * Creates a character progression from the specified start and end values
	 * with a step of one. The last value is aligned to the step.
	 * 
	 * @param      start   First value of the progression
	 * @param      end     Ending value of the progression
	 */
	public a_2(final char start, final char end) {
		this.a = start;
		// b must be reachable from a by steps of c, because b_2 stops only on an exact match with
		// b.
		this.b = (char) X2.a_2.v(start, 
			end, 
			1
		);
		this.c = 1;
	}

	@Override
	public final Iterator iterator() {
		// A new iterator each call, so the progression can be walked repeatedly.
		return new b_2(a, b, c);
	}
	
	/** First value. */
	public final char a;
	/** Last value. */
	public final char b;
	/** Step between values. */
	public final int c;
}
