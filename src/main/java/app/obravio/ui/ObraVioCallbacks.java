/*
 * Gathers three fragment callbacks in one object. dismiss navigates from the obraVio destination
 * to the input destination. onLoaded shows a LoadTask result bitmap in imageTwo. onItemReady
 * records a request code in the fragment's collection. ObraVioLambda creates this object as the
 * listener for each LoadTask it starts.
 */
package app.obravio.ui;

import android.os.Bundle;

import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import app.diagram.LoadListener;
import app.diagram.LoadResult;

import premium.Dismissible;

import app.ads.NavCallback;

import app.ui.binding.InputScreenBinding;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.obravio.ObraVioFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ObraVioCallbacks implements LoadListener, NavCallback, Dismissible {
    public final ObraVioFragment fragment;

    public ObraVioCallbacks(ObraVioFragment obraVioFragment) {
        this.fragment = obraVioFragment;
    }

    @Override
    public void dismiss() {
        ObraVioFragment obraVioFragment = this.fragment;
        Intrinsics.checkNotNullParameter(obraVioFragment, "this$0");
        // Navigates by action id, with no arguments bundle and no navigation options.
        NavHostFragment.findNavController(obraVioFragment).navigate(R.id.action_obraVio_to_input, (Bundle) null, (NavOptions) null);
    }

    @Override
    public void onLoaded(LoadResult loadResult) {
        ObraVioFragment obraVioFragment = this.fragment;
        Intrinsics.checkNotNullParameter(obraVioFragment, "this$0");
        InputScreenBinding inputScreenBinding = obraVioFragment.binding;
        // A null binding throws the uninitialized-property exception instead of discarding the
        // loaded bitmap.
        if (inputScreenBinding != null) {
            inputScreenBinding.imageTwo.setImageBitmap(loadResult.bitmap);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    @Override
    public void onItemReady(int requestCode) {
        ObraVioFragment obraVioFragment = this.fragment;
        Intrinsics.checkNotNullParameter(obraVioFragment, "this$0");
        obraVioFragment.getRequestCodes().add(Integer.valueOf(requestCode));
    }
}
