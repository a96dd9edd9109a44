/*
 * Holds a Diagram that is parsed once, in the constructor, from a fixed expression. onDraw adds
 * nothing beyond the default drawing. onMeasure sizes the view to a fixed 800 × 0, or to the
 * screen width and a height taken from the parsed diagram. setActivity must come before measuring,
 * or the screen width cannot be read.
 */
package almetix.haze.rensator.core.obravio;

import app.diagram.Diagram;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;

public class CircuitCanvas extends View {

    public static final int DEFAULT_MODE = 0;
    // Gate size of the NAND/NOR drawing; the generator screen reads it before it draws.
    public static int gateSize;

    public final Diagram circuit;
    public final int fixedWidth = 800;


    public int width = fixedWidth;
    public int height = 0;
    public boolean fitToScreen = false;
    public Activity activity = null;

    public CircuitCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        new Paint();
        this.circuit = new Diagram();
        circuit.spacing = 0;
        circuit.rowHeight = -1;
        circuit.drawMode = 2;
        circuit.doubleSwap = false;
        circuit.single = false;
        circuit.expression = "A'BCD+ADA'+A'C'B'+ABE+AE'DEC";
        circuit.layout = 0;
        // onMeasure reads lanes.size(), so lanes gets an empty list before parse runs.
        circuit.lanes = new ArrayList<>();
        circuit.parse();
    }

    /**
     * @return the draw mode of the circuit
     */
    public int getSuperMode(){
        return circuit.drawMode;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Otherwise the width is the activity's display width, or 400 if reading it throws, such
        // as with no activity set. The height is lanes × (1 + symbols) × 65: 3 lanes and 4 symbols
        // give 3 × 5 × 65 = 975.
        if (fitToScreen){
            width = fixedWidth;
            height = 0;
        } else {
            int screenWidth = 400;
            try {
                DisplayMetrics outMetrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
                screenWidth = outMetrics.widthPixels;
            } catch (Exception e){
                e.printStackTrace();
            }

            int laneCount = circuit.lanes.size();
            height = laneCount * (1 + circuit.symbols.size()) * 65;
            width = screenWidth;
        }

        setMeasuredDimension(width, height);
        setLayoutParams(new FrameLayout.LayoutParams(width, height));

        requestLayout();

    }

    public void setActivity(Activity act){
        this.activity = act;
    }

    /**
     * Only triggers a redraw; the new mode is applied when onMeasure next runs.
     */
    public void setFitToScreen(boolean fitToScreen) {
        this.fitToScreen = fitToScreen;
        invalidate();
    }

}
