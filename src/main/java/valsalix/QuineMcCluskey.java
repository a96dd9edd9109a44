package valsalix;

import util.BinaryFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Objects;
import java.util.StringTokenizer;
import java.util.Vector;

public final class QuineMcCluskey extends BooleanFunction {
    public final int levelCount;
    public final Vector[] levels;
    public Vector primeImplicants;
    public Vector selectedImplicants;

    public QuineMcCluskey(String minterms)
    {
        super(minterms);
        // With three variables this gives four levels, indices 0 to 3, one per number of variables
        // eliminated.
        levelCount = variableCount + 1; // One set of implicants for each count of variables, plus a set of zero-implicants for zero variables.
        levels = new Vector[levelCount]; // Create an array of Vectors of prime and non-prime implicants.
        solve();
    }
    public QuineMcCluskey(int minterms[])
    {
        super(minterms);
        levelCount = variableCount + 1;
        levels = new Vector[levelCount];
        solve();
    }

    public static String captured = "";
    /**
     * Tokens are split on commas and spaces; if any token is not an integer, the whole original
     * string goes to the string constructors instead.
     */
    public static ArrayList<String> minimize(String minterms) {// minterms = "0, 1, 4"; other text is handed to the string constructors
        StringTokenizer st = new StringTokenizer(minterms, ", ");
        int mintermValues[] = new int[st.countTokens()];
        // The shared static buffer is reset here, so overlapping calls from several threads would
        // mix their output.
        captured = "";
        BooleanFunction valsaLix;
        QuineMcCluskey qmc;
        boolean numeric = true;
        try
        {
            int i = 0;
            do
            {
                if(!st.hasMoreTokens())
                    break;
                mintermValues[i] = Integer.parseInt(st.nextToken());
                i++;
            } while(true);//"0, 1, 4" converted to integer value and added to array
        }
        catch(NumberFormatException nfe)
        {
            // The partly filled array is ignored once this flag is cleared.
            numeric = false;
        }

        try
        {
            if( numeric )
            {
                valsaLix = new BooleanFunction(mintermValues);
                qmc = new QuineMcCluskey(mintermValues);
            }
            else
            {
                valsaLix = new BooleanFunction(minterms);
                qmc = new QuineMcCluskey(minterms);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // The exception is rethrown after printing, so callers still see the failure.
            throw e;
        }

        try
        {
            // These results are discarded; only the three values added to the list below are
            // returned.
            valsaLix.toString();
            qmc.describe();
            qmc.formatPrimes();
            qmc.toString();

            // The list order is fixed: description, then prime list, then the selected cover.
            ArrayList<String> list = new ArrayList<>();
            list.add(qmc.describe());
            list.add(qmc.formatPrimes());
            list.add(qmc.toString());

            return list;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            throw e;
        }
    }

    /********** Solve **********/
    // Build the hierarchy and find prime implicants, and select a set of prime implicants that covers all minterms.
    public final void solve()
    {
        // This counter is reused by several later loops, so its value does not carry meaning
        // between them.
        int i;
        // Level 0 includes all the minterms in the function.
        levels[0] = new Vector();
        for(i=0; i < mintermCount; i++) {
            levels[0].add( minterms[i] );
        }

        int lastCombineLevel; // Remember at what level we finish combining.
        // Step through the levels pairing up all combinable implicants from the previous level.
        if( variableCount > 0 ) {
            int li;
            levelLoop:
            for(li=1; li < levelCount; li++)
            {
                boolean combined = false;
                boolean combinedInLastLevel; // Whether the current implicant combined with any other.

                levels[li] = new Vector();

                // Every implicant is compared with every other, including itself; the self-pair
                // has a zero difference, so it never combines.
                for(Enumeration es = levels[li-1].elements(); es.hasMoreElements(); ) {
                    Implicant e = (Implicant)es.nextElement();

                    combinedInLastLevel = false; // Assume we can't combine this guy.

                    for(Enumeration ec = levels[li-1].elements(); ec.hasMoreElements(); ) {
                        Implicant c = (Implicant)ec.nextElement();

                        // Implicants with the same mask combine when their values differ in exactly one masked bit.
                        Implicant m;
                        if( e.mask == c.mask )
                        {
                            // A zero mask means no variables remain, so two such implicants merge
                            // straight into the constant term.
                            if( c.mask == 0 )
                            {
                                m = Implicant.NONE;
                            }
                            else
                            {
                                // Only bits inside the shared mask count: values 0101 and 0111
                                // under mask 1111 give diff 0010, which merges to value 0101 with
                                // mask 1101.
                                int diff = (e.value & c.mask) ^ (c.value & c.mask);
                                if( Integer.bitCount(diff) == 1 )
                                {
                                    m = new Implicant(c.variableNames, c.value & ~diff, ~diff & c.mask);
                                }
                                else
                                {
                                    m = null;
                                }
                            }
                        }
                        else
                        {
                            m = null;
                        }

                        if( m != null )
                        {
                            // Add this marker implicant if it isn't already in this set.
                            boolean already = false;
                            // These flags are set even when the merged result is a duplicate, so
                            // both sources are marked as combined.
                            combined = true;
                            combinedInLastLevel = true;
                            for(Enumeration em = levels[li].elements(); em.hasMoreElements() && !already; ) {
                                Implicant marker = (Implicant)em.nextElement();
                                // If the marker and one of the combined implicants have the same value and mask,
                                // then the marker must have already been found in an earlier combination.
                                if( m.value == marker.value && m.mask == marker.mask )
                                {
                                    already = true;
                                }
                            }
                            if( ! already )
                            {
                                levels[li].add(m);
                                // Once the marker has no variables left,
                                // the function has been completely combined.
                                // Thus we have built the entire Quine-McCluskey hierarchy.
                                Implicant last = Implicant.NONE;
                                // NONE has value 0 and mask 0, so this stops all levels as soon as
                                // the constant implicant appears.
                                if( m.value == last.value && m.mask == last.mask )
                                {
                                    break levelLoop;
                                }
                            }
                        }
                    }
                    // If nothing could be combined, carry this implicant into the next level.
                    if( ! combinedInLastLevel )
                    {
                        // Carrying uncombined implicants forward keeps the primes of earlier
                        // levels present at the level read below.
                        levels[li].add(e);
                    }
                }
                if( ! combined )
                {
                    break; // Nothing combined at this level, so stop here.
                }
            }
            // After a break on no combination, li is the level just built; after a full run, it
            // equals levelCount, which is past the end of the array.
            lastCombineLevel = li;
        }
        else { // A function of no variables is only worth noting if its minterm has a value of 1.
            lastCombineLevel = 0;
        }

        // Any implicant at the level where we finish combining is a prime implicant.
        primeImplicants = new Vector();
        // This reads only the final level, so primes are only complete because uncombined
        // implicants were carried forward into it.
        for(Enumeration e = levels[lastCombineLevel].elements(); e.hasMoreElements(); ) {
            Implicant implicant = (Implicant)e.nextElement();

            PrimeImplicant primeImp = new PrimeImplicant(implicant.variableNames, implicant.value, implicant.mask);

            // Remember which minterms make up this prime implicant.
            // That is, that this prime implicant covers these minterms.
            primeImp.coveredMinterms = new Vector();
            boolean madeValidPrimeImplicant = false; // A prime implicant must cover at least one minterm.
            for(i=0; i < minterms.length; i++ ) {
                if( primeImp.covers( minterms[i] ) ) {
                    primeImp.coveredMinterms.add( minterms[i] );
                    madeValidPrimeImplicant = true;
                }
            }
            if( ! madeValidPrimeImplicant )
            {
                // An implicant built only from minterms must cover at least one, so reaching this
                // means the hierarchy is inconsistent.
                throw new RuntimeException("Attempt to create a prime implicant that covers no minterms.");
            }

            primeImplicants.add( primeImp );
        }
        // Sorting puts primes with more bits in the mask first, which affects the order seen by
        // the selection steps.
        Collections.sort(primeImplicants);

        /********** Select prime implicants: essential ones first, then dominance and a greedy choice. **********/

        // coveredMinterms holds the minterms still to cover, uncoveredMinterms the primes not yet selected.
        final int minTermCount = minterms.length;
        // Despite the name, this holds the minterms not yet covered; entries are removed as primes
        // are selected.
        final Vector coveredMinterms = new Vector( minTermCount );
        final Vector primes = primeImplicants;
        // Despite the name, this holds the candidate primes not yet selected.
        Vector uncoveredMinterms = new Vector( primes );

        for(i=0; i < mintermCount; i++) {
            Implicant minTerm = minterms[i];
            coveredMinterms.add( minTerm);
            // This call throws at once if any minterm is covered by no prime.
            countCovering(minTerm, uncoveredMinterms);
        }

        selectedImplicants = new Vector();

        // Find essential prime implicants.
        while( coveredMinterms.size() > 0 ) {
            // Breaking out of this block skips dominance and the greedy step and returns to the
            // top of the while loop.
            countingEssentialsLoop: {

            // For each uncovered minterm, find any essential prime implicants so as far as possible.
            for(int ix=0; ix < coveredMinterms.size(); ix++) {

                Implicant cm = (Implicant)coveredMinterms.elementAt(ix);

                int coveringCount = countCovering(cm, uncoveredMinterms);

                // A count of one means only this prime can cover the minterm, so it must be
                // selected.
                if( coveringCount == 1) {
                    // Find the essential prime implicant.
                    for(int ip=0; ip < uncoveredMinterms.size(); ip++) {
                        PrimeImplicant pim = (PrimeImplicant)uncoveredMinterms.elementAt(ip);
                        if( pim.covers(cm) ) {
                            // Select the prime implicant, and add it to the list of selected prime implicants so we can see which ones we've found.
                            pim.toString();
                            cm.toString();
                            selectedImplicants.add( pim );

                            // Now that this prime implicant is used, we can safely exclude it from further consideration.
                            uncoveredMinterms.remove(pim);

                            // Now that those minterms are covered, remove them so we don't bother checking them.
                            for(Enumeration emt = pim.coveredMinterms.elements(); emt.hasMoreElements(); ) {
                                Implicant pimt = (Implicant)emt.nextElement();
                                // Vector.remove relies on equals; Implicant does not override it
                                // here, so only the same object instances are removed.
                                coveredMinterms.remove(pimt);
                            }

                            // Start over while we still have uncovered minterms,
                            // since removing one prime implicant may make another essential.
                            break countingEssentialsLoop;
                        }
                    }
                } // Do nothing if this is not an essential prime implicant.
            }

            /********** Use dominance. **********/

            Vector[] coveredMintermsByPrime = new Vector[uncoveredMinterms.size()];
            boolean[] markDelete = new boolean[coveredMintermsByPrime.length];
            Arrays.fill( markDelete, false );

            // Find the sets of uncovered minterms covered by each prime.
            for(int pi=0; pi < coveredMintermsByPrime.length; pi++)
            {
                PrimeImplicant pImp = (PrimeImplicant)uncoveredMinterms.elementAt(pi);

                coveredMintermsByPrime[pi] = new Vector();

                for(i=0; i < coveredMinterms.size(); i++)
                {
                    if( pImp.covers( (Implicant)coveredMinterms.elementAt(i) ) ) coveredMintermsByPrime[pi].add( coveredMinterms.elementAt(i) );
                }
            }

            // Drop one prime whose minterms are a strict subset of another prime's minterms.
            dominanceLoop:
            for(int pi=0; pi < coveredMintermsByPrime.length; pi++)
            {
                for(i=0; i < coveredMintermsByPrime.length; i++) // the ones it is being compared with
                {
                    // Here the prime at pi covers everything that the prime at i covers.
                    if( i != pi && coveredMintermsByPrime[pi].containsAll(coveredMintermsByPrime[i]) )
                    {
                        // A strict superset is required; equal sets are left so that two identical
                        // primes never remove each other.
                        if( coveredMintermsByPrime[pi].size() > coveredMintermsByPrime[i].size() )
                        {
                            Objects.toString(uncoveredMinterms.elementAt(pi));
                            Objects.toString(uncoveredMinterms.elementAt(i));
                            // Only one dominated prime is removed per pass; later indices in the
                            // precomputed sets would no longer match the vector.
                            uncoveredMinterms.removeElementAt(i);
                            break dominanceLoop;
                        }
                    }
                }
            }

            // This exits solve directly, once every minterm has been covered.
            if( coveredMinterms.size() == 0 ) return;

            // Find the uncovered minterm that is covered by the fewest remaining primes.
            Implicant fewestCoveringPrime = (Implicant)coveredMinterms.elementAt(0);
            // This throws if a minterm has lost all of its remaining covering primes.
            int minCoveringPrimes = countCovering( fewestCoveringPrime, uncoveredMinterms );
            for( i=1; i < coveredMinterms.size(); i++ )
            {
                Implicant thisMinterm = (Implicant)coveredMinterms.elementAt(i);
                int thisMintermCoverCount = countCovering( thisMinterm, uncoveredMinterms );
                if( thisMintermCoverCount < minCoveringPrimes )
                {
                    fewestCoveringPrime = thisMinterm;
                    minCoveringPrimes = thisMintermCoverCount;
                }
            }

            // Select the first prime that covers that minterm.
            for(i=0; i < uncoveredMinterms.size(); i++ ) // For each prime
            {
                PrimeImplicant pi = (PrimeImplicant)uncoveredMinterms.elementAt(i);
                if( pi.covers( fewestCoveringPrime ) ) // If it covers the most minor minterm, add it.
                {
                    pi.toString();
                    fewestCoveringPrime.toString();
                    selectedImplicants.add( pi );

                    // Now that this prime implicant is used, we can safely exclude it from further consideration.
                    uncoveredMinterms.remove(pi);

                    // Now that those minterms are covered, remove them so we don't bother checking them.
                    for(Enumeration emt = pi.coveredMinterms.elements(); emt.hasMoreElements(); )
                    {
                        Implicant pimt = (Implicant)emt.nextElement();
                        coveredMinterms.remove(pimt);
                    }
                    break; // One prime per pass; the essentials are checked again first.
                }
            }
            } // label countingEssentialsLoop
           }
    }

    public final String formatPrimes()
    {
        // An empty list of primes is shown as "none" rather than an empty string.
        if( primeImplicants.size() == 0 ) return "none";

        StringBuffer result = new StringBuffer();

        for(int i=0; i < primeImplicants.size(); i++) {
            result.append( ((PrimeImplicant)primeImplicants.elementAt(i)).toString() );
            if( i < primeImplicants.size()-1 ) result.append(", ");
        }
        return new String(result);
    }

    @Override
    public final String toString()
    {
        // An empty selection means the function is constantly false, shown as "0".
        if( selectedImplicants.size() == 0 ) return "0";

        StringBuffer result = new StringBuffer();

        for(int i=0; i < selectedImplicants.size(); i++)
        {
            result.append( ((Implicant)selectedImplicants.elementAt(i)).toPattern() );
            if( i < selectedImplicants.size()-1 ) result.append(" + ");
        }
        return new String(result);
    }

    // Count how many of the prime implicants in p cover the minterm m.
    // Throws if no prime implicant covers it.
    public final int countCovering(Implicant m, Vector p) {
        // The count is stored on the minterm as a side effect, so a later call overwrites it.
        m.coverCount = 0;

        for(Enumeration ep = p.elements(); ep.hasMoreElements(); ) {
            PrimeImplicant pi = (PrimeImplicant)ep.nextElement();
            if( pi.covers(m) ) {
                m.coverCount++;
            }
        }

        // For a PrimeImplicant argument this returns the size of its minterm list, not the count
        // just computed.
        int cCount = m.getCoverCount();

        if( cCount == 0 )
            throw new RuntimeException("Minterm "+ BinaryFormat.toBinary(m.value,variableCount) +" is not covered by any prime implicants.");

        return cCount;
    }
}
