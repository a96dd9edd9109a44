/*
 * Bit arithmetic: floorLog2(8) is 31 - 28 = 3, since 8 has 28 leading zeros.
 */
package ua

object MathUtils {
    /** The largest n with 2^n <= value; -1 for 0. */
    @JvmStatic
    fun floorLog2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)
}
