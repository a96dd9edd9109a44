/*
 * Value holder for a K-map's input: variable count, cell values, variable names, orientation and
 * selection mode. equals, hashCode and toString cover all five fields, and variables is handled
 * through Arrays. Two instances built from equal maps and equal name arrays therefore compare
 * equal and hash alike, even when the arrays are different objects.
 */
package almetix.haze.rensator.ui.kmap;

import java.util.Arrays;
import java.util.Map;

public final class KMapData {
    public final int varCount;

    /**
     * Typed Object although the constructor only accepts a Map, so equals and hashCode go through
     * the map's own equals and hashCode.
     */
    public final Object values;

    public final String[] variables;

    public final KMapView.KMapOrientation orientation;

    public final KMapView.SelectionMode selectionMode;

    public KMapData(int varCount, Map values, String[] variables, KMapView.KMapOrientation orientation,
            KMapView.SelectionMode selectionMode) {
        this.varCount = varCount;
        this.values = values;
        this.variables = variables;
        this.orientation = orientation;
        this.selectionMode = selectionMode;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof KMapData) {
                KMapData other = (KMapData) o;
                // variables is an array; it is compared by content.
                if (varCount == other.varCount && values.equals(other.values)
                        && Arrays.equals(variables, other.variables) && orientation == other.orientation
                        && selectionMode == other.selectionMode) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with multiplier 31, giving ((((varCount*31 +
        // values)*31 + variables)*31 + orientation)*31 + selectionMode). Arrays.hashCode matches
        // the content comparison in equals. values, orientation and selectionMode must be
        // non-null, or this throws.
        int result = varCount * 31;
        int withVariables = ((values.hashCode() + result) * 31 + Arrays.hashCode(variables)) * 31;
        int withOrientation = (orientation.hashCode() + withVariables) * 31;
        return selectionMode.hashCode() + withOrientation;
    }

    @Override
    public final String toString() {
        String variablesText = Arrays.toString(variables);
        return "KMapData(varCount=" + varCount + ", values=" + values + ", variables=" + variablesText
                + ", orientation=" + orientation + ", selectionMode=" + selectionMode + ")";
    }
}
