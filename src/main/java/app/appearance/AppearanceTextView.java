/*
 * Applies a line height taken from a text appearance style. After the superclass applies the
 * appearance, and only when a check on the context passes, the style's attributes are read.
 * resolveDimension then tries index 1 and then index 2 of a_2.z, and any size it finds goes to
 * setLineHeight. resolveDimension is static and works with any TypedArray and list of indices.
 */
package app.appearance;

import N1.e_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import l3.a_2;

import app.compat.T_2;

public final class AppearanceTextView extends T_2 {

    public AppearanceTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        if (e_2.s(context, 2130969834, true)) {
            var values = context.getTheme()
                    .obtainStyledAttributes(
                            resid, a_2.z
                    );

            // A result of -1 means neither index gave a size, and the line height stays as it was.
            int zIndex = resolveDimension(
                    getContext(),
                    values,
                    1,
                    2);

            values.recycle();

            if (zIndex >= 0)
                setLineHeight(zIndex);
        }
    }

    /**
     * <p>Methode, um eine Dimension aus dem TypedArray abzurufen.
     *
     * @param context   Kontext
     * @param values    TypedArray
     * @param zIndices Indizes
     * @return Pixelgröße oder -1
     */
    public static int resolveDimension(Context context,
                                       TypedArray values,
                                       int... zIndices) {

        var value = new TypedValue();
        // -1 means nothing found yet and keeps the loop going; the first index that gives a size
        // of 0 or more ends it, so earlier indices win.
        int ly = -1;

        for (int i = 0; i < zIndices.length && ly < 0; i++) {
            int index = zIndices[i];

            // getValue returns false for an unset index, which then falls to getDimensionPixelSize
            // in the else branch and yields the -1 default.
            if (values.getValue(index, value) && value.type == TypedValue.TYPE_ATTRIBUTE) {
                // Attributverweis über das Theme auflösen
                var array = context.getTheme().obtainStyledAttributes(
                        new int[]{value.data}
                );

                ly = array.getDimensionPixelSize(0, -1);
                array.recycle();
            } else {
                ly = values.getDimensionPixelSize(index, -1);
            }
        }

        return ly;
    }

}
