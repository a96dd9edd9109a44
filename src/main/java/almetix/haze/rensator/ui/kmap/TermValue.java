/*
 * Three states a cell's term can hold; KMapView stores one per minterm.
 */
package almetix.haze.rensator.ui.kmap;

public enum TermValue {
    SELECTED,
    DONT_CARE,
    NONE,
}
