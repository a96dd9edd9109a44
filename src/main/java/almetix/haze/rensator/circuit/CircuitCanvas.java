/*
 * Draws a logic circuit for a Boolean expression into an offscreen bitmap and shows that bitmap.
 * setExpression builds a CircuitDrawer from the expression and form mode, then drawCircuit sizes
 * the view, allocates the bitmap and has the drawer paint the inputs, term gates and output gate.
 * onDraw only copies the finished bitmap. The size comes either from the saved values when
 * fit-to-screen is on, or from the display width and the circuit's term count; onMeasure reuses
 * the same sizing. setActivity supplies the window used to read the display width.
 */
package almetix.haze.rensator.circuit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;

import almetix.haze.rensator.R;
import almetix.haze.rensator.circsim.theme.CircuitColors;

public class CircuitCanvas extends View {
    private CircuitDrawer circuit;
    private Bitmap bitmap;
    private int width = 800;
    /**
     * The width and height size both the view and the bitmap drawCircuit allocates.
     */
    private int height = 0; //recomputed from the circuit in updateSize()
    private boolean fitToScreen = false;
    /**
     * The saved size is used only while fitToScreen is true.
     */
    private int savedWidth = 800;
    private int savedHeight = 0;

    Paint paint;
    /**
     * Holds the mode as passed to setExpression, before any trivial-form swap, so refresh replays
     * the caller's mode.
     */
    int formMode;
    Activity activity;

    public CircuitCanvas(Context context) {
        super(context);
        paint = new Paint();
        init();
    }

    public CircuitCanvas(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        init();
    }

    public CircuitCanvas(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        init();
    }

    /**
     * Mode 0 is trivial when the string has no '+', mode 1 when it has no '.', and any other mode
     * never is; "AB" in mode 0 returns true.
     */
    public static boolean isTrivialForm(String s, int formMode) {
        System.out.println("contain " + s.contains("+") + s.contains("."));
        System.out.println("contain " + s.indexOf('+') + s.indexOf('.'));
        if (formMode == 0)
            return !s.contains("+");
        else
            return formMode == 1 && !s.contains(".");
    }

    private void updateSize() {
        if (fitToScreen) {
            width = savedWidth;
            height = savedHeight;
        } else {
            int screenWidth = 400;
            try {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                screenWidth = metrics.widthPixels;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The height grows with term count and term length: 3 terms with a longest term of 4
            // give 3 * 5 * 65 = 975.
            height = circuit.getTermCount() * (circuit.getMaxTermLength() + 1) * 65;
            width = screenWidth;
        }
        // Setting the measured dimension here lets onMeasure rely on this method alone to meet its
        // contract.
        setMeasuredDimension(width, height);
        setLayoutParams(new FrameLayout.LayoutParams(width,
                height));
        requestLayout();
    }

    public void drawCircuit() throws OutOfMemoryError {
        updateSize();
        // A new full-size bitmap is allocated on every call, which is why the method declares
        // OutOfMemoryError.
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // With width 1000 and input width 200 this is 200, so spacing is 66, term gates start at x
        // 400 and the output gate at x 600.
        int invStart = (width - circuit.getInputWidth()) / 4;  //horizontal offset of the gate columns
        CircuitDrawer.setSpacing(invStart / 3);
        canvas.drawRect(0, 0, width, height, circuit.backgroundPaint);

        circuit.drawInputs(canvas, height);
        circuit.drawTermGates(canvas, invStart + circuit.getInputWidth(), circuit.root, invStart / 2, height * 3 / 4);
        // outputStage is a static flag, so it is shared by all drawers and stays true only while
        // drawOutputGate runs.
        CircuitDrawer.outputStage = true;
        circuit.drawOutputGate(canvas, invStart * 2 + circuit.getInputWidth(), circuit.root, invStart, height * 3 / 5);
        CircuitDrawer.outputStage = false;
        invalidate();
    }


    //rebuilds and redraws the circuit for the current expression
    public void refresh(int count) throws OutOfMemoryError {
        // Rebuilds from the current expression and stored mode, changing only the loop count.
        setExpression(circuit.getExpression(), formMode, count);
        invalidate();
    }

    public void setSavedSize(int width, int height){
        savedHeight = height;
        savedWidth = width;
    }

    // formMode is SoP or PoS

    public void setExpression(String string, int formMode, int loop) throws OutOfMemoryError {
        // A null or blank string or mode -1 leaves the current circuit and bitmap unchanged.
        if (string != null && formMode != -1 && !string.trim().equals("")) {

            System.out.println(string + " is final one with " + (formMode == 0 ? "SoP" : "PoS"));
            this.formMode = formMode;

            boolean trivial = isTrivialForm(string, formMode);
            // A trivial expression is drawn in the other form: "AB" in mode 0 has no '+', so the
            // drawer gets mode 1 with trivial set.
            if (trivial) {
                if (formMode == 0)
                    formMode = 1;
                else formMode = 0;
            }
            circuit = new CircuitDrawer(string, formMode, loop, trivial);
            drawCircuit();
        }
    }

    /* not all initialization has to be done here. drawCircuit() also uses/creates some dimensional params
     */

    public void init() {
        // The colors are static on CircuitDrawer and are set before the first drawer is built.
        CircuitDrawer.primaryDarkColor = getResources().getColor(R.color.colorPrimaryDark);
        CircuitDrawer.primaryColor = getResources().getColor(R.color.colorPrimary);
        // A drawer exists from construction, so sizing and getSuperMode do not depend on
        // setExpression being called first.
        circuit = new CircuitDrawer("A'BCD+ADA'+A'C'B'+ABE+AE'DEC", 0);
    }

    public int getSuperMode() {
        return circuit.superMode;
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing beyond the default drawing happens until drawCircuit has produced a bitmap.
        if (bitmap == null) return;

        canvas.drawColor(CircuitColors.backgroundColor);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawColor(Color.WHITE);
        // The bitmap is drawn unscaled at the view's origin.
        canvas.drawBitmap(bitmap, 0, 0, paint);
    }

    //the size comes from the circuit, not from the measure specs
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        updateSize();
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }


    /**
     * Only the flag changes here; the new size applies at the next updateSize, from onMeasure or
     * drawCircuit.
     */
    public void setFitToScreen(boolean fullSize) {
        fitToScreen = fullSize;
        invalidate();
    }
}
