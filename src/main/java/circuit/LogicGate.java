/*
 * Draws a logic gate whose shape is chosen by the integer type, and builds its label from the same
 * codes. parseGateType maps gate names to codes and getLabel maps codes back to names. refresh
 * sets node visibility from the editable flags before the inherited refresh places the nodes. draw
 * draws a lead line from each input, then the body shape, then an inverting circle for NAND, NOR,
 * XNOR and NOT. If too few inputs are attached, draw may also add a small marker.
 */
package circuit;

import almetix.haze.rensator.R;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import ui.ResourceProvider;

public final class LogicGate extends ConnectedComponent {
    public static int defaultWidth = 100;
    public static int defaultHeight = 75;

    public static boolean showBubbles = true;

    /**
     * Trims the input and compares it case-sensitively, so lowercase or unknown names give -1 and
     * a null input throws. NAND maps to 3 and NOR to 4, matching the switch in getLabel.
     */
    public static int parseGateType(String input) {
        if (input.trim().equals("AND")) {
            return 0;
        } else if (input.trim().equals("OR")) {
            return 1;
        } else if (input.trim().equals("NOT")) {
            return 2;
        } else if (input.trim().equals("NOR")) {
            return 4;
        } else if (input.trim().equals("NAND")) {
            return 3;
        } else if (input.trim().equals("XOR")) {
            return 5;
        } else if (input.trim().equals("XNOR")) {
            return 6;
        }
        return -1;
    }

    //AND=0, OR=1, NOT=2, NOR=4, NAND=3, XOR=5, XNOR=6
    public int type;
    public boolean flagUnused2;

    @Override
    public String generateId() {
        return "GATE_" + (idCounter++);
    }

