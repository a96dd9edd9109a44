/*
 * Draws an anti-aliased filled circle in color, inset 4 px from the view's smaller side, and adds
 * a 4 px ring in strokeColor while the view is selected. setColor and refresh copy the fields into
 * the two paints and invalidate the view, so a direct write to color or strokeColor shows only
 * after refresh.
 */
package app.circuit.saved;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/** A round colour swatch of the LED colour picker; {@link #color} is the colour it offers. */
public final class ColorSwatchView extends View {
    public int color = Color.GRAY;
    public int strokeColor = Color.RED;
    public Paint fillPaint = new Paint();
    public Paint borderPaint = new Paint();

    public ColorSwatchView(Context context) {
        super(context);
        refresh();
    }

    public final void setColor(int color) {
        this.color = color;
        refresh();
    }

    /** Re-applies the colours to the paints and redraws. */
    public final void refresh() {
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(color);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        borderPaint.setColor(strokeColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: a 100 by 80 view gives radius 80 / 2 - 4 = 36, centred at (50, 40).
        float r = Math.min(getWidth(), getHeight()) / 2f - 4f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, fillPaint);
        if (isSelected()) canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, borderPaint);
    }
}
