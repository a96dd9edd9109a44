/*
 * A single static formatter built on Integer.toBinaryString.
 */
package util;

/**
 * Binary text of a number, zero-padded on the left to a fixed width.
 */
public final class BinaryFormat {
    private BinaryFormat() {
    }

    public static String toBinary(int value, int width) {
        StringBuilder sb = new StringBuilder(Integer.toBinaryString(value));
        // Padding never truncates: toBinary(5, 8) gives "00000101", and toBinary(5, 2) gives
        // "101".
        while (sb.length() < width) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}
