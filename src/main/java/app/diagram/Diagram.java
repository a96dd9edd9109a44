/*
 * Parses an expression string of letters, primes, '+', '.' and brackets into an ordered list of
 * distinct symbols and one Lane of Markers per term. It then creates the Paints that Lane.draw and
 * the two end-shape helpers use. parse must run before any Lane is drawn, since it creates the
 * lanes, resets positions to an empty list and builds every Paint from the static colours as they
 * stand at that moment. drawMode, layout and doubleSwap are read during parse and later by Lane,
 * while the static fields are shared by every Diagram.
 */
package app.diagram;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

public final class Diagram
{
    /**
     * Read only inside parse, so changing these colours takes effect on the next parse, not on
     * Paints already built.
     */
    public static int paperColor = 0xffffffff;
    public static int inkColor = 0xff000000;
    public static int gridColor = 0xff444444;
    /**
     * Width in pixels of the shapes Lane.draw adds for selected markers; their height is five
     * sixths of it, so 80 gives 66.
     */
    public static int cellSize = 80;

    /**
     * When true, Lane.draw adds a radius-5 dot at the end of each lane's output stub.
     */
    public static boolean showDot = false;

    public String expression;
    /**
     * 0, 1 or 2 choose the body shape in Lane.draw; any other value draws no body and makes no
     * lane in the single-symbol case.
     */
    public int drawMode;
    /**
     * 0 splits terms on '+', 1 on '.'; any other value leaves terms empty, so no lanes are made
     * unless the single-symbol case applies.
     */
    public int layout;
    /**
     * Set when the expression with primes removed is one character; parse never clears it.
     */
    public boolean single;
    /**
     * Makes Lane.addMark invert each prime flag once more whenever drawMode is not 0.
     */
    public boolean doubleSwap;

    /**
     * Distinct non-operator characters in first-seen order; an index into this list is also the
     * index into positions.
     */
    public ArrayList<Character> symbols;
    public ArrayList<Lane> lanes;
    /**
     * Empty after parse; entries are x coordinates matched by index to symbols and truncated to
     * int when read.
     */
    public ArrayList<Float> positions;

    public Paint linePaint;
    public Paint strokePaint;
    public Paint fillPaint;
    public Paint textPaint;
    public Paint dotPaint;
    public Paint boxPaint;

    public int spacing;

    /**
     * Written by Lane.draw with the row step of the lane drawn last, then read back when a
     * selected marker is drawn.
     */
    public int rowHeight;

