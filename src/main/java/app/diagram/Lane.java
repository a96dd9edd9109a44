/*
 * Holds the Markers of one term and draws them. draw records the lane's bounds and runs a wire
 * from each symbol's position to the middle of the lane. It adds dots and per-marker shapes, then
 * paints the body over the wire ends. A lane with one mark either returns after a straight wire or
 * adds a forked input before its body. Marks arrive through addMark from Diagram.parseTerm or
 * parseAltTerm, and endPoint reports the output stub that draw placed, so it is meaningful only
 * after draw.
 */
package app.diagram;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import java.util.ArrayList;

public final class Lane
{
    public final ArrayList<Marker> marks;
    /**
     * Starts true and only Diagram.parse clears it; a one-mark lane with it cleared draws forked
     * in drawModes 1 and 2.
     */
    public boolean flipped;
    /**
     * 0 from parseTerm, 1 from parseAltTerm; only drawMode 0 tells them apart.
     */
    public final int kind;
    public final Diagram diagram;

    /**
     * Bounds from the last draw call, read back by endPoint.
     */
    public int left;
    public int top;
    public int width;
    public int height;

    public Lane(Diagram diagram, int kind)
    {
        this.diagram = diagram;
        flipped = true;
        marks = new ArrayList();
        this.kind = kind;
    }

    /**
     * Each mark is type 0 and marked, so draw looks up its x from the symbol positions and puts a
     * dot at its start.
     */
    public final void addMark(char symbol, boolean spr)
    {
        Marker m = new Marker(diagram, 0);
        m.marked = true;
        m.symbol = symbol;
        // Example: with drawMode 2, layout 0 and doubleSwap, a true flag flips to false here and
        // back to true below, while drawMode 0 keeps the flag as parsed.
        if ((diagram.drawMode == 1 && diagram.layout == 1) ||
            (diagram.drawMode == 2 && diagram.layout == 0))
            spr = !spr;
        if (diagram.drawMode != 0 && diagram.doubleSwap)
        {
            spr = !spr;
            System.out.println("double swap !!");
        }
        else System.out.println("not double swap !!");

        // selected decides whether draw adds a shape after lastPosition on this mark's row.
        m.selected = spr; 

        marks.add(m);
    }

