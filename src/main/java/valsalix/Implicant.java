package valsalix;

public class Implicant implements Comparable
{
	// Implicant with no variable names and an empty mask.
	public static final Implicant NONE = new Implicant(new char[0],0,0);

	public final int value;
	public final int mask;
	public final int variableCount;	// The number of variable names.
	public final int onesCount;	// The number of bits set in the mask.
	public final char[] variableNames;
	public int coverCount;

	public final boolean covers(Implicant m) {
		// Only bits set in this implicant's mask are compared, so bits of m outside the mask are
		// ignored.
		return (value & mask) == (m.value & mask);
	}
	public int getCoverCount() { return coverCount; }

	public Implicant(char[] names, int v, int mask)
	{
		value = v;
		this.mask = mask;

		onesCount = Integer.bitCount(mask);

		variableNames = names;
		variableCount = variableNames.length;
		coverCount = 0;
	}

    public final String toPattern() {

		// With an empty mask no literal remains, so the implicant is the constant true term.
		if( mask == 0 ) return "1";

		StringBuffer result = new StringBuffer();

		// Add each variable that the mask keeps, most significant bit first.
		for(int i=variableCount-1; i >= 0; i--) {
			// A mask bit at position i maps to name index variableCount-1-i: with names "abc", bit
			// 2 is a and bit 0 is c.
			int power = 1 << i;
			if( (mask & power) != 0 ) {
				// Add the variable name and a prime if the bit is not set.
				result.append( variableNames[variableCount-1-i] );
				if( (value & power) == 0 ) // A cleared bit marks the variable as negated.
					result.append('\'');
			}
		}

        return new String(result);
    }

	// Implicants with more bits in the mask sort first.
	@Override
	public final int compareTo(Object imp2)
	{
		// Sorting is by descending mask popcount; equal counts compare as 0 even when values
		// differ.
		return ((Implicant)imp2).onesCount - onesCount;
	}

	@Override
	public String toString()
	{
		return this.toPattern();
	}
}
