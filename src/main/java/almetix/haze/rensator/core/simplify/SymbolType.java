/*
 * Two constants, LOGIC and BOOLEAN, matching the two operator groups that Symbol lists separately.
 */
package almetix.haze.rensator.core.simplify;

public enum SymbolType {
    LOGIC,
    BOOLEAN;
}
