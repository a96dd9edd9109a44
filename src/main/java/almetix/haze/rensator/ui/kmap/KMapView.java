/*
 * Hosts a Karnaugh map as a GridView of cell views and draws the header labels on its own canvas.
 * setVarCount builds two parallel matrices, KBox data cells and KBoxView views, from the
 * Gray-ordered minterm table, transposes them for vertical orientation, rebinds the adapter and
 * fires the change listener with -1. loadData and setKMapData apply a KMapData snapshot onto those
 * freshly built cells, and getKMapData reads one back out. rowCount, columnCount and both matrices
 * describe the grid as displayed, so every transpose must swap all of them together. The
 * constructor sets orientation, the variable list and the grid before calling setVarCount, because
 * setVarCount reads all three.
 */
package almetix.haze.rensator.ui.kmap;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;

import rensator.ui.util.UiUtils;

import kmap.ui.KBox;
import kbox.KBoxAdapter;
import kmap.ui.KBoxView;

import almetix.haze.rensator.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * View to include and handle a K-Map.
 * Supports modification by a K-Map data object.
 */
public final class KMapView extends FrameLayout {
    //minterm index of each cell, rows and columns in Gray code order
    public final static int[][] CELL_INDICES = {
            {0, 1, 3, 2},
            {4, 5, 7, 6},
            {12, 13, 15, 14},
            {8, 9, 11, 10}
    };

    /**
     * Value snapshot of a map: minterm index to TermValue, plus variable names, orientation and
     * mode; the constructor keeps the given map and array references without copying.
     */
    public final static class KMapData {
        public final int varCount;
        public final Map<Integer, TermValue> values;
        public final String[] variables;
        public final KMapOrientation orientation;
        public final SelectionMode selectionMode;

        /**
         * Defaults to four variables A–D, no stored values, horizontal layout and ONEs mode.
         */
        public KMapData() {
            this(4, MapsKt.emptyMap(), new String[]{"A", "B", "C", "D"},
                    KMapOrientation.HORIZONTAL, SelectionMode.ONEs);
        }

