/*
 * toBinary pads Integer.toBinaryString with zeros and never shortens it: toBinary(9, 2) gives
 * "1001". variables starts empty, so variableName throws until it is filled.
 */
package logic

/**
 * Binary helpers of the SoP/PoS screen: [toBinary] writes a row index as a fixed-width binary
 * string, and an instance names the variables of a term by column ([variableName]).
 */
class BinaryUtils(val kind: Int) {
    var variables: Array<String> = arrayOf()

    /** Name of the variable at column [index]. */
    fun variableName(index: Int): String = variables[index]

    companion object {
        /** [value] in binary, padded with leading zeros to [digits] digits: toBinary(5, 4) = "0101". */
        @JvmStatic
        fun toBinary(value: Int, digits: Int): String = Integer.toBinaryString(value).padStart(digits, '0')
    }
}
