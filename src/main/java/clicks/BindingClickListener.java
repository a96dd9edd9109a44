/*
 * Swaps which of the Simplifier's two hint views is visible on each click.
 */
package clicks;

import android.view.View;

import app.ui.binding.HintListScreenBinding;

/**
 * A click on the Simplifier's input-help header (kind 10): shows the help page (hintViewTwo) when
 * it is hidden and the short hint (hintViewOne) in its place, and the other way round.
 */
public final class BindingClickListener implements View.OnClickListener {
    public final HintListScreenBinding binding;
    public final int kind;

    public BindingClickListener(HintListScreenBinding binding, int kind) {
        this.binding = binding;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The current visibility of hintViewTwo alone decides. hintViewOne is always set to the
        // opposite, and kind plays no part.
        boolean open = binding.hintViewTwo.getVisibility() == View.VISIBLE;
        binding.hintViewTwo.setVisibility(open ? View.GONE : View.VISIBLE);
        binding.hintViewOne.setVisibility(open ? View.VISIBLE : View.GONE);
    }
}
