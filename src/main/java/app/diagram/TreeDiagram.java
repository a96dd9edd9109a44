/*
 * Turns an expression string into a bitmap of a gate diagram in stages. Endpoint.parse and split
 * build a tree, and fillLevels places its nodes on levels by depth. A series of passes over the
 * levels then adds missing inputs, merges duplicates, inserts pass-through copies, links them and
 * drops unused nodes. The distinct level-0 inputs become sorted vertical columns, the higher
 * levels are laid out left to right and centred, and each consumer link becomes a wire Segment.
 * The bitmap is painted as background, input columns, wires and then gate shapes, and is returned
 * in a LoadResult; apart from COLUMN_ORDER, all state is local to one call.
 */
package app.diagram;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import render.CircuitRenderOptions;

/**
 * The common-gate (AND/OR/XOR/NOT) circuit diagram of an expression, drawn as a tree of gates.
 * This is the app's own renderer from app/json/ListBuilderKt.java (buildTreeBitmap and its
 * helpers), which otherwise holds only library internals; LoadTask runs it off the UI thread.
 */
public final class TreeDiagram {

    /**
     * Everything here is static, so no instance is ever made.
     */
    private TreeDiagram() {
    }

    // Input columns ordered by letter; for equal letters the plain column comes before the
    // negated one (the app's kind-0 ordering of app/diagram/SortComparator.java).
    public static final Comparator COLUMN_ORDER = new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            // The casts assume the list holds only RankedItem values; any other element throws
            // ClassCastException.
            RankedItem first = (RankedItem) o1;
            RankedItem second = (RankedItem) o2;
            // Equal ranks put trailing items last.
            int compare = Integer.compare(first.ch, second.ch);
            if (compare == 0) {
                // Example: columns A', B, A sort as A, A', B; two negated columns of one letter
                // compare equal.
                boolean trailing = first.flag;
                if (trailing && second.flag)
                    compare = 0;
                else if (trailing)
                    compare = 1;
                else
                    compare = -1;
            }
            return compare;
        }
    };

    public static final int dpToPx(DisplayMetrics displayMetrics, int dp) {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP. Example: at density 2.0, 16 dp is 32 px. At 1.5,
        // 5 dp is 7.5, which rounds to 8.
        return Math.round(TypedValue.applyDimension(1, dp, displayMetrics));
    }


    /**
     * Runs entirely on locals; style supplies the display metrics, the colours and the compact and
     * showLabels switches, and the result's bitmap size comes from the layout below.
     */
    public static final LoadResult buildTreeBitmap(String eqn, CircuitRenderOptions style) {
        // fillLevels puts the root at level depth and each child one level lower. Level 0 holds
        // only the leaves of the longest path, and each node's parts list holds the nodes that
        // consume it.
        Endpoint root = Endpoint.parse(eqn);
        // The level passes below read children, text, quoted and operator from the tree as split
        // leaves it.
        root.split();
        // Debug output to standard output only; it has no effect on the bitmap.
        printTree(root, "");
        // Example: a root with two leaf children gives depth 1 and so two levels, with the root on
        // level 1 and the leaves on level 0.
        int depth = maxDepth(root, 0);
        int levelCount = depth + 1;
        ArrayList[] levels = new ArrayList[levelCount];
        for (int level = 0; level < levelCount; level++) {
            levels[level] = new ArrayList();
        }
        fillLevels(root, depth, levels);

        // Every single-letter node has to appear as an input on level 0
        ArrayList variables = new ArrayList();
        for (int level = 0; level < levelCount; level++) {
            ArrayList row = levels[level];
            for (int i = 0; i < row.size(); i++) {
                // Only the text length is tested, so negated single letters count too, and repeats
                // are collected; the next pass skips those already present.
                if (((Endpoint) row.get(i)).text.length() == 1) {
                    variables.add((Endpoint) row.get(i));
                }
            }
        }
        // inputs aliases levels[0], so the inputs added below land directly in that level.
        ArrayList inputs = levels[0];
        // Leaves on shorter paths sit above level 0, so each single-letter node gets a level-0
        // input. Text and quoted flag must both match, so A and A' are separate inputs.
        nextVariable:
        for (Endpoint variable : (ArrayList<Endpoint>) variables) {
            for (int i = 0; i < inputs.size(); i++) {
                if (((Endpoint) inputs.get(i)).text.equals(variable.text) && ((Endpoint) inputs.get(i)).quoted == variable.quoted) {
                    continue nextVariable;
                }
            }
            Endpoint input = new Endpoint(variable.text, variable.quoted);
            // A new input starts with no consumers. It only gains some in the linking pass below.
            input.parts = new ArrayList();
            inputs.add(input);
        }

        // Merge equal nodes within a level
        for (int level = 0; level < levelCount; level++) {
            // Nodes with equal text and quoted flag on the same level become one node that feeds
            // all of their consumers.
            ArrayList row = levels[level];
            // Example: row [A, B, A]; at i 0 the A at k 2 is merged into the first A and removed,
            // and i-- with the loop's i++ re-runs i 0 against [A, B].
            for (int i = 0; i < row.size(); i++) {
                for (int k = 0; k < row.size(); k++) {
                    if (i != k) {
                        Endpoint node = (Endpoint) row.get(i);
                        Endpoint other = (Endpoint) row.get(k);
                        if (node.quoted == other.quoted && node.text.equals(other.text)) {
                            ((Endpoint) row.get(i)).parts.addAll(((Endpoint) row.get(k)).parts);
                            // The i-- re-examines the same position against the shortened row.
                            row.remove(k);
                            i--;
                            break;
                        }
                    }
                }
            }
        }

        // A node found on two levels is repeated on every level between them
        for (int level = depth; level >= 0; level--) {
            // Scanning from the top level down, every level between two occurrences of a node gets
            // a copy of it. That lets the value be passed along one level at a time.
            for (int index = 0; index < levels[level].size(); index++) {
                // Only lower levels are searched, so each pair of occurrences is handled once,
                // from its upper end.
                for (int lower = 0; lower < level; lower++) {
                    for (int lowerIndex = 0; lowerIndex < levels[lower].size(); lowerIndex++) {
                        Endpoint upperNode = (Endpoint) levels[level].get(index);
                        Endpoint lowerNode = (Endpoint) levels[lower].get(lowerIndex);
                        // Example: A on level 3 and on level 0 puts copies of A on levels 1 and 2,
                        // unless those levels already hold an A.
                        if (upperNode.quoted == lowerNode.quoted && upperNode.text.equals(lowerNode.text)) {
                            for (int between = lower + 1; between < level; between++) {
                                // A level that already holds an equal node is left alone, so
                                // repeated pairs never add a second copy.
                                boolean found = false;
                                for (int k = 0; k < levels[between].size(); k++) {
                                    if (((Endpoint) levels[between].get(k)).text.equals(upperNode.text) && ((Endpoint) levels[between].get(k)).quoted == upperNode.quoted) {
                                        found = true;
                                        break;
                                    }
                                }
                                if (!found) {
                                    // Math.min in the insertion below clamps the index to the row
                                    // size; example: indices 4 and 3 on a two-item row give 3,
                                    // clamped to 2, the end of the row.
                                    Endpoint copy = new Endpoint(upperNode.text, upperNode.quoted);
                                    copy.parts = new ArrayList();
                                    // The copy goes midway between the two row indices. Example:
                                    // indices 4 and 1 insert it at 2. The copy starts with no
                                    // consumers.
                                    levels[between].add(Math.min((index + lowerIndex) / 2, levels[between].size()), copy);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Link each node to its copy on the next level, which then only passes the value through
        for (int level = 0; level < depth; level++) {
            // enabled marks the upper node as a pass-through. The gate drawing below skips it, and
            // its children stop feeding it because the value now arrives from the level beneath.
            for (int index = 0; index < levels[level].size(); index++) {
                int next = level + 1;
                for (int nextIndex = 0; nextIndex < levels[next].size(); nextIndex++) {
                    Endpoint node = (Endpoint) levels[level].get(index);
                    Endpoint copy = (Endpoint) levels[next].get(nextIndex);
                    // Example: A on level 0 and its copy on level 1; the copy becomes a
                    // pass-through and is added to A's consumers, so A's value reaches level 2
                    // through it.
                    if (node.quoted == copy.quoted && node.text.equals(copy.text)) {
                        copy.state.enabled = true;
                        node.parts.add(copy);
                        for (Endpoint child : (ArrayList<Endpoint>) copy.children) {
                            child.parts.remove(copy);
                        }
                    }
                }
            }
        }

        // Drop nodes that feed nothing
        for (int level = 0; level < depth; level++) {
            // The top level is excluded, so the root stays even though nothing consumes it. The
            // index-- compensates for the removal.
            for (int index = 0; index < levels[level].size(); index++) {
                // A copy inserted with no consumers that never gained an upward link is removed
                // here.
                if (((Endpoint) levels[level].get(index)).parts.size() == 0) {
                    levels[level].remove(index);
                    index--;
                }
            }
        }

        // One vertical column per distinct input
        ArrayList columns = new ArrayList();
        // Columns are keyed by the first character and the quoted flag. A plain and a negated
        // input of the same letter get two columns.
        nextInput:
        for (Iterator it = levels[0].iterator(); it.hasNext();) {
            // The println is debug output only.
            Endpoint input = (Endpoint) it.next();
            System.out.println("Level 0 Node : " + input.text);
            for (int i = 0; i < columns.size(); i++) {
                if (input.text.charAt(0) == ((RankedItem) columns.get(i)).ch && input.quoted == ((RankedItem) columns.get(i)).flag) {
                    continue nextInput;
                }
            }
            // count is filled in after sorting, as the column's x position in pixels.
            RankedItem column = new RankedItem();
            column.ch = input.text.charAt(0);
            column.flag = input.quoted;
            columns.add(column);
        }
        // Sorting puts each letter's plain column directly before its negated one, since at most
        // one column of each kind exists per letter.
        Collections.sort(columns, COLUMN_ORDER);
        DisplayMetrics displayMetrics = style.metrics;
        int spacing = dpToPx(displayMetrics, 16);
        // Columns are 16 dp apart, and two adjacent negated columns get an extra half gap. Example
        // at density 2: spacing is 32, and counts run 32, 64, 112 when the second and third
        // columns are both negated.
        if (columns.size() > 0) {
            ((RankedItem) columns.get(0)).count = spacing;
        }
        for (int i = 1; i < columns.size(); i++) {
            RankedItem column = (RankedItem) columns.get(i);
            column.count = ((RankedItem) columns.get(i - 1)).count + spacing;
            if (((RankedItem) columns.get(i - 1)).flag && ((RankedItem) columns.get(i)).flag) {
                column.count = (spacing / 2) + column.count;
            }
        }
        // This requires at least one input column.
        int lastColumn = ((RankedItem) columns.get(columns.size() - 1)).count;
        // Gates start to the right of the last column plus another 16 dp; example at density 2
        // with counts 32, 64 and 112, inputsWidth is 144.
        int inputsWidth = dpToPx(displayMetrics, 16) + lastColumn;
        // Fixed sizes in dp: an 82 dp margin above all gates, 28 dp between levels, 18 dp between
        // rows and 56 dp square gates.
        int marginTop = dpToPx(displayMetrics, 82);
        int levelGap = dpToPx(displayMetrics, 28);
        int rowGap = dpToPx(displayMetrics, 18);
        int nodeWidth = dpToPx(displayMetrics, 56);
        int nodeHeight = dpToPx(displayMetrics, 56);
        int[] levelHeights = new int[levelCount];
        int maxHeight = 0;
        int offsetX = 0;
        // compact narrows negated gates to the normal width and draws a bubble in place of the
        // separate inverter.
        boolean compact = style.compact;

        // Lay out the gates level by level
        for (int level = 1; level < levelCount; level++) {
            // Geometry fields are used as top = x, left = y, bottom = width and padding = height.
            // Each level starts right of the widest node of every earlier level (offsetX) plus
            // levelGap per level.
            ArrayList row = levels[level];
            int offsetY = 0;
            int widest = 0;
            for (int i = 0; i < row.size(); i++) {
                Endpoint node = (Endpoint) row.get(i);
                Geometry geometry = node.state;
                geometry.visible = true;
                // Example at density 2, with inputsWidth 144 and no earlier levels: level 1 starts
                // at x = 56 + 144 + 0 = 200.
                geometry.top = (levelGap * level) + inputsWidth + offsetX;
                // Rows stack downward; example at density 2: the second node below a 112 px node
                // starts at y = 36 + 164 + 112 = 312.
                geometry.left = (rowGap * i) + marginTop + offsetY;
                geometry.bottom = nodeWidth;
                // Negated nodes get 1.5 times the width unless compact, to leave room for the
                // inverter drawn beside the gate.
                if (node.quoted && !compact) {
                    // Example at density 2: a 112 px gate becomes 168 px wide.
                    geometry.bottom = (int) (nodeWidth * 1.5d);
                }
                geometry.padding = nodeHeight;
                if (node.text.length() == 1) {
                    // Single-letter nodes are only 10 dp tall, because they just carry a value
                    // through.
                    geometry.padding = dpToPx(displayMetrics, 10);
                }
                offsetY += geometry.padding;
                // Example: a level holding a 112 px and a 168 px node adds 168 to offsetX for
                // every later level.
                widest = Math.max(geometry.bottom, widest);
            }
            offsetX += widest;
            // The level height counts rowGap once per node, one more than the gaps between them,
            // and maxHeight keeps the tallest level for the bitmap height.
            levelHeights[level] = (rowGap * row.size()) + offsetY;
            maxHeight = Math.max(maxHeight, levelHeights[level]);
        }

        // Center every level vertically
        for (int level = 0; level < levelCount; level++) {
            // levelHeights[0] is never set, so level 0 is shifted by half of maxHeight. Example:
            // maxHeight 200 and a level 120 tall gives a shift of 40.
            int height = levelHeights[level];
            if (maxHeight != height) {
                int shift = (maxHeight - height) / 2;
                for (int i = 0; i < levels[level].size(); i++) {
                    ((Endpoint) levels[level].get(i)).state.left += shift;
                }
            }
        }
        // The sizes are width, then height. Width adds one extra pixel per level beyond the gaps.
        int[] sizes = {((levelGap + 1) * levelCount) + (inputsWidth + offsetX), maxHeight + marginTop};

        // One Segment per consumer link whose target is visible: it starts from an input column
        // when the source is on level 0, and from a laid-out node otherwise.
        ArrayList segments = new ArrayList();
        for (int level = 0; level < levelCount; level++) {
            for (Iterator it = levels[level].iterator(); it.hasNext();) {
                Endpoint node = (Endpoint) it.next();
                ArrayList parts = node.parts;
                // fillLevels only creates parts for children, so the root may arrive here with
                // null.
                if (parts == null) {
                    continue;
                }
                for (Endpoint target : (ArrayList<Endpoint>) parts) {
                    Geometry geometry = target.state;
                    // Only laid-out nodes (level 1 and up) are visible, so links into level 0
                    // produce no wire. linkCount counts the incoming wires per gate so they can be
                    // spread over its height.
                    if (geometry != null && geometry.visible) {
                        // Level-0 sources have no geometry of their own, so the segment records
                        // only the first letter and the negation, and the column is matched when
                        // the wire is drawn.
                        if (level == 0) {
                            Label label = new Label();
                            label.ch = node.text.charAt(0);
                            label.flag = node.quoted;
                            Segment segment = new Segment();
                            segment.label = label;
                            segment.end = target;
                            segments.add(segment);
                        } else {
                            Segment segment = new Segment();
                            segment.start = node;
                            segment.end = target;
                            segments.add(segment);
                        }
                        // linkCount must be complete before any wire is drawn, because each wire's
                        // end height divides the gate height by it.
                        target.state.linkCount++;
                    }
                }
            }
        }

        LoadResult loadResult = new LoadResult();
        // The 40 extra pixels leave room for the 20 px output line, its dot and its label past the
        // last level.
        Bitmap bitmap = Bitmap.createBitmap(sizes[0] + 40, sizes[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        // Shapes are painted with the opaque background first, then the translucent fill, then the
        // outline. That way wires underneath do not show through the fill.
        fillPaint.setColor(Color.argb(120, Color.red(style.accentColor), Color.green(style.accentColor), Color.blue(style.accentColor)));
        fillPaint.setAntiAlias(true);
        Paint backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(style.fillColor);
        backgroundPaint.setAntiAlias(true);
        Paint strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        // The accent colour is used at three alphas: 120 for fills, 255 for outlines, and 180 for
        // text, wires and input lines.
        strokePaint.setColor(Color.argb(255, Color.red(style.accentColor), Color.green(style.accentColor), Color.blue(style.accentColor)));
        strokePaint.setAntiAlias(true);
        Paint textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.argb(180, Color.red(style.accentColor), Color.green(style.accentColor), Color.blue(style.accentColor)));
        textPaint.setAntiAlias(true);
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so labels follow the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(2, 14.0f, displayMetrics));
        // The whole bitmap is filled with the background colour first.
        canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), backgroundPaint);
        int dotRadius = dpToPx(displayMetrics, 4);

        // Input columns; a negated input gets a NOT triangle
        for (int i = 0; i < columns.size(); i++) {
            RankedItem column = (RankedItem) columns.get(i);
            // Positions are fixed from the top; at density 2 the label and top dot sit at y 40,
            // and the inverter triangle runs from y 64 to a 12 px bubble centred at y 128.
            int labelY = dpToPx(displayMetrics, 20);
            int notY = dpToPx(displayMetrics, 64);
            int notTop = dpToPx(displayMetrics, 32);
            int notRadius = dpToPx(displayMetrics, 6);
            // Looks for a plain column of the same letter; that decides whether a negated column
            // draws its own line or taps its partner's.
            Iterator it = columns.iterator();
            boolean hasPlain = false;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                RankedItem other = (RankedItem) it.next();
                if (other.ch == column.ch && !other.flag) {
                    hasPlain = true;
                    break;
                }
            }
            // A plain column, or a negated one with no plain partner, draws a line from its label
            // down to 10 px above the bitmap's bottom edge.
            if (!column.flag || !hasPlain) {
                canvas.drawLine(column.count, labelY, column.count, canvas.getHeight() - 10, textPaint);
            }
            if (column.flag) {
                if (hasPlain) {
                    // This relies on columns.get(i - 1) being the plain column of the same letter.
                    // The negated column taps it with a horizontal line instead of drawing its own
                    // full-height line.
                    canvas.drawLine(((RankedItem) columns.get(i - 1)).count, labelY + (dotRadius * 2), column.count, labelY + (dotRadius * 2), textPaint);
                    canvas.drawLine(column.count, labelY + (dotRadius * 2), column.count, canvas.getHeight() - 10, textPaint);
                }
                canvas.drawCircle(column.count, notY, notRadius, backgroundPaint);
                canvas.drawCircle(column.count, notY, notRadius, fillPaint);
                canvas.drawCircle(column.count, notY, notRadius, strokePaint);
                Path path = new Path();
                // The triangle's base is labelY wide at notTop and its tip meets the top of the
                // bubble; at density 2 the base runs from count - 20 to count + 20, and the tip is
                // at y 116.
                path.moveTo(column.count, notY - notRadius);
                path.lineTo(column.count - (labelY / 2), notTop);
                path.lineTo(column.count + (labelY / 2), notTop);
                path.lineTo(column.count, notY - notRadius);
                canvas.drawPath(path, backgroundPaint);
                canvas.drawPath(path, fillPaint);
                canvas.drawPath(path, strokePaint);
                canvas.drawCircle(column.count, canvas.getHeight() - 10, dotRadius, backgroundPaint);
                canvas.drawCircle(column.count, canvas.getHeight() - 10, dotRadius, fillPaint);
                // A negated column fed from its plain partner gets no label or top dot of its own.
                if (hasPlain) {
                    continue;
                }
            }
            // Plain columns and lone negated ones get a bottom dot, a label dot and the letter,
            // which is set 5 px right of the line and just above the dot.
            canvas.drawCircle(column.count, canvas.getHeight() - 10, dotRadius, backgroundPaint);
            canvas.drawCircle(column.count, canvas.getHeight() - 10, dotRadius, fillPaint);
            canvas.drawCircle(column.count, labelY, dotRadius, backgroundPaint);
            canvas.drawCircle(column.count, labelY, dotRadius, textPaint);
            canvas.drawText("" + column.ch, column.count + 5, labelY - dotRadius, textPaint);
        }

        // Wires; several wires into one gate are spread over its height
        HashMap map = new HashMap();
        // Wires are drawn before the gates. Each wire ends at the middle of its gate, and the
        // gate's background fill then hides the part under its body.
        Iterator segmentIterator = segments.iterator();
        while (segmentIterator.hasNext()) {
            Segment segment = (Segment) segmentIterator.next();
            Endpoint end = segment.end;
            Geometry target = end.state;
            // targetY is the gate's top after vertical centring.
            int targetY = target.left;
            int slot;
            // map counts the wires already placed into each gate: the first gets slot 0 and each
            // later one the next integer, and slot++ below turns these into 1 through linkCount.
            if (map.get(end) == null) {
                map.put(end, 0);
                slot = 0;
            } else {
                map.put(end, ((Integer) map.get(end)).intValue() + 1);
                slot = (Integer) map.get(end);
            }
            // Incoming wires are spaced evenly over the gate's height. Example: height 112 with 3
            // links gives step 28, so ends fall at y+28, y+56 and y+84.
            int step = target.padding / (target.linkCount + 1);
            slot++;
            int endY = (slot * step) + targetY;
            Endpoint start = segment.start;
            int startX;
            int startY;
            // A null start means the wire comes from an input column. Its x is the column whose
            // letter and negation match the label (0 if none matches), and it starts level with
            // its end, marked by a dot on the column line.
            if (start == null) {
                startX = 0;
                Iterator it = columns.iterator();
                while (it.hasNext()) {
                    RankedItem column = (RankedItem) it.next();
                    Label label = segment.label;
                    if (column.ch == label.ch && column.flag == label.flag) {
                        startX = column.count;
                        break;
                    }
                }
                float x = startX;
                float y = endY;
                float radius = dotRadius;
                canvas.drawCircle(x, y, radius, backgroundPaint);
                canvas.drawCircle(x, y, radius, textPaint);
                startY = endY;
            } else {
                Geometry source = start.state;
                // A single-letter pass-through node starts its wire at its middle. A gate starts
                // its wire at its right edge.
                startX = source.top + (start.text.length() == 1 ? source.bottom / 2 : source.bottom);
                // Every wire from a node leaves at the vertical middle of that node.
                startY = (source.padding / 2) + source.left;
            }
            int endX = target.top + (target.bottom / 2);
            int distance = endX - startX;
            // The wire runs flat, bends diagonally over distance/2 centred left of the midpoint by
            // a quarter of the gate width, then runs flat again. Example: startX 100, endX 300 and
            // width 56 give flat to 136, diagonal to 236, flat to 300.
            int middle = (distance / 2) + startX - (target.bottom / 4);
            int bend = distance / 4;
            float startLineY = startY;
            float bendStart = middle - bend;
            canvas.drawLine(startX, startLineY, bendStart, startLineY, textPaint);
            float bendEnd = middle + bend;
            float endLineY = endY;
            canvas.drawLine(bendStart, startLineY, bendEnd, endLineY, textPaint);
            canvas.drawLine(bendEnd, endLineY, endX, endLineY, textPaint);
        }

        // Gates: '.' AND, '+' OR, '^' XOR; quoted gates get an inverting bubble
        for (int level = 1; level < levelCount; level++) {
            for (int i = 0; i < levels[level].size(); i++) {
                Endpoint node = (Endpoint) levels[level].get(i);
                Geometry geometry = node.state;
                // Only laid-out nodes are visible, so level 0 never reaches this code;
                // pass-throughs and single-letter nodes still get the labels below.
                if (geometry.visible) {
                    // Pass-through copies and single-letter nodes draw no gate. Any operator other
                    // than '.', '+' or '^' is drawn as a plain rectangle.
                    if (!geometry.enabled && level != 0 && node.text.length() != 1) {
                        char operator = node.operator;
                        if (operator == '.') {
                            if (node.quoted) {
                                // Example without compact, for a 168 px negated AND: width becomes
                                // 84 and bubble 14, the flat top runs to x + 28, and the arc box
                                // ends at x + 56.
                                int width = geometry.bottom;
                                int height = geometry.padding;
                                int x = geometry.top;
                                int y = geometry.left;
                                if (!compact) {
                                    // When not compact, the gate uses the left half and
                                    // drawNodeShape puts a triangle and bubble in the right half.
                                    // When compact, a bubble on the right edge marks the negation.
                                    width /= 2;
                                }
                                int bubble = width / 6;
                                Path path = new Path();
                                float left = x;
                                float upper = y;
                                path.moveTo(left, upper);
                                path.lineTo((width / 2) + x - bubble, upper);
                                int right = x + width;
                                float arcRight = right - (bubble * 2);
                                float lower = y + height;
                                // Starting at the top (270 degrees) and sweeping 180 degrees
                                // traces the right half of the ellipse down to the bottom, which
                                // gives the rounded front of an AND gate.
                                path.addArc(new RectF(left, upper, arcRight, lower), 270.0f, 180.0f);
                                path.lineTo(left, lower);
                                path.lineTo(left, upper);
                                canvas.drawPath(path, backgroundPaint);
                                if (!compact) {
                                    // The background rectangle over the full negated width hides
                                    // wires under the right half before the inverter is drawn
                                    // there.
                                    canvas.drawRect(left, upper, right, lower, backgroundPaint);
                                }
                                canvas.drawPath(path, fillPaint);
                                canvas.drawPath(path, strokePaint);
                                if (compact) {
                                    // In compact mode the bubble sits inside the gate box, one
                                    // bubble radius left of its right edge and on its middle line;
                                    // the OR and XOR branches below place it the same way.
                                    float cx = right - bubble;
                                    float cy = (height / 2) + y;
                                    float radius = bubble;
                                    canvas.drawCircle(cx, cy, radius, backgroundPaint);
                                    canvas.drawCircle(cx, cy, radius, fillPaint);
                                    canvas.drawCircle(cx, cy, radius, strokePaint);
                                } else {
                                    // The inverter is inset a sixth of the height at top and
                                    // bottom; example: height 112 gives inset 18, shapeHeight 76
                                    // and midY y + 56, and the short line joins the gate's front
                                    // to the triangle's base.
                                    int inset = height / 6;
                                    int shapeTop = y + inset;
                                    int shapeHeight = height - (inset * 2);
                                    float midY = (shapeHeight / 2) + shapeTop;
                                    canvas.drawLine(arcRight, midY, right, midY, fillPaint);
                                    drawNodeShape(canvas, width, shapeHeight, right, shapeTop, fillPaint, strokePaint, backgroundPaint);
                                }
                            } else {
                                int width = geometry.bottom;
                                int height = geometry.padding;
                                int x = geometry.top;
                                int y = geometry.left;
                                Path path = new Path();
                                float left = x;
                                float upper = y;
                                path.moveTo(left, upper);
                                // Plain AND: a flat top to the midpoint, the right half of an
                                // ellipse over the full box, then back along the bottom and up the
                                // left edge.
                                path.lineTo(x + (width / 2), upper);
                                float lower = y + height;
                                path.addArc(new RectF(left, upper, x + width, lower), 270.0f, 180.0f);
                                path.lineTo(left, lower);
                                path.lineTo(left, upper);
                                canvas.drawPath(path, backgroundPaint);
                                canvas.drawPath(path, fillPaint);
                                canvas.drawPath(path, strokePaint);
                            }
                        } else if (operator == '+') {
                            if (node.quoted) {
                                int width = geometry.bottom;
                                int height = geometry.padding;
                                int x = geometry.top;
                                int y = geometry.left;
                                if (!compact) {
                                    width /= 2;
                                }
                                // Same halving and bubble size as the negated AND above.
                                int bubble = width / 6;
                                Path path = new Path();
                                int half = width / 2;
                                float upper = y;
                                int third = width / 3;
                                float lower = y + height;
                                // The first arc forms the curved back and the second, swept
                                // backwards, forms the pointed front of the OR shape. The arcs'
                                // right edges are pulled in to make space for the bubble.
                                path.arcTo(new RectF(x - half, upper, third + x, lower), 270.0f, 180.0f);
                                int right = x + width;
                                float arcRight = right - (bubble * 2);
                                path.arcTo(new RectF(x - width, upper, arcRight, lower), 90.0f, -180.0f);
                                canvas.drawPath(path, backgroundPaint);
                                if (!compact) {
                                    // The rectangle from the body's midpoint to the right edge
                                    // hides wires under the inverter half.
                                    canvas.drawRect(x + half, upper, right, lower, backgroundPaint);
                                }
                                canvas.drawPath(path, fillPaint);
                                canvas.drawPath(path, strokePaint);
                                if (compact) {
                                    float cx = right - bubble;
                                    float cy = (height / 2) + y;
                                    float radius = bubble;
                                    canvas.drawCircle(cx, cy, radius, backgroundPaint);
                                    canvas.drawCircle(cx, cy, radius, fillPaint);
                                    canvas.drawCircle(cx, cy, radius, strokePaint);
                                } else {
                                    int inset = height / 6;
                                    int shapeTop = y + inset;
                                    int shapeHeight = height - (inset * 2);
                                    float midY = (shapeHeight / 2) + shapeTop;
                                    canvas.drawLine(arcRight, midY, right, midY, fillPaint);
                                    drawNodeShape(canvas, width, shapeHeight, right, shapeTop, fillPaint, strokePaint, backgroundPaint);
                                }
                            } else {
                                int width = geometry.bottom;
                                int height = geometry.padding;
                                int x = geometry.top;
                                int y = geometry.left;
                                Path path = new Path();
                                int half = width / 2;
                                float upper = y;
                                float lower = y + height;
                                // The back arc is centred on the left edge with a radius of half
                                // the width, so it bulges right by that much; the front arc,
                                // centred on the same edge with the full width as radius, is swept
                                // back from bottom to top and closes the shape.
                                path.arcTo(new RectF(x - half, upper, half + x, lower), 270.0f, 180.0f);
                                path.arcTo(new RectF(x - width, upper, x + width, lower), 90.0f, -180.0f);
                                canvas.drawPath(path, backgroundPaint);
                                canvas.drawPath(path, fillPaint);
                                canvas.drawPath(path, strokePaint);
                            }
                        } else if (operator == '^') {
                            if (node.quoted) {
                                int width = geometry.bottom;
                                int height = geometry.padding;
                                int x = geometry.top;
                                int y = geometry.left;
                                if (!compact) {
                                    width /= 2;
                                }
                                int bubble = width / 6;
                                Path curve = new Path();
                                int half = width / 2;
                                float upper = y;
                                float lower = y + height;
                                // The extra back curve 15 px to the left is what distinguishes XOR
                                // from OR.
                                curve.arcTo(new RectF(x - half - 15, upper, half + x - 15, lower), 270.0f, 180.0f);
                                // The back curve is outlined only, so wires still show between it
                                // and the body.
                                canvas.drawPath(curve, strokePaint);
                                // Example: width 84 gives bubble 14, inner 70 and shift 11, so the
                                // OR body starts at x + 11 to clear the back curve.
                                int inner = width - bubble;
                                int shift = inner / 6;
                                int innerX = x + shift;
                                Path path = new Path();
                                int innerHalf = inner / 2;
                                int innerThird = inner / 3;
                                path.arcTo(new RectF(innerX - innerHalf, upper, innerThird + innerX, lower), 270.0f, 180.0f);
                                int right = innerX + inner;
                                float arcRight = right - (bubble * 2);
                                path.arcTo(new RectF(innerX - inner, upper, arcRight, lower), 90.0f, -180.0f);
                                canvas.drawPath(path, backgroundPaint);
                                if (!compact) {
                                    canvas.drawRect(innerX + innerHalf, upper, right, lower, backgroundPaint);
                                }
                                canvas.drawPath(path, fillPaint);
                                canvas.drawPath(path, strokePaint);
                                if (compact) {
                                    float cx = right - bubble;
                                    float cy = (height / 2) + y;
                                    float radius = bubble;
                                    canvas.drawCircle(cx, cy, radius, backgroundPaint);
                                    canvas.drawCircle(cx, cy, radius, fillPaint);
                                    canvas.drawCircle(cx, cy, radius, strokePaint);
                                } else {
                                    int inset = height / 6;
                                    int shapeTop = y + inset;
                                    int shapeHeight = height - (inset * 2);
                                    float midY = (shapeHeight / 2) + shapeTop;
                                    canvas.drawLine(arcRight, midY, right, midY, fillPaint);
                                    // drawNodeShape gets inner + shift (81 in the example above)
                                    // rather than width, so its triangle and bubble are sized from
                                    // that.
                                    drawNodeShape(canvas, inner + shift, shapeHeight, right, shapeTop, fillPaint, strokePaint, backgroundPaint);
                                }
                            } else {
                                int width = geometry.bottom;
                                int height = geometry.padding;
                                int x = geometry.top;
                                int y = geometry.left;
                                Path path = new Path();
                                int half = width / 2;
                                int left = x - half;
                                float upper = y;
                                int right = half + x;
                                float lower = y + height;
                                path.arcTo(new RectF(left, upper, right, lower), 270.0f, 180.0f);
                                path.arcTo(new RectF(x - width, upper, x + width, lower), 90.0f, -180.0f);
                                canvas.drawPath(path, backgroundPaint);
                                canvas.drawPath(path, fillPaint);
                                canvas.drawPath(path, strokePaint);
                                // The plain XOR's extra curve is drawn after the body and with the
                                // outline paint only, so the body never covers it.
                                Path curve = new Path();
                                curve.arcTo(new RectF(left - 15, upper, right - 15, lower), 270.0f, 180.0f);
                                canvas.drawPath(curve, strokePaint);
                            }
                        } else {
                            int x = geometry.top;
                            int y = geometry.left;
                            // No outline or negation mark is drawn for these nodes.
                            canvas.drawRect(x, y, x + geometry.bottom, y + geometry.padding, fillPaint);
                        }
                    }
                    // The top level shows no text label. Instead it ends in a 20 px output line
                    // with a dot and "Fn".
                    if (level != depth && style.showLabels) {
                        // Negated nodes are labelled (text)'; every label sits 5 px above the
                        // node's top-left corner.
                        canvas.drawText(node.quoted ? "(" + node.text + ")'" : node.text, geometry.top, geometry.left - 5, textPaint);
                    }
                    if (level == depth) {
                        int lineX = geometry.top + geometry.bottom;
                        float midY = (geometry.padding / 2) + geometry.left;
                        // At density 2 the dot has radius 8 at the line's end, and "Fn" starts
                        // there, 10 px above the centre line.
                        canvas.drawLine(lineX, midY, lineX + 20, midY, textPaint);
                        canvas.drawCircle(geometry.top + geometry.bottom + 20, (geometry.padding / 2) + geometry.left, dotRadius, textPaint);
                        canvas.drawText("Fn", geometry.top + geometry.bottom + 20, (geometry.padding / 2) + geometry.left - 10, textPaint);
                    }
                }
            }
        }
        loadResult.bitmap = bitmap;
        // count is the number of levels, including level 0.
        loadResult.count = levelCount;
        return loadResult;
    }

    public static final void printTree(Endpoint node, String indent) {
        // Prints the parsed tree to standard output, one space of indent per level.
        System.out.println(indent + " |- " + node.text + (node.quoted ? " : NOT  " : "  ") + node.operator);
        for (Endpoint child : (ArrayList<Endpoint>) node.children) {
            printTree(child, indent + " ");
        }
    }

    /**
     * A leaf returns cur, so a single root gives 0.
     */
    public static final int maxDepth(Endpoint node, int cur) {
        // Example: a root whose children are a leaf and a gate with one leaf gives max(1, 2) = 2.
        Iterator it = node.children.iterator();
        int depth = cur;
        while (it.hasNext()) {
            depth = Math.max(depth, maxDepth((Endpoint) it.next(), cur + 1));
        }
        return depth;
    }

    public static final void fillLevels(Endpoint node, int level, ArrayList[] levels) {
        // Children are placed one level lower than their parent. Each child records the parent as
        // a consumer, and its parts list is created on first use.
        levels[level].add(node);
        Iterator it = node.children.iterator();
        while (it.hasNext()) {
            Endpoint child = (Endpoint) it.next();
            fillLevels(child, level - 1, levels);
            // The null check keeps any parts list from an earlier visit, so an Endpoint reached
            // under two parents collects both of them.
            if (child.parts == null) {
                child.parts = new ArrayList();
            }
            child.parts.add(node);
        }
    }

    public static final void drawNodeShape(Canvas canvas, int width, int height, int left, int top, Paint fillPaint, Paint strokePaint, Paint backgroundPaint) {
        // Draws a right-pointing triangle with its tip at left + width - 2*bubble and a bubble of
        // radius width/6 just past the tip. Example: width 56 gives bubble 9, the tip at left+38
        // and the circle centre at left+47.
        int bubble = width / 6;
        Path path = new Path();
        float f2 = left;
        float f3 = top;
        path.moveTo(f2, f3);
        float f4 = (left + width) - (bubble * 2);
        float f5 = top + (height / 2);
        path.lineTo(f4, f5);
        float f6 = top + height;
        path.lineTo(f2, f6);
        path.lineTo(f2, f3);
        canvas.drawPath(path, backgroundPaint);
        canvas.drawPath(path, fillPaint);
        canvas.drawPath(path, strokePaint);
        // The bubble's centre is one radius past the tip, so its left edge touches the tip; unlike
        // the triangle, it gets no background fill.
        float f7 = f4 + bubble;
        float f8 = bubble;
        canvas.drawCircle(f7, f5, f8, fillPaint);
        canvas.drawCircle(f7, f5, f8, strokePaint);
    }
}
