/*
 * Receives the outcome of a circuit diagram load and updates the input screen. A null result shows
 * an error snackbar and hides two cards. A result with a count of 4 or more shows linearContainer
 * instead of the image unless the EXTENDED_CIRCUIT access check passes. Otherwise the bitmap is
 * shown and the view model's expression is saved to history with the fragment's canvas parameters.
 */
package almetix.haze.rensator.ui.obravio;

import almetix.haze.rensator.R;
import app.diagram.LoadListener;
import app.diagram.LoadResult;

import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;


import app.ui.binding.InputScreenBinding;

import premium.LearnBinding;

import android.view.View;
import android.widget.ImageView;


public final class ObraVioResultListener implements LoadListener {
    public final ObraVioFragment fragment;
    public final InputScreenBinding binding;

    public ObraVioResultListener(ObraVioFragment obraVioFragment, InputScreenBinding obraVioBinding) {
        this.fragment = obraVioFragment;
        this.binding = obraVioBinding;
    }

    @Override
    public final void onLoaded(LoadResult loadResult) {
        ObraVioFragment this$0 = this.fragment;
        InputScreenBinding this_with = this.binding;
        // The snackbar is anchored to the fragment's own binding root rather than to this_with,
        // and that binding must already be initialised or the access throws.
        if (loadResult == null) {
            InputScreenBinding fragmentObraVioBinding = this$0.binding;
            if (fragmentObraVioBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            View root = fragmentObraVioBinding.root;
            // -1 is Snackbar.LENGTH_SHORT and 8 is View.GONE, so both result cards disappear after
            // a failed load.
            Snackbar.make(root, root.getResources().getText(R.string.circuit_error_generate), -1).show();
            this_with.cardThree.setVisibility(8);
            this_with.cardFour.setVisibility(8);
            return;
        }
        int i = loadResult.count;
        View linearContainer = this_with.linearContainer;
        // Larger circuits need the extended feature to be unlocked
        if (i >= 4 && !LearnBinding.getInstance().checkAccess(this$0.requireContext(), "EXTENDED_CIRCUIT", null)) {
            // 0 is View.VISIBLE. Returning here skips both the image and saveInHistory, so a
            // blocked large circuit is never recorded.
            linearContainer.setVisibility(0);
            return;
        }
        linearContainer.setVisibility(8);
        ImageView imageOne = this_with.imageOne;
        imageOne.setVisibility(0);
        imageOne.setImageBitmap(loadResult.bitmap);
        ObraVioViewModel viewModel = this$0.getViewModel();
        String str = this$0.getViewModel().expression;
        if (str == null) {
            str = "";
        }
        // History is written only after a successful and permitted load; a null expression is
        // stored as an empty string.
        viewModel.saveInHistory(str, this$0.getCanvasParams());
    }
}
