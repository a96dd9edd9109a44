/*
 * Serves only as a holder for the CircuitType enum; the private constructor prevents instances.
 */
package almetix.haze.rensator.core.obravio;

/**
 * Kinds of circuit the generator screen draws. The order is relied on: the share caption picks
 * its text by ordinal (1 NAND only, 2 NOR only, anything else common gates).
 */
public final class CircuitGenerator {

    private CircuitGenerator() {
    }

    public enum CircuitType {
        /**
         * Add new kinds at the end, since reordering shifts the ordinals the caption reads.
         */
        COMMON, NAND_ONLY, NOR_ONLY
    }
}
