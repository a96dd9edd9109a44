/*
 * Wraps a bitmap that has already been rendered as a no-argument function, so code that takes a
 * Function0 can fetch the image when it needs it.
 */
package app.obravio.ui;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class BitmapSupplier implements Function0 {
    public final Bitmap bitmap;
    public final int mode;

    public BitmapSupplier(Bitmap bitmap, int mode) {
        this.mode = mode;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke() {
        // every variant returns the captured bitmap
        switch (this.mode) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            default:
                break;
        }
        Bitmap bitmap = this.bitmap;
        // A null captured bitmap throws here, so callers get either a non-null Bitmap or an
        // exception.
        Intrinsics.checkNotNullParameter(bitmap, "$it");
        return bitmap;
    }
}
