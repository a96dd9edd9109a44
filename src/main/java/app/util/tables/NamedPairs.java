/*
 * Pairs a non-null Pair array, stored without copying, with a label that may be null.
 */
package app.util.tables;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

public final class NamedPairs  {

    public final Pair[] pairs;
    public final String label;

    public NamedPairs(Pair[] pairs, String label) {
        Intrinsics.checkNotNullParameter(pairs, "list");
        this.pairs = pairs;
        this.label = label;
    }
}
