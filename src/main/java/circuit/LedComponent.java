/*
 * Draws an LED as a dome-topped body on a flared base and mirrors the value of its first input
 * node. refresh hides that node, moves it below the body and maps its value to ledState: 0, 1, or
 * -1 for anything else. draw fills the outline and overlays a translucent glowColor only when
 * ledState is 1. getLabel reports OFF, ON or UNKNOWN from the same state.
 */
package circuit;

import almetix.haze.rensator.R;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import util.ExprText;
import ui.ResourceProvider;

public final class LedComponent extends ConnectedComponent
{
    public static int defaultWidth = 65;
    public static int defaultHeight = 75;

    public static final int[] ledColors = new int[]{Color.GREEN, Color.RED, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA};
    public static int instanceCount = 0;

    @Override
    public String generateId() {
        return "LED_" + (idCounter++);
    }

    public Canvas currentCanvas;
    public int glowColor; //led color
    public int ledState; // -1=undefined/error; 0=off; 1=on

    @Override
    public final void draw(Canvas canvas) {
        // A new translucent gray paint is made each frame; selection swaps in the shared fillPaint
        // instead.
        Paint paintUse = makePaint(colorGray, 180, Paint.Style.FILL);
        if (selected) {
            paintUse = fillPaint;
        }

        currentCanvas = canvas;

        // The dome is inset 5 pixels on each side, while the base points x4 to x7 reach back out
        // to the full box width.
        int offsetX = this.x + 5;
        int newWidth = this.width - 10;
        int offsetY = this.y;
        int newHeight = this.height;

        Path path = new Path();
        // The dome's bounding box runs from the top down to y3, which comes from
        // ExprText.scaledOffset. The arc from 180 degrees with a sweep of 180 traces the upper
        // half of that box.
        float x1 = offsetX, y1 = offsetY + newHeight - 5, x2 = offsetX, y2 = offsetY + newHeight/3, x3 = offsetX + newWidth, y3 = ExprText.scaledOffset(newHeight, 3, 4, offsetY);
        float x4 = offsetX + newWidth + 5, y4 = offsetY + newHeight - 5,  x5 = offsetX + newWidth + 5, y5 = offsetY + newHeight,  x6 = this.x, y6 = offsetY + newHeight,  x7 = this.x, y7 = offsetY + newHeight  - 5,  x8 = offsetX, y8 =  offsetY + newHeight - 5;

        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.addArc(new RectF(x2, offsetY, x3, y3), 180, 180);
        path.lineTo(x3, y1);
        path.lineTo(x4, y4);
        path.lineTo(x5, y5);
        path.lineTo(x6, y6);
        path.lineTo(x7, y7);
        path.lineTo(x8, y8);

        // The path is drawn three times: body paint, then the state fill, then the outline last so
        // nothing covers it.
        canvas.drawPath(path, bodyPaint);
        canvas.drawPath(path, paintUse);
        canvas.drawPath(path, strokePaint);

        if (ledState == 1) {
            canvas.drawPath(path, makePaint(glowColor, 100, Paint.Style.FILL));
        }
    }

    public final String getLabel(ResourceProvider resources) {
        final int status = this.ledState;
        return resources.getString(R.string.csim_desc_led).replace("{STATUS}", status == 0 ? "OFF" : status == 1 ? "ON" : "UNKNOWN");
    }

    @Override
    public final void refresh() {
        try {
        if (getInputs().length > 0) {
            Node n = getInputs()[0];
            n.visible = false;
            // Puts the input at the bottom center. With width 65 and nodeRadius 6, it lands at
            // x+35, y+height+3.
            n.setPosition(this.x + this.width/2 + Node.nodeRadius / 2, this.y + this.height + Node.nodeRadius / 2);
            // A null value throws here; the catch leaves ledState as it was.
            if (n.value.equals("0")) {
                this.ledState = 0;
            } else if (n.value.equals("1")) {
                this.ledState = 1;
            } else {
                this.ledState = -1;
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LedComponent(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
