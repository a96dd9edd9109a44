/*
 * A connection point holding a string value that spreads change notices. setValue stores the
 * value, then refreshes the component in sourceGate and then the one in inputGate, so they can
 * re-read it. draw picks the dot size and form from selection and those two links. It prints the
 * value for editable outputs and for unlinked nodes that are visible or highlighted. getLabel
 * reports how many connections the node has.
 */
package circuit;

import almetix.haze.rensator.R;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import ui.ResourceProvider;

public final class Node extends PositionedComponent
{

    /**
     * Its size supplies the {COUNT} placeholder in getLabel.
     */
    public final ArrayList consumers = new ArrayList();
    /** The same list as consumers: the nodes wired to this one. */
    public final ArrayList connections = consumers;
    public boolean visible = true;
    /**
     * Static, so changing it resizes every node and shifts the layout math in gates and LEDs that
     * read it.
     */
    public static int nodeRadius = 6;
    public ConnectedComponent inputGate = null;
    public ConnectedComponent sourceGate = null;
    public String value = "0";
    public boolean highlighted;

    @Override
    public String generateId() {
        return "NODE_" + (idCounter++);
    }

    public Node(int x, int y) {
        // The size is fixed at 10 by 10, but drawing uses nodeRadius, not these fields.
        super(x, y, 10, 10);
    }

    public static Node create() {
        return createDefault();
    }

    public static Node createDefault() {
        return new Node(defaultSpawnX, defaultSpawnY);
    }

    public final void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colorNormal);
        int currentRadius = nodeRadius;

        if (selected) {
            paint.setColor(colorBlack);
            // Integer math scales the radius by 3/2, so 6 becomes 9.
            currentRadius = nodeRadius*3/2;
        }

        // A node linked as a component input, or as a LogicGate's output, becomes a half-radius
        // dot shifted left by that half radius (3 pixels at radius 6). Every other node draws a
        // full circle.
        if (inputGate == null) {
            if (sourceGate == null || !(sourceGate instanceof LogicGate)) {
                canvas.drawCircle(this.x, this.y, currentRadius, paint);
            } else {
                paint.setColor(colorNormal);
                canvas.drawCircle(this.x - currentRadius/2, this.y, currentRadius/2, paint);
            }
        } else {
            paint.setColor(colorNormal);
            canvas.drawCircle(this.x - currentRadius / 2, this.y, currentRadius / 2, paint);
        }
        if (highlighted) {
            // The ring reuses the dot's color and alpha as a stroke, drawn 5 pixels outside the
            // radius.
            Paint paint2 = makePaint(paint.getColor(), paint.getAlpha(), Paint.Style.STROKE);
            canvas.drawCircle(this.x, this.y, currentRadius + 5, paint2);
        }

        if ((this.sourceGate != null && this.sourceGate.outputEditable) || (this.sourceGate == null && this.visible) || (this.sourceGate == null && this.highlighted)) {
            canvas.drawText(this.value, this.x, this.y - textPaint.getTextSize()*.75F, textPaint);
        }
    }

    @Override
    public final String getLabel(ResourceProvider resources) {
        if (this.highlighted) {
            return resources.getString(R.string.csim_desc_highlighted_node).replace("{VALUE}", value).replace("{COUNT}", "" + this.consumers.size());
        } else {
            return resources.getString(R.string.csim_node_desc).replace("{COUNT}", "" + this.consumers.size());
        }
    }

    /**
     * When sourceGate is a switch, its state is then synced from its output's trimmed value, and
     * anything other than 0 or 1 leaves it unchanged. state is written directly rather than
     * through setState, so this path triggers no rule evaluation.
     */
    public final void setValue(String s) {
        this.value = s;
        if (sourceGate != null) {
            sourceGate.refresh();
            if (sourceGate instanceof SwitchComponent) {
                SwitchComponent sw = (SwitchComponent)sourceGate;
                if (sw.output.value.trim().equals("1")) {
                    sw.state = 1;
                } else if (sw.output.value.trim().equals("0")) {
                    sw.state = 0;
                }
            }
        }
        if (inputGate != null) {
            // When inputGate is an LED, this refresh is what copies its first input's value into
            // ledState.
            inputGate.refresh();
        }
    }

    public final String toString() {
        return this.label;
    }
}
