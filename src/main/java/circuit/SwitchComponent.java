/*
 * A toggle switch that drives its output node. setState records the state, writes "0" or "1" to
 * the output and refreshes. It then asks the attached simulator's rules to evaluate. draw shows a
 * rounded track with the knob at the right end when state is 1 and at the left otherwise.
 */
package circuit;

import almetix.haze.rensator.R;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.circuit.saved.CircuitSimulator;
import ui.ResourceProvider;

public final class SwitchComponent extends ConnectedComponent {
    public static int defaultWidth = 75;
    public static int defaultHeight = 75;

    @Override
    public String generateId() {
        return "SWITCH_" + (idCounter++);
    }

    public CircuitSimulator circuit;
    public int state; //0=off, 1=on

    @Override
    public final void draw(Canvas canvas) {
        Paint pr2 = fillPaint;

        if (!selected) {
            pr2 = makePaint(colorGray, 200, Paint.Style.FILL);
        }

        // The track is half the height tall and centered vertically. With height 75, h is 37 and r
        // is 18.5, so the track spans y+18.5 to y+55.5.
        int h = height/2;
        float b = h;
        float r = b/2,
            m = h*1.5F;

        RectF e = new RectF(this.x, this.y + r, this.x + this.width, this.y + m);
        canvas.drawRoundRect(e, r, r, pr2);
        canvas.drawRoundRect(e, r, r, strokePaint);

        float br = b*0.4F;
        float circleX;

        if (this.state == 1) {
            // circleX is the knob's left edge, kept 10 pixels in from either end; br*2 is its
            // diameter.
            circleX = this.x + width - br*2 - 10;
        } else {
            circleX = this.x + 10;
        }
        canvas.drawCircle(br + circleX, this.y + b, br, activeFillPaint);
    }

    public final String getLabel(ResourceProvider resources) {
        // Any state other than 0 reads as ON.
        return resources.getString(R.string.csim_switch_desc).replace("{STATUS}", this.state == 0 ? "OFF" : "ON");
    }

    public final void setState(int i) {
        if (this.circuit != null) {
            // move the output node to the front of the simulator's node list
            if (this.output != null) {
                // Remove followed by add(0) puts the output first; if it was not listed, it is
                // simply added.
                this.circuit.nodes.remove(this.output);
                this.circuit.nodes.add(0, this.output);
            }
        }
        this.state = i;
        if (this.output != null) {
            // Only 0 writes "0"; any other value, such as 2, writes "1". If the output's
            // sourceGate is this switch, setValue then rewrites state to match.
            if (i == 0) {
                this.output.setValue("0");
            } else {
                this.output.setValue("1");
            }
        }
        this.refresh();
        // Rules run only when a simulator, its rules and an output are all present.
        if (this.circuit != null && this.circuit.rules != null && this.output != null) {
            this.circuit.rules.evaluate();
        }
    }

    public SwitchComponent(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
