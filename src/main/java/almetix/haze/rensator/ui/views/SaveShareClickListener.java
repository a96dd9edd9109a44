/*
 * Click handler whose behaviour is chosen by the int mode fixed at construction. On each click it
 * builds one of two dialog-companion block objects, each holding the text, the bottom-sheet
 * fragment, the bitmap and the context. It then hands that block, together with v_2.f(fragment),
 * to kotlinx.coroutines.a_2.e.
 */
package almetix.haze.rensator.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.v_2;

import sheets.BottomSheetFragment;

public final class SaveShareClickListener implements View.OnClickListener {

    public final int mode;

    public final BottomSheetFragment fragment;

    public final String text;

    public final Bitmap bitmap;

    public final Context context;

    public SaveShareClickListener(BottomSheetFragment fragment, String str, Bitmap bitmap, Context context, int i) {
        this.mode = i;
        this.fragment = fragment;
        this.text = str;
        this.bitmap = bitmap;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {

        // Only mode 0 selects the first block; every other value, including negatives, selects the
        // second.
        switch (mode) {

            case 0: {

                // A new block is built on every click, so repeated clicks each hand over their own
                // instance with the same captured values.
                CustomizableBSDialog$Companion$showSaveShareDialog$2$1$2$1 block = new CustomizableBSDialog$Companion$showSaveShareDialog$2$1$2$1(
                        text, 
                        fragment, 
                        bitmap, 
                        context, 
                        null
                );

                // Both branches make the same call with the same arguments; the only difference
                // between modes is which block is passed.
                kotlinx.coroutines.a_2.e(v_2.f(fragment), null, block, 3);
                return;
            }

            default: {
                CustomizableBSDialog$Companion$showSaveShareDialog$2$1$3$1 block = new CustomizableBSDialog$Companion$showSaveShareDialog$2$1$3$1(
                        text, 
                        fragment, 
                        bitmap, 
                        context, 
                        null
                );

                kotlinx.coroutines.a_2.e(v_2.f(fragment), null, block, 3);
                return;
            }
        }
    }
}
