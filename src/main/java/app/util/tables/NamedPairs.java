package app.util.tables;

import U6.g_2;

import kotlin.Pair;

/**
 * A labelled array of pairs. The array must not be null, while the label may be.
 */
public final class NamedPairs  {

    public final Pair[] pairs;
    public final String label;

    public NamedPairs(Pair[] pairs, String label) {
        g_2.f(pairs, "list");
        this.pairs = pairs;
        this.label = label;
    }
}
