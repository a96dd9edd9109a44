/*
 * Adds to Implicant a list of covered minterms, filled in after construction, which supplies the
 * cover count and is printed after the pattern.
 */
package valsalix;

import java.util.Vector;

public final class PrimeImplicant extends Implicant
{
	public Vector coveredMinterms;	// List of minterms covered by this prime implicant.

	@Override
	public final int getCoverCount()
	{
		// Ignores the inherited coverCount field, so coveredMinterms must be assigned before this
		// is called.
		return coveredMinterms.size();
	}

    @Override
    public final String toString() {

        StringBuffer result = new StringBuffer("[ "+ toPattern() +" => ");

        for(int i=0; i < coveredMinterms.size(); i++) {
            result.append( coveredMinterms.elementAt(i) );
            if( i < coveredMinterms.size()-1 ) result.append(", ");
        }

        result.append( " ]" );

        return new String(result);
    }

	public PrimeImplicant(char[] n, int v, int m)
	{
		super(n,v,m);
	}
}