    public final void draw(Canvas canvas, int left, int top, int width, int height)
    {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;

        int i, y = 0;

        ArrayList markList = this.marks;
        int markCount = markList.size();

        int startX = this.left + this.width;
        int midY = this.top + (this.height / 2);

        // Output stub 10 pixels right of the lane, ending at the same point endPoint returns.
        canvas.drawLine(startX, midY, startX + 10, this.top + (this.height / 2), diagram.linePaint);
        if (Diagram.showDot)
        {
            int dx = this.left + this.width + 10;
            int dy = this.top + (this.height / 2);
            canvas.drawCircle(dx, dy, 5, diagram.dotPaint);
        }       

        // Marks sit at equal steps inside the lane: height 120 with 3 marks gives 30, so rows fall
        // at top+30, top+60 and top+90.
        int rh = (this.height / (markCount + 1));

        i = 0;
        while (i < markCount)
        {
            // Stored on the shared Diagram, so after every lane has drawn it holds the step of the
            // last one.
            diagram.rowHeight = rh;

            y = (this.top);
            Marker m = marks.get(i);
            Diagram owner = m.owner;
            y = y + ((i + 1) * rh);

            // Wires end at the lane's horizontal middle, and the body drawn after the loop is
            // painted over them where it overlaps.
            m.endX = this.left + (width / 2);
            m.endY = y;

            // a symbol without a known position leaves the marker unresolved
            try
            {
                if (m.type == 0)
                {
                    // indexOf gives -1 for an unknown symbol and get then throws, as it does when
                    // positions is too short; the catch leaves startX and startY as they were.
                    int pos = owner.symbols.indexOf(new Character(m.symbol));
                    m.startX = new Float(owner.positions.get(pos).floatValue()).intValue();

                    m.startY = -1;

                    m.resolved = true;
                }
            }
            catch (Exception exc)
            {
            }

            // A resolved wire is horizontal, on the mark's own row.
            if (m.resolved)
                m.startY = m.endY;

            // Bridged wires jog halfway: startX 0 and endX 120 give pt1X 60, a flat run to 40, a
            // slant to 80 reaching endY, then a flat run to 120.
            if (m.bridged)
            {
                int pt1X = m.endX - m.startX;
                pt1X = pt1X / 2;
                canvas.drawLine(m.startX, m.startY, m.startX + pt1X - (pt1X / 3), m.startY, owner.linePaint);
                canvas.drawLine((m.startX + pt1X) - (pt1X / 3), m.startY, (m.startX + pt1X) + (pt1X / 3), m.endY, owner.linePaint);
                canvas.drawLine((m.startX + pt1X) + (pt1X / 3), m.endY, m.endX, m.endY, owner.linePaint);
            }
            else canvas.drawLine(m.startX, m.startY, m.endX, m.endY, owner.linePaint);

            // Dot where the wire leaves the symbol's position.
            if (m.marked)
            {
                float centerX = m.startX;
                float centerY = m.startY;

                float radius = 5.0f;
                canvas.drawCircle(centerX, centerY, radius, owner.dotPaint);
            }
            // The shape sits 20 pixels right of the last symbol position, over a paper-coloured
            // strip cellSize long that blanks the wire there.
            if (m.selected)
            {
                int rm = owner.rowHeight;
                if (rm != -1){
                    int x1 = owner.lastPosition() + 20;
                    int y1 = m.startY;
                    int x2 = owner.lastPosition() + 20 + Diagram.cellSize;
                    canvas.drawRect(x1, y1 - 2, x2, y1 + 2, owner.boxPaint);

                    // With cellSize 80, h is 66 and step below is 16.
                    int h = (Diagram.cellSize*5) / 6;
                    int dx = (owner.lastPosition() + 20);
                    int dy = m.startY - (h / 2);
                  
                    // Modes 1 and 2 first fork the wire into two lines at startY plus or minus
                    // h/4, reaching half a cell right; their ends lie under the body drawn
                    // cellSize/5 to the right.
                    if ((owner.drawMode == 1) || (owner.drawMode == 2))
                    {
                        canvas.drawLine(dx, m.startY, dx, m.startY, owner.boxPaint);

                        int step = (h / 4);

                        int upperY = m.startY - step;
                        int lowerY = m.startY + step;
                        canvas.drawLine(dx, upperY, dx, lowerY, owner.linePaint);
                        int tipX = dx + (Diagram.cellSize / 2);

                        canvas.drawLine(dx, upperY, tipX, upperY, owner.linePaint);
                        canvas.drawLine(dx, lowerY, tipX, lowerY, owner.linePaint);

                    }

                    switch (owner.drawMode)
                    {
                        // cellSize 80 gives cellWidth 13 and span 53: a triangle 53 wide and 26
                        // high each side of the row, and a radius-13 bubble centred at +66 that
                        // touches its tip.
                        case 0:
                            int cellWidth = Diagram.cellSize / 6;
                            int span = (Diagram.cellSize * 5) / 6;
                            int r = cellWidth;
                            span = span - cellWidth;
                            Path cellPath = new Path();

                            cellPath.moveTo(owner.lastPosition() + 20, m.startY - (span / 2));
                            cellPath.lineTo(owner.lastPosition() + 20 + span, m.startY);
                            cellPath.lineTo(owner.lastPosition() + 20, m.startY + (span / 2));
                            cellPath.lineTo(owner.lastPosition() + 20, m.startY - (span / 2));
                            canvas.drawPath(cellPath, owner.fillPaint);
                            canvas.drawPath(cellPath, owner.strokePaint);

                            canvas.drawCircle(owner.lastPosition() + 20 + span + cellWidth, m.startY, r, owner.boxPaint);
                            canvas.drawCircle(owner.lastPosition() + 20 + span + cellWidth, m.startY, r, owner.fillPaint);
                            canvas.drawCircle(owner.lastPosition() + 20 + span + cellWidth, m.startY, r, owner.strokePaint);
                            break;
                        case 1:
                            Diagram.drawRightEnd(owner, canvas, Diagram.cellSize, h, (owner.lastPosition() + 20 + (Diagram.cellSize/5)), dy);
                            break;
                        case 2:
                            Diagram.drawLeftEnd(owner, canvas, Diagram.cellSize, h, (owner.lastPosition() + 20 + (Diagram.cellSize / 5)), dy);
                            break;
                    }
                }
            }
            i++;
        }

        // A one-mark lane in drawMode 0, or one whose flipped is still true, gets a straight wire
        // across its width and returns without a body.
        if (markCount == 1)
        {
            y = this.top + (this.height / 2);

            if (diagram.drawMode == 0 || flipped)
            {
                Marker m = marks.get(0);
                m.endX = this.left + this.width;
                m.endY = y;

                canvas.drawRect(this.left, y - 2, m.endX, y + 2, diagram.boxPaint);
                canvas.drawLine(this.left, y, this.left + this.width, y, diagram.linePaint);
                return;
            }
            else
                if (!flipped)
            {
                System.out.println("doublling input bcs spr mode is " + diagram.drawMode);

                // Otherwise the input forks: it starts half a width left of the lane, and its two
                // lines at y plus or minus height/4 run one width right, ending under the body
                // drawn next.
                int inx = left - (width / 2);
                canvas.drawRect(inx, y - 1, inx + width, y + 1, diagram.boxPaint);
                canvas.drawLine(inx, y - (height / 4), inx, y + (height / 4), diagram.linePaint);
                canvas.drawLine(inx, y - (height / 4), inx + width, y - (height / 4), diagram.linePaint);
                canvas.drawLine(inx, y + (height / 4), inx + width, y + (height / 4), diagram.linePaint);
            }
        }

        // Each body is painted with paper, fill and stroke in that order, so the opaque base hides
        // the wire ends before the translucent fill.
        switch (diagram.drawMode)
        {
            case 0:
                // kind 0: flat back at left, a straight top to the middle, then a half-oval front
                // the full size of the lane.
                if (kind == 0)
                {
                    Path FPath = new Path();

                    FPath.moveTo(left, top);                
                    FPath.lineTo(left + (width * 1 / 2), top);

                    FPath.addArc(new RectF(left, top, left + width, top + height), (float) 270, (float) 180);

                    FPath.lineTo(left, top + height);
                    FPath.lineTo(left, top);
                    canvas.drawPath(FPath, diagram.boxPaint);
                    canvas.drawPath(FPath, diagram.fillPaint);
                    canvas.drawPath(FPath, diagram.strokePaint);
                }
                else
                    if (kind == 1)
                    {
                        // kind 1: a concave back along the right half of an oval one width wide
                        // centred on left, and a convex front along a twice-as-wide one, so the
                        // body reaches left+width.
                        Path FPath = new Path();
                        FPath.arcTo(new RectF(left - (width * 1 / 2), top, left + (width * 1 / 2), top + height), (float) 270, (float) 180);
                        FPath.arcTo(new RectF(left - width, top, left + width, top + height), (float) 90, (float) -180);
                        canvas.drawPath(FPath, diagram.boxPaint);
                        canvas.drawPath(FPath, diagram.fillPaint);
                        canvas.drawPath(FPath, diagram.strokePaint);
                    }

                break;
            case 1:
                Diagram.drawRightEnd(diagram, canvas, width, height, left, top);
                break;
            case 2:
                Diagram.drawLeftEnd(diagram, canvas, width, height, left, top);
                break;
        }
    }

   /**
    * Same point as the output stub in draw; before draw runs every bound is 0 and this gives (10,
    * 0).
    */
   public final Point endPoint()
    {
        int x = this.left + this.width;
        int y = this.top + (this.height / 2);

        return new Point(x + 10, y);
    }


}
