/*
 * Lays out RecyclerView children in wrapped lines. onLayoutChildren turns each adapter position
 * into a FlowItem holding the child's measured size and its FlowLayoutParams settings. It then
 * hands the items to FlowCalculator, which groups them into FlowLine objects, reorders and
 * arranges them. layoutLine then places every child at a fixed offset plus its line's position
 * plus its own position inside that line. The items and lines lists and the single config object
 * are rebuilt or overwritten on each layout pass and shared between onLayoutChildren and
 * layoutLine.
 */
package almetix.haze.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import almetix.haze.rensator.StyleAttrs;
import almetix.haze.flowlayout.core.FlowCalculator;
import almetix.haze.flowlayout.core.FlowItem;
import almetix.haze.flowlayout.core.FlowLine;
import almetix.haze.flowlayout.core.LayoutConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements a flow layout manager, which places the items into flow.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Filled by fillLines, then changed in place by reorder and arrangeLines before layoutLine
     * reads each line's position and items.
     */
    List<FlowLine> lines = new ArrayList<>();
    List<FlowItem> items = new ArrayList<>();
    /**
     * One instance is reused across layout passes; its limits and modes are set each pass before
     * FlowCalculator reads them.
     */
    private final LayoutConfig config = new LayoutConfig();

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        // Only FlowLayoutParams are accepted, so other params go through generateLayoutParams
        // first; the cast in onLayoutChildren depends on this.
        return lp instanceof FlowLayoutParams;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return null;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        a(recycler);

        int itemCount = j();
        // Both lists are cleared so a pass never mixes items or lines from an earlier layout.
        items.clear();
        lines.clear();

        // Pass 1: measure
        for (int i = 0; i < itemCount; i++) {
            View child = recycler.d(i);
            b(child);
            a(child, 0, 0);

            FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            // The item keeps a reference to its view, which lets layoutLine position the right
            // child after the calculator has moved items between lines.
            FlowItem item = new FlowItem(config, child);
            item.setWidth(child.getMeasuredWidth());
            item.setHeight(child.getMeasuredHeight());
            item.setNewLine(lp.isNewLine());
            item.setGravity(lp.getGravity());
            item.setWeight(lp.getWeight());
            item.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
            items.add(item);
        }

        // The limits and modes are written after measuring but before fillLines, which uses them
        // to decide where lines break.
        config.setMaxWidth(r() - p() - o());
        config.setMaxHeight(h() - q() - n());
        config.setWidthMode(View.MeasureSpec.EXACTLY);
        config.setHeightMode(View.MeasureSpec.EXACTLY);
        config.setCheckFit(true);

        // Pass 3: find all lines and update items to match
        FlowCalculator.fillLines(items, lines, config);
        // Reordering has to happen after the lines exist and before arrangeLines assigns final
        // positions.
        FlowCalculator.reorder(lines);

        // Pass 4: Calculate all decoration sizes

        int maxWidth = 0;
        // The widest line sets the content width passed to findSize.
        for (int i = 0, size = lines.size(); i < size; i++) {
            maxWidth = Math.max(maxWidth, lines.get(i).getWidth());
        }

        FlowLine lastLine = lines.get(lines.size() - 1);
        // The content height is the bottom edge of the last line: a last line at y 120 with height
        // 40 gives 160.
        int totalSize = lastLine.getY() + lastLine.getHeight();

        // findSize combines each axis mode, the configured maximum and the content extent into the
        // size arrangeLines fits the lines into.
        int decorationWidth = FlowCalculator.findSize(config.getLineMode(), config.getMaxLineSize(), maxWidth);
        int decorationHeight = FlowCalculator.findSize(config.getCrossMode(), config.getMaxCrossSize(), totalSize);

        FlowCalculator.arrangeLines(lines, decorationWidth, decorationHeight, config);

        // Last pass: layout items
        for (int i = 0, size = lines.size(); i < size; i++) {
            layoutLine(lines.get(i));
        }
    }

    /**
     * Each child's box is the fixed offsets plus line position plus item position: offset 8, line
     * x 0, item x 30 and width 50 give left 38 and right 88.
     */
    private void layoutLine(FlowLine line) {
        // This local list shadows the field and holds only this line's items.
        List<FlowItem> items = line.getItems();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            FlowItem item = items.get(i);
            View view = item.getView();
            a(view, item.getWidth(), item.getHeight());

            int left = o() + line.getX() + item.getX();
            int top = q() + line.getY() + item.getY();
            int right = o() + line.getX() + item.getX() + item.getWidth();
            int bottom = q() + line.getY() + item.getY() + item.getHeight();
            a(view, left, top, right, bottom);
        }
    }


    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return new FlowLayoutParams(c, attrs);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new FlowLayoutParams(lp);
    }

    /**
     * Per-child layout settings: whether the child starts a new line, its gravity within the line,
     * and its weight.
     */
    public static class FlowLayoutParams extends RecyclerView.LayoutParams {
        @ViewDebug.ExportedProperty(mapping = {
                @ViewDebug.IntToString(from = Gravity.NO_GRAVITY, to = "NONE"),
                @ViewDebug.IntToString(from = Gravity.TOP, to = "TOP"),
                @ViewDebug.IntToString(from = Gravity.BOTTOM, to = "BOTTOM"),
                @ViewDebug.IntToString(from = Gravity.LEFT, to = "LEFT"),
                @ViewDebug.IntToString(from = Gravity.RIGHT, to = "RIGHT"),
                @ViewDebug.IntToString(from = Gravity.CENTER_VERTICAL, to = "CENTER_VERTICAL"),
                @ViewDebug.IntToString(from = Gravity.FILL_VERTICAL, to = "FILL_VERTICAL"),
                @ViewDebug.IntToString(from = Gravity.CENTER_HORIZONTAL, to = "CENTER_HORIZONTAL"),
                @ViewDebug.IntToString(from = Gravity.FILL_HORIZONTAL, to = "FILL_HORIZONTAL"),
                @ViewDebug.IntToString(from = Gravity.CENTER, to = "CENTER"),
                @ViewDebug.IntToString(from = Gravity.FILL, to = "FILL")
        })
        private boolean newLine = false;
        private int gravity = Gravity.NO_GRAVITY;
        /**
         * A weight of -1 is the default both here and when the XML attribute is absent.
         */
        private float weight = -1;

        public FlowLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            readAttributes(c, attrs);
        }

        /**
         * Copying from plain params reads no attributes, so newLine stays false, gravity
         * NO_GRAVITY and weight -1.
         */
        public FlowLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        private void readAttributes(Context c, AttributeSet attrs) {
            // Values are read by position in StyleAttrs.FlowLayout_LayoutParams: index 1 is
            // newLine, 0 is gravity and 2 is weight.
            TypedArray array = c.obtainStyledAttributes(attrs, StyleAttrs.FlowLayout_LayoutParams);
            try {
                newLine = array.getBoolean(1, false);
                gravity = array.getInt(0, Gravity.NO_GRAVITY);
                weight = array.getFloat(2, -1);
            } finally {
                // Recycling in finally returns the TypedArray even if a read throws.
                array.recycle();
            }
        }
        public int getGravity() {
            return gravity;
        }

        public float getWeight() {
            return weight;
        }

        public boolean isNewLine() {
            return newLine;
        }
    }
}