        public KMapData(int varCount,
                        Map<Integer, ? extends TermValue> values,
                        String[] variables,
                        KMapOrientation orientation,
                        SelectionMode selectionMode) {
            this.varCount = varCount;
            // Unchecked cast from the wildcard type so the field has a concrete TermValue value
            // type; the same map object is stored.
            this.values = (Map<Integer, TermValue>) values;
            this.variables = variables;
            this.orientation = orientation;
            this.selectionMode = selectionMode;
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof KMapData)) return false;
            KMapData otherData = (KMapData) other;
            if (varCount != otherData.varCount) return false;
            if (!Objects.equals(values, otherData.values)) return false;
            // Arrays.equals compares the names by content; equals on an array would only compare
            // identity.
            if (!Arrays.equals(variables, otherData.variables)) return false;
            if (orientation != otherData.orientation) return false;
            return selectionMode == otherData.selectionMode;
        }

        @Override
        public int hashCode() {
            // Mirrors equals field by field, using Arrays.hashCode for the names, so equal
            // snapshots hash alike.
            int result = varCount;
            result = 31 * result + values.hashCode();
            result = 31 * result + Arrays.hashCode(variables);
            result = 31 * result + orientation.hashCode();
            result = 31 * result + selectionMode.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "KMapData(varCount="
                    + varCount
                    + ", values="
                    + values
                    + ", variables="
                    + Arrays.toString(variables)
                    + ", orientation="
                    + orientation
                    + ", selectionMode="
                    + selectionMode
                    + ")";
        }

    }

    public enum KMapOrientation {HORIZONTAL, VERTICAL}

    public enum SelectionMode {ONEs, ZEROs}

    public final Paint linePaint = new Paint();
    public final TextPaint textPaint = new TextPaint();
    /**
     * Header width and height in pixels, reserved top and left for the drawn labels; the grid is
     * offset by this margin.
     */
    public final int headerSize = UiUtils.dpToPx(36);
    public final int extraPadding = UiUtils.dpToPx(0);
    /**
     * Initial 80dp value; the constructor replaces it with a size derived from the screen when it
     * can.
     */
    public int cellSize = UiUtils.dpToPx(80);

    /**
     * Current displayed row and column counts; transpose swaps them.
     */
    public int rowCount;
    public int columnCount;

    /**
     * Indexed [row][column] in displayed orientation and always the same shape as currentViewsMap.
     */
    public KBox[][] currentKMap;

    public KBoxView[][] currentViewsMap;

    /**
     * Receives a cell's term, or -1 after a full rebuild or reload; it is handed to each KBoxView
     * only when setVarCount creates the views.
     */
    public Function1<? super Integer, Unit> onKBoxChangeListener;

    public final String[] binaryLabels = {"0", "1"};
    public final String[] grayCodeLabels = {"00", "01", "11", "10"};
    public String columnVarLabel = "";
    public String rowVarLabel = "";
    public final GridView gridView;
    public int varCount = 4;

    private KMapOrientation orientation;

    private SelectionMode selectionMode;

    public String[] currentVarList;

    /**
     * Sizes the grid to exactly columnCount cells, then redraws both the cells and this view's
     * labels.
     */
    public final void refresh() {
        gridView.getLayoutParams().width = cellSize * columnCount;
        gridView.invalidateViews();
        invalidate();
    }

    /**
     * Does nothing until setVarCount has built both matrices; relies on the first row to know the
     * column count.
     */
    public final void transpose() {
        if (currentKMap != null && currentViewsMap != null) {
            //modify the data matrix
            KBox[][] currentKMap = getCurrentKMap();
            // Row i of the result is column i of the source, so a 2×4 map (three variables)
            // becomes 4×2.
            KBox[][] transposed = new KBox[currentKMap[0].length][];
            for (int i = 0; i < transposed.length; i++) {
                KBox[] tempRow = new KBox[currentKMap.length];
                for (int j = 0; j < tempRow.length; j++) {
                    tempRow[j] = currentKMap[j][i];
                }
                transposed[i] = tempRow;
            }
            setCurrentKMap(transposed);

            //modify the views matrix
            KBoxView[][] currentViewsMap = getCurrentViewsMap();
            KBoxView[][] transposedViews = new KBoxView[currentViewsMap[0].length][];
            for (int i = 0; i < transposedViews.length; i++) {
                KBoxView[] tempRow = new KBoxView[currentViewsMap.length];
                for (int j = 0; j < tempRow.length; j++) {
                    tempRow[j] = currentViewsMap[j][i];
                }
                transposedViews[i] = tempRow;
            }
            setCurrentViewsMap(transposedViews);

            //transpose rows and column counts
            int temp = rowCount;
            rowCount = columnCount;
            columnCount = temp;

            // temp holds the old rowCount, which is now the column count.
            gridView.setNumColumns(temp);

            //refresh the view
            refresh();

            //show variables in labels
            updateLabels(currentVarList);
        }
    }

    public final KBox[][] getCurrentKMap() {
        // Fails like an uninitialised Kotlin lateinit property if no map has been built yet.
        KBox[][] kBoxes = currentKMap;
        if (kBoxes == null) Intrinsics.throwUninitializedPropertyAccessException("currentKMap");
        return kBoxes;
    }

    public final String[] getCurrentVarList() {
        return currentVarList;
    }

    public final KBoxView[][] getCurrentViewsMap() {
        KBoxView[][] kBoxViews = currentViewsMap;
        if (kBoxViews == null)
            Intrinsics.throwUninitializedPropertyAccessException("currentViewsMap");
        return kBoxViews;
    }

    public final KMapData getKMapData() {
        // Every cell is written, including NONE ones, so the result holds one entry per cell: 4, 8
        // or 16 terms.
        Map<Integer, TermValue> hashMap = new HashMap<>();
        for (KBox[] boxArray : getCurrentKMap()) {
            for (KBox kBox : boxArray) {
                hashMap.put(kBox.term, kBox.value);
            }
        }
        return new KMapData(varCount, hashMap, currentVarList, orientation, selectionMode);
    }

    public final Function1<Integer, Unit> getOnKBoxChangeListener() {
        return (Function1<Integer, Unit>) onKBoxChangeListener;
    }

    public final KMapOrientation getOrientation() {
        return orientation;
    }

    public final SelectionMode getSelectionMode() {
        return selectionMode;
    }

    public final int getVarCount() {
        return varCount;
    }

    public final void loadData(KMapData kMapData) {
        // Rebuilding the map first discards all old values and creates new horizontal cells, and
        // it already notifies the listener once.
        setVarCount(kMapData.varCount);
        for (Number order : kMapData.values.keySet()) {
            int index = order.intValue();
            for (KBox[] kBoxArray : getCurrentKMap()) {
                for (KBox kBox : kBoxArray) {
                    // A key that matches no cell, such as term 12 in a three-variable map, is
                    // ignored.
                    if (kBox.term == index) {
                        TermValue value = kMapData.values.get(index);
                        // A key mapped to null fails here instead of clearing the cell.
                        Intrinsics.checkNotNull(value);
                        kBox.value = value;
                    }
                }
            }
        }
        // Runs after the values are set; transpose moves the same KBox objects, so values follow
        // their cells.
        setOrientation(kMapData.orientation);
        setCurrentVarList(kMapData.variables);
        // Views are created before values are loaded, so each must re-read its KBox.
        for (KBoxView[] kboxViewArray : getCurrentViewsMap()) {
            for (KBoxView kboxView : kboxViewArray) {
                kboxView.updateView();
            }
        }
    }

    /** Applies a K-map snapshot (from history, a deep link or the view model) to the view. */
    public final void setKMapData(KMapData kMapData) {
        loadData(kMapData);
        // Applied after loadData because loadData recreates every cell view, and setSelectionMode
        // updates the new views.
        setSelectionMode(kMapData.selectionMode);
        refresh();
        // The map is solved again now that its values and mode are set.
        if (onKBoxChangeListener != null) onKBoxChangeListener.invoke(-1);
    }

    public final void refreshCells() {
        // Unlike setSelectionMode, this also invalidates each cell view individually.
        for (KBoxView[] kBoxViewArray : getCurrentViewsMap()) {
            for (KBoxView kBoxView : kBoxViewArray) {
                kBoxView.updateView();
                kBoxView.invalidate();
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The header size is also the origin of the cell area, so label positions are computed
        // from it.
        float offset = (float) this.headerSize;
        // Diagonal across the top-left header corner, separating the row and column variable
        // names.
        canvas.drawLine(0.0f, 0.0f, offset, offset, this.linePaint);
        canvas.drawText(this.columnVarLabel, offset, UiUtils.dipToPxFloat(24.0f), this.textPaint);
        canvas.drawText(this.rowVarLabel, offset / 2, UiUtils.dipToPxFloat(54.0f), this.textPaint);
        int i;
        String[] temp;

        // Four columns need the two-bit Gray labels, two columns one-bit labels; the array sizes
        // match those counts.
        temp = columnCount > 2 ? grayCodeLabels : binaryLabels;

        i = 0;

        String s;
        int numOff;
        if (columnCount > 1) {
            numOff = columnCount;
            while (i < numOff) {
                s = temp[i];
                // Each label is centred over its column: with cellSize 80 and header 36, column 1
                // sits at x = 80 + 36 + 40 = 156.
                canvas.drawText(s, i * this.cellSize + offset + this.cellSize / 2, UiUtils.dipToPxFloat(32.0f), this.textPaint);
                ++i;
            }
        }

        temp = rowCount > 2 ? grayCodeLabels : binaryLabels;

        i = 0;

        int numOn;
        // A single row (two variables) gets no row labels, matching the empty row variable label.
        if (rowCount > 1) {
            numOn = rowCount;
            while (i < numOn) {
                s = temp[i];
                canvas.drawText(s, offset / 2, i * this.cellSize + offset + this.cellSize / 2, this.textPaint);
                ++i;
            }
        }
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // With cellSize 80, header 36 and 4 rows this gives 356 px; the size comes from the grid
        // shape, not the parent's offer.
        int optHeight = this.cellSize * rowCount + this.headerSize + this.extraPadding;
        int optWidth = this.cellSize * columnCount + this.headerSize + this.extraPadding;

        // Layout params are overwritten so the parent lays the view out at that same size.
        this.getLayoutParams().height = optHeight;
        this.getLayoutParams().width = optWidth;
        int height = View.MeasureSpec.makeMeasureSpec(optHeight, View.MeasureSpec.getMode(heightSpec));
        int width = View.MeasureSpec.makeMeasureSpec(optWidth, View.MeasureSpec.getMode(widthSpec));
        super.onMeasure(width, height);
        this.setMeasuredDimension(width, height);
    }

    public final void setCurrentKMap(KBox[][] kMap) {
        currentKMap = kMap;
    }

    /**
     * order of varList IMP<br/>
     * ex : ["A","B","C","D"]
     */
    public final void setCurrentVarList(String[] value) {
        // updateLabels reads entries 0 to varCount−1, so the array needs at least varCount names.
        currentVarList = value;
        this.updateLabels(value);
    }

    public final void setCurrentViewsMap(KBoxView[][] viewsMap) {
        currentViewsMap = viewsMap;
    }

    public final void setOnKBoxChangeListener(Function1<? super Integer, Unit> function1) {
        onKBoxChangeListener = function1;
    }

    public final void setOrientation(KMapOrientation value) {
        // Transposes only on an actual change, so setting the current orientation again leaves the
        // matrices untouched.
        if (value != this.orientation) {
            this.orientation = value;
            transpose();
        }
        orientation = value;

    }

    public final void setSelectionMode(SelectionMode mode) {
        selectionMode = mode;

        // ONE_TEXT is static, so this switches the marking text for every KBoxView in the process,
        // not just this map's.
        KBoxView.ONE_TEXT = (mode == SelectionMode.ONEs) ? "1" : "0";
        for (KBoxView[] kboxViewArray : getCurrentViewsMap()) {
            for (KBoxView kboxView : kboxViewArray) {
                kboxView.updateView();
            }
        }
        gridView.invalidateViews();
    }

    public final void setVarCount(int newVarCount) {
        varCount = newVarCount;
        int newA = 0, i = 0, row, column, newB;
        // 2 variables give one row, 3 give two, and any other count gives four; columns are always
        // four.
        switch (newVarCount) {
            case 2:
                i = 1;
                break;
            case 3:
                i = 2;
                break;
            default:
                i = 4;
                break;
        }
        rowCount = newA = i;

        newB = columnCount = 4;

        KBox[][] kboxTemp = new KBox[newA][];
        for (row = 0; row < newA; row++) {
            KBox[] tempRow = new KBox[newB];
            for (column = 0; column < newB; column++) {
                // Rows are taken from the top of the Gray table, so three variables give minterms
                // 0–7 across rows 00 and 01.
                int index = CELL_INDICES[row][column];
                // New KBox objects replace the old ones, so all earlier cell values are lost.
                tempRow[column] = new KBox(index);
            }
            kboxTemp[row] = tempRow;
        }
        setCurrentKMap(kboxTemp);

        KBoxView[][] viewsTemp = new KBoxView[newA][];
        for (row = 0; row < newA; row++) {
            KBoxView[] tempRow = new KBoxView[newB];
            for (column = 0; column < newB; column++) {
                Context context = getContext();
                KBox kbox = getCurrentKMap()[row][column];
                // The listener at this moment is captured per view; a listener set later reaches
                // these views only after the next rebuild.
                Function1<? super Integer, Unit> listener = onKBoxChangeListener;
                KBoxView viewFromKBox = new KBoxView(context);
                viewFromKBox.setMKBox(kbox);
                viewFromKBox.setOnKBoxChangeListener(listener);
                tempRow[column] = viewFromKBox;
            }
            viewsTemp[row] = tempRow;
        }
        setCurrentViewsMap(viewsTemp);

        // Cells are always built horizontally and then turned, keeping row/column order consistent
        // with the Gray table.
        if (orientation == KMapOrientation.VERTICAL) transpose();
        updateLabels(currentVarList);

        gridView.setNumColumns(columnCount);
        // A new adapter is bound for each rebuild, since the old one served the previous matrices.
        gridView.setAdapter(new KBoxAdapter(newVarCount, KMapView.this));
        refresh();

        Function1<? super Integer, Unit> listener = onKBoxChangeListener;
        if (listener != null) {
            // -1 lies outside the 0–15 minterm range and marks a change to the whole map.
            listener.invoke(-1);
        }
    }

    public final void updateLabels(String[] varList) {
        // setting default label Data
        switch (varCount) {
            case 4:
                // For A,B,C,D rows are labelled "AB" and columns "CD"; vertical orientation swaps
                // them below.
                rowVarLabel = varList[0] + varList[1];
                columnVarLabel = varList[2] + varList[3];
                break;
            case 3:
                rowVarLabel = varList[0];
                columnVarLabel = varList[1] + varList[2];
                break;
            case 2:
                rowVarLabel = "";
                columnVarLabel = varList[0] + varList[1];
                break;
            // Other counts keep the previous labels.
            default:
                break;
        }
        //updating orientation specific label data
        if (orientation == KMapOrientation.VERTICAL) {
            String temp = columnVarLabel;
            columnVarLabel = rowVarLabel;
            rowVarLabel = temp;
        }
        invalidate();
    }

    public KMapView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Orientation, mode and variable list are set before setVarCount, which reads them.
        SelectionMode selectionMode = KMapView.SelectionMode.ONEs;
        KMapOrientation orientation = KMapView.KMapOrientation.HORIZONTAL;

        this.orientation = orientation;
        this.selectionMode = selectionMode;
        currentVarList = new String[]{"A", "B", "C", "D"};
        this.linePaint.setAntiAlias(true);
        int color = UiUtils.resolveThemeAttribute(context, R.attr.colorAccent);
        this.linePaint.setColor(UiUtils.withAlpha(color, 180));
        this.linePaint.setStyle(Paint.Style.STROKE);
        this.linePaint.setStrokeWidth(2.0F);
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        this.textPaint.setFlags(1);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setColor(color);
        this.textPaint.setTextSize(UiUtils.spToPx(18.0F));

        // measuring width of kmap
        try {
            DisplayMetrics dms = new DisplayMetrics();
            // Throws for a context that is not an Activity, such as in the layout editor; the 80dp
            // default is then kept.
            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            display.getMetrics(dms);
            // Four cells must fit the shorter screen side after header, padding and a 32dp margin:
            // 1080 px at 3× density gives (1080 − 108 − 96) / 4 = 219.
            this.cellSize = (Math.min(dms.heightPixels, dms.widthPixels)
                    - this.headerSize - this.extraPadding - UiUtils.dpToPx(32)) / 4;
        } catch (Exception ignore) {
        }
        gridView = new GridView(context);
        // -1 is MATCH_PARENT; the top and left margins leave the header area free for the labels
        // onDraw paints.
        FrameLayout.LayoutParams params = new LayoutParams(-1, -1);
        int newMargin = this.headerSize;
        params.setMargins(newMargin, newMargin, 0, 0);
        gridView.setLayoutParams(params);
        addView(gridView);
        setWillNotDraw(false);
        // Needs gridView and the paints ready, as it binds the adapter and refreshes.
        setVarCount(4);
        // In the layout editor a three-variable sample with one don't-care cell is shown instead
        // of an empty map.
        if (isInEditMode()) {
            //making dummy data for layout tester
            Pair<Integer, TermValue>[] pairArray = new Pair[]{new Pair<>(0, TermValue.SELECTED),
                    new Pair<>(1, TermValue.DONT_CARE),
                    new Pair<>(3, TermValue.SELECTED)};
            Map<Integer, TermValue> map = MapsKt.mapOf(pairArray);
            KMapData sample = new KMapData(3, map,
                    new String[]{"P", "Q", "R", "S"},
                    orientation, selectionMode);
            loadData(sample);
        }
    }

}
