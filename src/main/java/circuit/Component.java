/*
 * Base type for every drawable circuit element. It holds the label and the selection and activity
 * flags, and a static id counter that subclasses advance in generateId. It also holds static
 * colors and Paint objects that the drawing code shares; the Paint fields start out null.
 * Subclasses supply getLabel, generateId and draw, and may override refresh, which does nothing
 * here.
 */
package circuit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import ui.ResourceProvider;

public abstract class Component {

    public String label;
    public boolean selected = false;
    public boolean active = true;
    public boolean movable = true;
    /**
     * Shared by every subclass's generateId, so ids never repeat across kinds: a wire made right
     * after LED_0 becomes WIRE_1.
     */
    public static long idCounter = 0;

    public static int colorGray = Color.GRAY;
    public static int colorBlack = Color.BLACK;
    public static int colorNormal = Color.DKGRAY;
    public static int colorWhite = Color.WHITE;

    public static Paint linePaint;
    public static Paint strokePaint;
    public static Paint fillPaint;
    public static Paint activeFillPaint;
    public static Paint textPaint;
    public static Paint extraPaint;
    public static Paint bodyPaint;
    public static Paint bubblePaint;

    /**
     * Returns a new anti-aliased paint that keeps the RGB of color but uses the given alpha. For
     * example, makePaint(Color.GRAY, 180, FILL) gives a semi-transparent gray fill.
     */
    public static Paint makePaint(int color, int alpha, Paint.Style style) {
        Paint p = new Paint();
        p.setStyle(style);
        p.setFlags(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
        return p;
    }

    @Override
    public String toString() {
        return this.label;
    }

    public abstract String getLabel(ResourceProvider resources);

    public abstract String generateId();

    public abstract void draw(Canvas canvas);

    public void refresh() {
        return;
    }

    /** The label shown for the selected item, with the texts of the given context. */
    public String getTitle(android.content.Context context) {
        // The method reference adapts the Context to a ResourceProvider, so getLabel resolves its
        // format string through Context.getString.
        return getLabel(context::getString);
    }
}