    @Override
    public final void draw(Canvas canvas) {
        int typeCopy = this.type;

        // The body starts two node radii plus 10 pixels right of x, clear of the input nodes on
        // the left edge. With width 100 and nodeRadius 6, fullWidth is 88 and newWidth is 78.
        int offsetX = this.x + Node.nodeRadius*2 + 10;
        int fullWidth = this.width - Node.nodeRadius*2;
        int newWidth = fullWidth - 10;
        int offsetY = this.y;
        int newHeight = this.height;

        Node[] inputsCopy;
        try {
            inputsCopy = getInputs();
            for (Node input : inputsCopy) {
                // Each lead runs half the gate width to the right, and OR and XOR get an extra
                // quarter for their curved back. With width 100, that is 50 or 75 pixels. The
                // leads are drawn before the body, so the body is painted on top of them.
                int xp1 = input.x + width / 2;
                if (typeCopy == 5 || typeCopy == 1) {
                    xp1 += width /4;
                }
                float n1Y = input.y;
                canvas.drawLine(input.x, n1Y, xp1, n1Y, linePaint);
            }
        } catch (Exception e) {
             e.printStackTrace();
        }

        Paint paintUse = fillPaint;
        if (selected) {
            paintUse = activeFillPaint;
        }

        // AND: the straight top and left edges join a half ellipse from 270 to 90 degrees. Its box
        // spans x1 to x3, so its ends fall at x2, where the top and bottom edges meet it.
        if (typeCopy == 0) {
            Path path = new Path();
            float x1 = offsetX, y1 = offsetY, x2 = offsetX + newWidth/2, y2 = offsetY, x3 = offsetX + newWidth, y3 = offsetY + newHeight;
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            path.addArc(new RectF(x1, y1, x3, y3), 270, 180);
            path.lineTo(x1, y3);
            path.lineTo(x1, y1);
            canvas.drawPath(path, bodyPaint);
            canvas.drawPath(path, paintUse);
            canvas.drawPath(path, strokePaint);
        } else if (typeCopy == 3) {
            // The inverting types narrow the body by 54 pixels to leave room for the radius-22
            // circle centered at x3+22. With fullWidth 88, the body is 34 wide and the circle
            // spans x3 to x3+44.
            newWidth = fullWidth - 54;
            Path path = new Path();
            float x1 = offsetX, y1 = offsetY, x2 = offsetX + newWidth/2, y2 = offsetY, x3 = offsetX + newWidth, y3 = offsetY + newHeight;

            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            path.addArc(new RectF(x1, y1, x3, y3), 270, 180);
            path.lineTo(x1, y3);
            path.lineTo(x1, y1);
            canvas.drawPath(path, bodyPaint);
            canvas.drawPath(path, paintUse);
            canvas.drawPath(path, strokePaint);
            canvas.drawCircle(x3 + 22, offsetY + newHeight/2, 22, paintUse);
            canvas.drawCircle(x3 + 22, offsetY + newHeight/2, 22, strokePaint);
        } else if (typeCopy == 1) {
            Path path = new Path();
            float x1 = offsetX, y1 = offsetY, x2 = offsetX + newWidth/2, y2 = offsetY, x3 = offsetX + newWidth, y3 = offsetY + newHeight;

            // OR: the first arc, centered on x1, bulges right to x2 as the hollow back. arcTo then
            // sweeps backwards from 90 degrees over a box of half-width newWidth, forming the
            // front. Both arcs end at (x1,y1) and (x1,y3), so the outline closes.
            path.arcTo(new RectF(x1 - newWidth/2, y1, x2, y3), 270, 180);
            path.arcTo(new RectF(x1 - newWidth, y1, x3, y3), 90, -180);

            canvas.drawPath(path, bodyPaint);
            canvas.drawPath(path, paintUse);
            canvas.drawPath(path, strokePaint);
        } else if (typeCopy == 4) {
            newWidth = fullWidth - 54;
            Path path = new Path();
            float x1 = offsetX, y1 = offsetY, x2 = offsetX + newWidth/2, y2 = offsetY, x3 = offsetX + newWidth, y3 = offsetY + newHeight;

            path.arcTo(new RectF(x1 - newWidth/2, y1, x2, y3), 270, 180);
            path.arcTo(new RectF(x1 - newWidth, y1, x3, y3), 90, -180);
            canvas.drawPath(path, bodyPaint);
            canvas.drawPath(path, paintUse);
            canvas.drawPath(path, strokePaint);
            canvas.drawCircle(x3 + 22, offsetY + newHeight/2, 22, paintUse);
            canvas.drawCircle(x3 + 22, offsetY + newHeight/2, 22, strokePaint);
        } else if (typeCopy == 5) {
            Path path = new Path();
            float x1 = offsetX, y1 = offsetY, x2 = offsetX + newWidth/2, y2 = offsetY, x3 = offsetX + newWidth, y3 = offsetY + newHeight;

            path.arcTo(new RectF(x1 - newWidth/2, y1, x2, y3), 270, 180);
            path.arcTo(new RectF(x1 - newWidth, y1, x3, y3), 90, -180);
            canvas.drawPath(path, bodyPaint);
            canvas.drawPath(path, paintUse);
            canvas.drawPath(path, strokePaint);
            // XOR adds a stroke-only copy of the back arc, 15 pixels further left.
            path = new Path();
            path.arcTo(new RectF(x1 - newWidth/2 - 15, y1, x2 - 15, y3), 270, 180);
            canvas.drawPath(path, strokePaint);
        } else if (typeCopy == 6) {
            newWidth = fullWidth - 54;
            Path path = new Path();
            float x1 = offsetX, y1 = offsetY, x2 = offsetX + newWidth/2, y2 = offsetY, x3 = offsetX + newWidth, y3 = offsetY + newHeight;

            path.arcTo(new RectF(x1 - newWidth/2, y1, x2, y3), 270, 180);
            path.arcTo(new RectF(x1 - newWidth, y1, x3, y3), 90, -180);
            canvas.drawPath(path, bodyPaint);
            canvas.drawPath(path, paintUse);
            canvas.drawPath(path, strokePaint);
            path = new Path();
            path.arcTo(new RectF(x1 - newWidth/2 - 15, y1, x2 - 15, y3), 270, 180);
            canvas.drawPath(path, strokePaint);
            canvas.drawCircle(x3 + 22, offsetY + newHeight/2, 22, paintUse);
            canvas.drawCircle(x3 + 22, offsetY + newHeight/2, 22, strokePaint);
        } else if (typeCopy == 2) {
            newWidth = fullWidth - 54;
            Path path = new Path();
            float x1 = offsetX, y1 = offsetY, x2 = offsetX + newWidth, y2 = offsetY + newHeight/2, x3 = offsetX, y3 = offsetY + newHeight;

            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            path.lineTo(x3, y3);
            path.lineTo(x1, y1);
            canvas.drawPath(path, bodyPaint);
            canvas.drawPath(path, paintUse);
            canvas.drawPath(path, strokePaint);
            // NOT: the circle sits just past the triangle tip at x1+newWidth.
            canvas.drawCircle(x3 + 22 + newWidth, y2, 22, paintUse);
            canvas.drawCircle(x3 + 22 + newWidth, y2, 22, strokePaint);
        }

        // The marker at x+14, y-8 appears for a non-NOT gate with at most one input, or for NOT
        // with none. For example, an AND with one input shows it.
        if (showBubbles) {
            boolean condition1 = typeCopy != 2 && (getInputs().length <= 1);
            boolean condition2 = typeCopy == 2 && (getInputs().length == 0);
            if (condition1 || condition2) {
                float nX = this.x + Node.nodeRadius*2 + 2;
                canvas.drawCircle(nX, offsetY - 8, 5, bubblePaint);
            }
        }
        return;
    }

    @Override
    public final String getLabel(ResourceProvider resources) {
        String type = "UNK_SYM";
        switch(this.type)
        {
            case 0: type = "AND"; break;
            case 1: type = "OR"; break;
            case 2: type = "NOT"; break;
            case 3: type = "NAND"; break;
            case 4: type = "NOR"; break;
            case 5: type = "XOR"; break;
            case 6: type = "XNOR"; break;
        }
        // {COUNT} counts the untyped inputs list, or 0 when it is null; type codes outside 0 to 6
        // show UNK_SYM.
        return resources.getString(R.string.csim_desc_gate).replace("{G_TYPE}", type).replace("{COUNT}", "" + (this.inputs == null ? 0 : this.inputs.size()));
    }

    @Override
    public final void refresh() {
        // With the default flags, inputs are hidden and the output is shown.
        for (Node n : getInputs()) {
            n.visible = inputsEditable;
        }
        if (output != null) {
            output.visible = outputEditable;
        }
        super.refresh();
    }

    public LogicGate(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
