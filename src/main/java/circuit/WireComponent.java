/*
 * Draws a straight line between two nodes, reading their positions at draw time so it follows them
 * as they move. Selection darkens the line and thickens it.
 */
package circuit;

import almetix.haze.rensator.R;
import android.graphics.Canvas;
import android.graphics.Paint;

import ui.ResourceProvider;

public final class WireComponent extends Component
{

    public final Node fromNode;
    public final Node toNode;

    @Override
    public String generateId() {
        return "WIRE_" + (idCounter++);
    }

    public WireComponent(Node fromNode, Node toNode) {
        // Component sets no label itself, so the id is drawn here from the shared counter.
        this.label = generateId();
        this.fromNode = fromNode;
        this.toNode = toNode;
    }

    public final void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colorNormal);

        if (selected) {
            paint.setColor(colorBlack);
            paint.setStrokeWidth(3);
        }
        // A null node would throw here, since the constructor stores either node without checking.
        canvas.drawLine(this.fromNode.x, this.fromNode.y, this.toNode.x, this.toNode.y, paint);
    }

    public final String getLabel(ResourceProvider resources) {
        return resources.getString(R.string.csim_wire_desc);
    }
}
