/*
 * Resizes the selected circuit component from a slider. Mode 0 sets its height, and any other mode
 * sets its width, to the slider value plus a fixed offset while keeping the other dimension. The
 * component is then refreshed and the canvas redrawn. Only user-driven slider moves act, so the
 * slider can be set from code without resizing anything.
 */
package app.ui.callbacks;

import app.ui.binding.CircuitScreenBinding;

import circuit.Component;
import circuit.ConnectedComponent;

import almetix.haze.rensator.core.circuitsim.CSimCanvas;

public final class SliderChangeListener implements com.google.android.material.slider.Slider.OnChangeListener {
    public final int mode;
    public final CircuitScreenBinding binding;
    /**
     * Added after the slider value is truncated to an int, which lets the slider's range start
     * below the real size.
     */
    public final int offset;

    public SliderChangeListener(CircuitScreenBinding circuitScreenBinding, int offset, int mode) {
        this.mode = mode;
        this.binding = circuitScreenBinding;
        this.offset = offset;
    }

    public final void onValueChange(com.google.android.material.slider.Slider slider, float value, boolean fromUser) {
        switch (this.mode) {
            case 0: {
                // Height slider
                if (fromUser) {
                    CSimCanvas circuitCanvas = this.binding.circuitCanvas;
                    Component component = circuitCanvas.selected;
                    ConnectedComponent hasSize = component instanceof ConnectedComponent ? (ConnectedComponent) component : null;
                    if (hasSize != null) {
                        int width = hasSize.width;
                        // The cast truncates toward zero, so a value of 3.9 with an offset of 2
                        // gives a height of 5.
                        int height = (int) value + this.offset;
                        hasSize.width = width;
                        hasSize.height = height;
                        // Refresh runs only after both dimensions are assigned, so it sees the
                        // final size.
                        hasSize.refresh();
                    }
                    // The redraw happens even when the selection has no size to change.
                    circuitCanvas.invalidate();
                }
                return;
            }
            default: {
                // Width slider
                if (fromUser) {
                    CSimCanvas circuitCanvas = this.binding.circuitCanvas;
                    Component component = circuitCanvas.selected;
                    ConnectedComponent hasSize = component instanceof ConnectedComponent ? (ConnectedComponent) component : null;
                    if (hasSize != null) {
                        // Same rule as height: a value of 4.2 with an offset of 1 gives a width of
                        // 5, and the height is kept.
                        int width = (int) value + this.offset;
                        int height = hasSize.height;
                        hasSize.width = width;
                        hasSize.height = height;
                        hasSize.refresh();
                    }
                    circuitCanvas.invalidate();
                }
                return;
            }
        }
    }
}
