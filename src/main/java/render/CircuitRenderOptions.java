/*
 * Every field is final and set once by the constructor, so changing any option means building a
 * new instance.
 */
package render;

import android.util.DisplayMetrics;

/**
 * Drawing options of the common-gate circuit diagram: screen metrics for the sizes, the accent
 * colour of gates and wires, the background fill, combined (compact) gates and gate labels.
 */
public final class CircuitRenderOptions {
    public final DisplayMetrics metrics;
    public final int accentColor;
    public final int fillColor;
    public final boolean compact;
    public final boolean showLabels;

    /**
     * Arguments are stored as given, with no null or range checks.
     */
    public CircuitRenderOptions(DisplayMetrics metrics, int accentColor, int fillColor, boolean compact, boolean showLabels) {
        this.metrics = metrics;
        this.accentColor = accentColor;
        this.fillColor = fillColor;
        this.compact = compact;
        this.showLabels = showLabels;
    }
}
