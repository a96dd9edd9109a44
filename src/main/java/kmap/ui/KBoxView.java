/*
 * Draws one square K-map cell: a centred value text, the term index in the upper-left, a faint
 * border, and one rounded translucent outline per group crossing the cell. The KBox must be set
 * before the first draw, because onDraw reads its term and groups through getMKBox. updateView
 * maps the box's value to display text and requests a redraw. All sizes scale with the view width
 * and are recomputed on every draw.
 */
package kmap.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Iterator;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class KBoxView extends View {
    /**
     * Text shown for the first TermValue ordinal. It is static and mutable, so changing it affects
     * every cell drawn afterwards.
     */
    public static String ONE_TEXT = "1";
    public KBox mKBox;
    /**
     * Only stored and returned by its accessors; nothing in this class calls it.
     */
    public Function1 onKBoxChangeListener;
    public Paint borderPaint;
    public Paint cellPaint;
    public TextPaint valuePaint;
    public String value;
    public float valueWidth;
    public float textBottom;
    public TextPaint indexPaint;

    /**
     * Throws if setMKBox has not been called, so drawing or updateValueText before the box is
     * attached fails.
     */
    public final KBox getMKBox() {
        KBox kBox = this.mKBox;
        if (kBox != null) {
            return kBox;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mKBox");
        throw null;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value2) {
        this.value = value2;
        invalidate();
    }

    public final void setOnKBoxChangeListener(Function1 callback) {
        this.onKBoxChangeListener = callback;
    }

    public final Function1 getOnKBoxChangeListener() {
        return this.onKBoxChangeListener;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateTextMetrics();
        // The inset is an eighth of the width. Integer division comes first, so for a width of 100
        // the inset is 12, not 12.5.
        float width = getWidth() / 8;
        String str = this.value;
        // The value text is centred horizontally. Its baseline y is height/2 + textBottom, which
        // places the glyphs around the vertical middle.
        float width2 = (getWidth() - this.valueWidth) / 2;
        float height = getHeight();
        canvas.drawText(str, width2, ((this.textBottom * 2) + height) / 2, this.valuePaint);
        String valueOf = String.valueOf(getMKBox().term);
        float f = 2 * width;
        // The term index sits at twice the inset on both axes; for a width of 160 that is the
        // point (40, 40).
        canvas.drawText(valueOf, f, f, this.indexPaint);
        canvas.drawRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), this.borderPaint);
        Iterator it = this.getMKBox().groups.iterator();
        // Each group outline is inset by one eighth of the width on its closed sides. The corner
        // radius is half the width, so a group that closes on all sides draws as a rounded ring
        // inside the cell.
        while (it.hasNext()) {
            Object next = it.next();
            BoxData boxData = (BoxData) next;
            // Open sides are pushed past the cell so a group's outline continues into the neighbouring cell
            float width3 = getWidth() - width;
            // The bottom edge uses the width-based inset, which relies on the view being square.
            float height3 = getHeight() - width;
            float width4 = boxData.topOpen ? (float) (-getWidth()) : width;
            float width5 = boxData.leftOpen ? (float) (-getWidth()) : width;
            if (boxData.rightOpen) {
                width3 = getWidth() * 2;
            }
            if (boxData.bottomOpen) {
                height3 = getHeight() * 2;
            }
            // The RGB channels come from the group's colour, with alpha fixed at 150 out of 255.
            this.cellPaint.setColor(Color.argb(150, Color.red(boxData.color), Color.green(boxData.color), Color.blue(boxData.color)));
            canvas.drawRoundRect(width5, width4, width3, height3, (float) (getWidth() / 2), (float) (getWidth() / 2), this.cellPaint);
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Uses the width spec for both dimensions, so the cell is measured square.
        setMeasuredDimension(i, i);
        updateTextMetrics();
    }

    public final void setMKBox(KBox kBox) {
        this.mKBox = kBox;
    }

    public final void updateTextMetrics() {
        // Text and stroke sizes are fractions of the width. For a width of 160, the value text is
        // 40, the index text 26 and the outline stroke 8.
        this.valuePaint.setTextSize((float) (getWidth() / 4));
        this.indexPaint.setTextSize((float) (getWidth() / 6));
        this.cellPaint.setStrokeWidth((float) (getWidth() / 20));
        // A null value is measured as an empty string, giving a width of 0.
        this.valueWidth = this.valuePaint.measureText(this.value != null ? this.value : "");
        Paint.FontMetrics fontMetrics = this.valuePaint.getFontMetrics();
        this.textBottom = fontMetrics.bottom;
        this.indexPaint.getFontMetrics();
    }

    public final void updateValueText() {
        String str;
        // Maps the enum position to text: 0 gives ONE_TEXT, 1 gives "X" and 2 gives an empty cell.
        // Any further constant throws, so adding a TermValue requires a branch here.
        int ordinal = getMKBox().value.ordinal();
        if (ordinal == 0) {
            str = ONE_TEXT;
        } else if (ordinal == 1) {
            str = "X";
        } else if (ordinal == 2) {
            str = "";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        setValue(str);
    }

    public KBoxView(Context context, AttributeSet set, int i) {
        super(context, set, i);
        // Paints are created in the constructor, so they are non-null before the first onMeasure
        // or onDraw.
        createPaints();
    }

    public KBoxView(Context context) {
        this(context, null, 0);
    }

    /** Shows the box's current value; called whenever the value or the selection text changes. */
    public final void updateView() {
        updateValueText();
        invalidate();
    }

    /** The paints onDraw draws with; sizes are set per frame by updateTextMetrics. */
    private void createPaints() {
        // A throwaway TextView supplies the theme's default text colour. The border uses that
        // colour at alpha 90, while the value text uses it opaque.
        int textColor = new android.widget.TextView(getContext()).getCurrentTextColor();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1.0f);
        borderPaint.setColor(Color.argb(90, Color.red(textColor), Color.green(textColor), Color.blue(textColor)));
        cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellPaint.setStyle(Paint.Style.STROKE);
        valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(textColor);
        indexPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        indexPaint.setColor(Color.GRAY);
        value = "";
    }
}
