/*
 * Click handler that builds a dialog-companion block from the text, bottom-sheet fragment, bitmap
 * and context, plus the a_2 value given as onLaunch. It hands that block, with v_2.f(fragment), to
 * kotlinx.coroutines.a_2.e. All fields are set once in the constructor and read on every click.
 */
package almetix.haze.rensator.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.lifecycle.p_2;
import androidx.lifecycle.v_2;

import sheets.BottomSheetFragment;

import T6.a_2;

public final class SaveShareLaunchListener implements View.OnClickListener {

    public final BottomSheetFragment fragment;

    public final String text;

    public final Bitmap bitmap;

    public final Context context;

    public final a_2 callback;

    public SaveShareLaunchListener(BottomSheetFragment bottomSheetFragment, String str, Bitmap bitmap, Context context, a_2 onLaunch) {
        this.fragment = bottomSheetFragment;
        this.text = str;
        this.bitmap = bitmap;
        this.context = context;
        this.callback = onLaunch;
    }

    @Override
    public final void onClick(View view) {

        p_2 scope = v_2.f(fragment);

        // A new block is created on each click, so every click passes its own instance carrying
        // the same captured values and callback.
        CustomizableBSDialog$Companion$showSaveShareDialog$2$1$4$1 block = new CustomizableBSDialog$Companion$showSaveShareDialog$2$1$4$1(
                text, 
                fragment, 
                bitmap, 
                context, 
                callback, 
                null
        );

        kotlinx.coroutines.a_2.e(scope, null, block, 3);
    }
}
