/*
 * Static integer layout arithmetic; the class cannot be instantiated.
 */
package util;

/** Small layout arithmetic of the circuit drawings. */
public final class ExprText {
    private ExprText() {
    }

    /** offset + value * num / den, e.g. the point three quarters down a shape of that height. */
    public static int scaledOffset(int value, int num, int den, int offset) {
        // Multiplies before dividing and truncates the result: scaledOffset(40, 3, 4, 10) = 10 +
        // 120 / 4 = 40.
        return offset + value * num / den;
    }
}
