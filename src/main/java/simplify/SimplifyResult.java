/*
 * Immutable holder of one label string, set once by the constructor.
 */
package simplify;

/** A simplification result that the user can rate; label names it in the rating's topic. */
public final class SimplifyResult {
    public final String label;

    public SimplifyResult(String label) {
        this.label = label;
    }
}
