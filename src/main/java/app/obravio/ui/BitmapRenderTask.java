/*
 * Renders the circuit diagram for the view model's current expression into the first card's image.
 * When run, it reads the expression, converts its operators to ASCII, adds parentheses, asks the
 * fragment for a bitmap and sets that bitmap on imageOne. The mode only changes the first argument
 * to renderCircuitBitmap: mode 0 passes 1 and any other mode passes 2. The variant is read from a
 * shared IntRef when run executes, not when the task is built, so later writes to that holder by
 * its creator are picked up.
 */
package app.obravio.ui;

import premium.ActionRunnable;

import app.expression.BooleanExpressionKt;

import app.ui.binding.InputScreenBinding;

import almetix.haze.rensator.ui.obravio.ObraVioFragment;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class BitmapRenderTask implements ActionRunnable {
    public final int mode;
    public final ObraVioFragment fragment;
    public final InputScreenBinding binding;
    /**
     * Shared mutable holder; only its element value at run time matters.
     */
    public final Ref.IntRef variant;

    public BitmapRenderTask(ObraVioFragment obraVioFragment, InputScreenBinding inputScreenBinding, Ref.IntRef variant, int mode) {
        this.mode = mode;
        this.fragment = obraVioFragment;
        this.binding = inputScreenBinding;
        this.variant = variant;
    }

    @Override
    public final void run() {
        // Both branches are identical except for the first argument given to renderCircuitBitmap.
        switch (this.mode) {
            case 0:
                int variant = this.variant.element;
                ObraVioFragment obraVioFragment = this.fragment;
                InputScreenBinding inputScreenBinding = this.binding;
                Intrinsics.checkNotNullParameter(inputScreenBinding, "$this_with");
                // Any exception, including checkNotNull failing on a null expression, is printed
                // and swallowed, so imageOne keeps its previous bitmap.
                try {
                    String str = obraVioFragment.getViewModel().expression;
                    Intrinsics.checkNotNull(str);
                    // The ASCII conversion runs first, so addParentheses works on the converted
                    // text, not on the raw expression.
                    String parenthesized = BooleanExpressionKt.addParentheses(BooleanExpressionKt.toAsciiOperators(str));
                    inputScreenBinding.imageOne.setImageBitmap(obraVioFragment.renderCircuitBitmap(1, variant, parenthesized));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                int variant2 = this.variant.element;
                ObraVioFragment obraVioFragment2 = this.fragment;
                InputScreenBinding inputScreenBinding2 = this.binding;
                Intrinsics.checkNotNullParameter(inputScreenBinding2, "$this_with");
                try {
                    String str2 = obraVioFragment2.getViewModel().expression;
                    Intrinsics.checkNotNull(str2);
                    String parenthesized2 = BooleanExpressionKt.addParentheses(BooleanExpressionKt.toAsciiOperators(str2));
                    inputScreenBinding2.imageOne.setImageBitmap(obraVioFragment2.renderCircuitBitmap(2, variant2, parenthesized2));
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
        }
    }
}