    public final void parse()
    {
        // Spaces are dropped from the field itself, so every later read of expression sees the
        // compacted form.
        expression = expression.replaceAll(" ", "");

        int i;
        char[] chars;

        ArrayList symbols = new ArrayList();

        int len = expression.length();
        chars = expression.toCharArray();

        for (i = 0; i < len; i++)
        {
            char c = chars[i];

            // Any character other than these five counts as a symbol, digits included, though only
            // letters later become marks.
            if ((c != '\'') && (c != '+') && (c != '.') &&
                (c != '(') && (c != ')'))
            {
                // Duplicates are skipped, so "ab+a'" yields [a, b].
                if (symbols.indexOf(new Character(c)) == -1)
                    symbols.add(c);
            }
        }

        this.symbols = symbols;
        // While this stays empty, lastPosition returns 0 and Lane.draw cannot resolve any marker's
        // x.
        this.positions = new ArrayList();

        String[] terms = {};

        // layout 0 splits on '+', layout 1 splits on '.' once the brackets are dropped
        switch (layout)
        {
        case 0:
            if (expression.indexOf("+") != -1)
                terms = expression.split("\\+");
            else terms = new String[] { expression };
            break;
        case 1:
            // Brackets are removed from the field too, so the single-symbol check below sees
            // "(a')" as "a'".
            expression = expression.replaceAll("\\(", "");
            expression = expression.replaceAll("\\)", "");
            if (expression.indexOf(".") != -1)
                terms = expression.split("\\.");
            else terms = new String[] { expression };
            break;
        }


        int iterations;
        lanes = new ArrayList();
        i = 0;
        iterations = terms.length;
        // One lane per term: "ab'+c" in layout 0 gives a lane with marks a and b' and a second
        // lane with mark c.
        while (i < iterations)
        {
            String s = terms[i];
            Lane p = (layout == 0) ? parseTerm(s) : parseAltTerm(s);

            lanes.add(p);
            i++;
        }

        // a single variable replaces the lanes with one lane for that variable
        String dup = expression;
        dup = dup.replaceAll("'", "");
        // Example: "b'" becomes "b", length 1, so the lanes built above are discarded and replaced
        // by one lane holding b.
        if (dup.length() == 1)
        {
            single = true;

            lanes.clear();
            Lane p;

            // A drawMode outside 0 to 2 leaves lanes empty here.
            switch (drawMode)
            {
                case 0:
                    p = parseTerm(expression);
                    lanes.add(p);
                    break;
                // In modes 1 and 2 the one mark never gets its own selected shape, and a trailing
                // prime clears flipped so Lane.draw draws a forked input and a body instead of a
                // straight wire.
                case 1:
                    p = parseTerm(expression);
                    if (p.marks.size() > 0)
                        p.marks.get(0).selected = false;
                    if (expression.endsWith("'"))
                        p.flipped = false;
                    lanes.add(p);
                    break;
                case 2:
                    p = parseAltTerm(expression);
                    if (p.marks.size() > 0)
                        p.marks.get(0).selected = false;
                    if (expression.endsWith("'"))
                        p.flipped = false;
                    lanes.add(p);
                    break;
            }
        }

        textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(25);

        textPaint.setColor(Diagram.inkColor);

        dotPaint = new Paint();
        dotPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Diagram.inkColor);

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setColor(Diagram.inkColor);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // Keeps gridColor's RGB at alpha 180, so 0xff444444 gives argb(180, 0x44, 0x44, 0x44),
        // letting the paper colour laid beneath show through.
        fillPaint.setColor(Color.argb(180,Color.red(Diagram.gridColor), Color.green(Diagram.gridColor), Color.blue(Diagram.gridColor)));

        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Diagram.inkColor);

        // Painted first under each shape in the paper colour, hiding wires behind the shape before
        // the translucent fill goes on.
        boxPaint = new Paint();
        boxPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        boxPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setColor(Diagram.paperColor);

    }

    /**
     * Scans left to right; a letter gets the prime flag when the very next character is a prime,
     * so "ab'c" adds a, b' and c, and non-letters are skipped.
     */
    public final Lane parseTerm(String term)
    {
        Lane lane = new Lane(this, 0);

        char[] chars = term.toCharArray();
        int limit = chars.length;
        int i = 0;

        while (i < limit)
        {
            char ch = chars[i];
            i++;

            boolean spr = false;
            if (i < limit)
            {
                if (chars[i] == '\'')
                    spr = true;
            }
            if (Character.isLetter(ch))
                lane.addMark(ch, spr);
        }
        return lane;

    }

    /**
     * Same scan as parseTerm, but the lane has kind 1, which Lane.draw uses in drawMode 0 to draw
     * the curved-back body instead of the flat-backed one.
     */
    public final Lane parseAltTerm(String term)
    {
        Lane lane = new Lane(this, 1);

        char[] chars = term.toCharArray();
        int limit = chars.length;
        int i = 0;

        while (i < limit)
        {
            char ch = chars[i];
            i++;

            boolean spr = false;
            if (i < limit)
            {
                if (chars[i] == '\'')
                    spr = true;
            }
            if (Character.isLetter(ch))
                lane.addMark(ch, spr);
        }
        return lane;
    }

    /**
     * Returns the last symbol's position truncated to int, so 120.7 gives 120, or 0 while
     * positions is empty; otherwise positions must hold at least symbols.size() entries.
     */
    public final int lastPosition()
    {
        int p = 0;

        if (positions.size() > 0)
        {
            Float space = positions.get(symbols.size() - 1).floatValue();
            Float f = new Float(space.floatValue());
            p = f.intValue();
        }
        return p;

    }

    /**
     * Draws a flat-backed body with a round front followed by a bubble circle, painting each piece
     * with paper, fill and stroke in turn.
     */
    public static void drawRightEnd(Diagram diagram, Canvas canvas, int width, int height, int x, int y)
    {
        int w = width;
        int h = height;

        // inc is a sixth of the width: with w 80 it is 13, the arc's oval spans x to x+54, and the
        // radius-13 bubble centred at x+67 just touches the arc's front.
        int inc = (w) / 6;

        Path cellPath = new Path();

        float p1x = x;
        float p1y = y;
        float p2x = (x + (w / 2) - (inc));
        float p2y = y;

        cellPath.moveTo(p1x, p1y);
        cellPath.lineTo(p2x, p2y);
        // Right half of the oval from top to bottom, starting at the oval's centre x, where the
        // top edge ended.
        cellPath.addArc(new RectF(x, y, x + w - inc*2, y + h), (float) 270, (float) 180);
        cellPath.lineTo(p1x, y + h);
        cellPath.lineTo(p1x, p1y);

        canvas.drawPath(cellPath, diagram.boxPaint);
        canvas.drawPath(cellPath, diagram.fillPaint);
        canvas.drawPath(cellPath, diagram.strokePaint);

        float cident = inc;

        canvas.drawCircle(x+w-cident, y+(h/2), cident, diagram.boxPaint);

        canvas.drawCircle(x + w-cident, y + (h/2), cident, diagram.fillPaint);
        canvas.drawCircle(x + w-cident, y + (h/2), cident, diagram.strokePaint);
    }

    /**
     * Draws a curved-back body, with a concave back along the right half of a narrow oval and a
     * convex front along the right half of a wider one, then the same bubble as drawRightEnd.
     */
    public static void drawLeftEnd(Diagram diagram, Canvas canvas, int width, int height, int x, int y)
    {
        int w = width;
        int h = height;

        int inc = (w) / 6;

        Path cellPath = new Path();

        cellPath.arcTo(new RectF(x - w/2, y, x + w/3, y+h), (float) 270, (float) 180);
        // The negative sweep runs from the bottom up through the oval's rightmost point at
        // x+w-2*inc, which is where the bubble starts.
        cellPath.arcTo(new RectF(x - w, y, x + w - inc * 2, y + h), (float)90, (float) -180);

        canvas.drawPath(cellPath, diagram.boxPaint);
        canvas.drawPath(cellPath, diagram.fillPaint);
        canvas.drawPath(cellPath, diagram.strokePaint);

        float cident = inc;

        canvas.drawCircle(x + w - cident, y + (h / 2), cident, diagram.boxPaint);

        canvas.drawCircle(x + w - cident, y + (h / 2), cident, diagram.fillPaint);
        canvas.drawCircle(x + w - cident, y + (h / 2), cident, diagram.strokePaint);
    }

}
