/*
 * Shows a pannable, off-screen bitmap that a circuit simulator draws into. Each onDraw wipes the
 * bitmap, lets the simulator redraw it, and copies it to the screen at the pan offset (offsetX,
 * offsetY). Swipe handles are added on sides where the bitmap's edge has moved inside the view.
 * setSimulator has to run first: it sizes the bitmap from the display, sets shared component sizes
 * and allocates the bitmap, and until then onDraw draws nothing.
 */
package almetix.haze.rensator.core.circuitsim;

import app.circuit.saved.CanvasTouchListener;
import app.circuit.saved.CircuitSimulator;
import app.circuit.saved.SimulatorListener;

import circuit.Component;
import circuit.LedComponent;
import circuit.LogicGate;
import circuit.Node;
import circuit.PositionedComponent;
import circuit.SwitchComponent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class CSimCanvas extends View {


    /**
     * Set together with model by setSimulator; while it is null, onDraw and resizeBitmap skip the
     * simulator.
     */
    public CircuitSimulator sim;

    public Component selected = null;

    /**
     * A temporary bitmap for the canvas.
     */
    public Bitmap bitmap;

    public Canvas bitmapCanvas; //Cached to prevent create another canvas on each invalidate()

    /**
     * The 2000 defaults are replaced by the display's pixel size in setSimulator; onDraw's handle
     * checks compare the offsets against these.
     */
    public int bitmapWidth = 2000;
    public int bitmapHeight = 2000;

    public int itemSize;


    public SimulatorListener onSelectedItemChangeListener = null;
    /**
     * Where the bitmap's top-left corner lands in the view; a positive value leaves a gap on the
     * left or top.
     */
    public int offsetX = 0;
    public int offsetY = 0;

    public final Paint bitmapPaint;
    public final float handleRadius;
    public final Paint handlePaint;
    public final int padding;

    // The names the touch listener and the simulator use: model = sim, originX/originY = the
    // bitmap's size, touchRadius = handleRadius, gridSize = padding, scrollStep = itemSize.
    public CircuitSimulator model;
    public int originX = 2000;
    public int originY = 2000;
    public final float touchRadius;
    public final int gridSize;
    public int scrollStep;

    public CSimCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);

        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        handlePaint = new Paint();
        handlePaint.setColor(Component.colorNormal);
        handlePaint.setStyle(Style.STROKE);
        handlePaint.setAntiAlias(true);
        handlePaint.setAlpha(200);
        int strokeWidth = dpToPx(getResources().getDisplayMetrics(), 2);
        handlePaint.setStrokeWidth(strokeWidth);
        handleRadius = dpToPx(getResources().getDisplayMetrics(), 16);
        padding = dpToPx(getResources().getDisplayMetrics(), 16);
        touchRadius = handleRadius;
        gridSize = padding;

        setOnTouchListener(new CanvasTouchListener(this));

    }

    /**
     * Converts dp for the display's density, then scales by 1.25 before rounding; 16 dp at density
     * 2.0 gives 32 × 1.25 = 40 px.
     */
    public static int dpToPx(DisplayMetrics displayMetrics, int dp){
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,  displayMetrics) * 1.25f);
    }

    /**
     * Uses the shared handlePaint for a gray fill, then ends back in stroke style with the normal
     * color, the state the constructor sets.
     */
    public final void drawHandle(Canvas canvas, float centerX, float centerY) {

        handlePaint.setColor(Component.colorGray);
        handlePaint.setStyle(Style.FILL);
        canvas.drawCircle(centerX, centerY, handleRadius, handlePaint);

        handlePaint.setColor(Component.colorNormal);
        handlePaint.setStyle(Style.STROKE);
        canvas.drawCircle(centerX, centerY, handleRadius, handlePaint);
        canvas.drawLine(centerX - handleRadius / 2, centerY, centerX + handleRadius / 2, centerY, handlePaint);
        canvas.drawLine(centerX, centerY - handleRadius / 2, centerX, centerY + handleRadius / 2, handlePaint);

    }

    /**
     * Allocates a new blank ARGB_8888 bitmap (4 bytes per pixel, so 1080 × 2400 is about 10 MB),
     * keeps originX/originY equal to the new size, and redraws at once if a simulator is set;
     * earlier drawing is not carried over.
     */
    public final void resizeBitmap(int newWidth, int newHeight){
        this.bitmapWidth = newWidth;
        this.bitmapHeight = newHeight;
        this.originX = newWidth;
        this.originY = newHeight;
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        if (sim != null) { //The simulator may not be set yet
            sim.canvas = this;
            sim.draw();
        }
    }

    public SimulatorListener getOnSelectedItemChangeListener() {
        return onSelectedItemChangeListener;
    }

    @Override
    public final void invalidate() {
        super.invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (bitmap == null) {
            return;
        }

        // Gray shows wherever the panned bitmap leaves the view uncovered; white wipes the bitmap
        // so the simulator redraws it from scratch.
        canvas.drawColor(Component.colorGray);
        bitmapCanvas.drawColor(Component.colorWhite);

        if (sim != null){
            sim.draw();
        }

        // offsetY above zero means a gap at the top, so the up handle is shown.
        canvas.drawBitmap(bitmap, offsetX, offsetY, bitmapPaint);

        //Draw swipe arrows
        if (offsetY > 0) {
            //Up
            drawHandle(canvas, getWidth() / 2, 1.5f * handleRadius);
        }

        if (offsetX > 0) {
            //Left
            drawHandle(canvas, 1.5f * handleRadius, getHeight() / 2);
        }

        // True when offsetX + bitmapWidth is less than the view width; with a 1080 px view and a
        // 2000 px bitmap, that is any offsetX below -920.
        if (offsetX < getWidth() - bitmapWidth) {
            //Right
            drawHandle(canvas, getWidth() - 1.5f * handleRadius, getHeight() / 2);
        }

        // Only this handle is raised a further 3 × padding above its edge.
        if (offsetY < getHeight() - bitmapHeight) {
            //Down
            drawHandle(canvas, getWidth() / 2, getHeight() - 1.5f * handleRadius - 3 * padding);
        }

    }

    public void setOnSelectedItemChangeListener(SimulatorListener onSelectedItemChangeListener) {
        this.onSelectedItemChangeListener = onSelectedItemChangeListener;
    }

    /**
     * Sets static default sizes shared by every LogicGate, LedComponent, SwitchComponent, Node and
     * spawn position, so it runs before components rely on them; the closing resizeBitmap
     * allocates the screen-sized bitmap and triggers the first draw.
     */
    public void setSimulator(CircuitSimulator circuitSimulator) {
        this.sim = circuitSimulator;
        this.model = circuitSimulator;

        bitmapWidth = getResources().getDisplayMetrics().widthPixels;
        bitmapHeight = getResources().getDisplayMetrics().heightPixels;

        itemSize = dpToPx(getResources().getDisplayMetrics(), 100);
        scrollStep = itemSize;

        LogicGate.defaultWidth = dpToPx(getResources().getDisplayMetrics(), 56);
        LogicGate.defaultHeight = dpToPx(getResources().getDisplayMetrics(), 56);
        LedComponent.defaultWidth = dpToPx(getResources().getDisplayMetrics(), 42);
        LedComponent.defaultHeight = dpToPx(getResources().getDisplayMetrics(), 48);
        SwitchComponent.defaultHeight = dpToPx(getResources().getDisplayMetrics(), 56);
        SwitchComponent.defaultWidth = dpToPx(getResources().getDisplayMetrics(), 42);
        Node.nodeRadius = dpToPx(getResources().getDisplayMetrics(), 4);

        // 12 sp times the same 1.25 factor dpToPx uses; skipped while the shared text paint is
        // unset.
        if (Component.textPaint != null) {
            Component.textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()) * 1.25f);
        }

        PositionedComponent.defaultSpawnX = padding * 2;
        PositionedComponent.defaultSpawnY = padding * 2;
        resizeBitmap(bitmapWidth, bitmapHeight);
    }

    public Component getSelectedItem() {
        return selected;
    }

    /** Grows the bitmap to the given size (the touch listener's name for resizeBitmap). */
    public final void setOffset(int newWidth, int newHeight) {
        resizeBitmap(newWidth, newHeight);
    }

    /** The pan offset, as the simulator screen reads it when placing new items. */
    public int getXTranslation() {
        return offsetX;
    }

    public int getYTranslation() {
        return offsetY;
    }
}
