/*
 * Plain mutable holder pairing a count with an Android Bitmap.
 */
package app.diagram;

import android.graphics.Bitmap;

public final class LoadResult {
   public int count;
   public Bitmap bitmap;
}
