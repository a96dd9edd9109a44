/*
 * StringBuilder helpers used as a pair: buildWithInt starts a builder holding prefix, decimal
 * value and suffix, and appendValue adds another value and suffix and returns the text, e.g. (3,
 * "x=", ";") then (4, ")") gives "x=3;4)".
 */
package text;

/** Small string-building helpers. */
public final class ExprText {
    private ExprText() {
    }

    /** prefix + value + suffix, left open for more appends. */
    public static StringBuilder buildWithInt(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /** Appends value and suffix to sb and returns the whole text. */
    public static String appendValue(StringBuilder sb, int value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
