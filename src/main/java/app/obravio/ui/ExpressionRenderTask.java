/*
 * Renders the circuit for the simplified expression into the second card's image. When run, it
 * reads the current value of the view model's currentSimplifiedExp, renders it with variant 0 and
 * sets the bitmap on imageTwo. Mode 0 passes 1 as the first render argument and any other mode
 * passes 2. Unlike BitmapRenderTask, the string is passed as is, without ASCII conversion or
 * parentheses.
 */
package app.obravio.ui;

import premium.ActionRunnable;

import app.ui.binding.InputScreenBinding;

import almetix.haze.rensator.ui.obravio.ObraVioFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ExpressionRenderTask implements ActionRunnable {
    public final int mode;
    public final ObraVioFragment fragment;
    public final InputScreenBinding binding;

    public ExpressionRenderTask(ObraVioFragment obraVioFragment, InputScreenBinding inputScreenBinding, int mode) {
        this.mode = mode;
        this.fragment = obraVioFragment;
        this.binding = inputScreenBinding;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ObraVioFragment obraVioFragment = this.fragment;
                InputScreenBinding inputScreenBinding = this.binding;
                Intrinsics.checkNotNullParameter(inputScreenBinding, "$this_with");
                // A null value fails checkNotNull and a non-String value fails the cast. Either
                // exception is printed and swallowed, leaving imageTwo unchanged.
                try {
                    Object result = obraVioFragment.getViewModel().getCurrentSimplifiedExp().getValue();
                    Intrinsics.checkNotNull(result);
                    inputScreenBinding.imageTwo.setImageBitmap(obraVioFragment.renderCircuitBitmap(1, 0, (String) result));
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                ObraVioFragment obraVioFragment2 = this.fragment;
                InputScreenBinding inputScreenBinding2 = this.binding;
                Intrinsics.checkNotNullParameter(inputScreenBinding2, "$this_with");
                try {
                    Object result2 = obraVioFragment2.getViewModel().getCurrentSimplifiedExp().getValue();
                    Intrinsics.checkNotNull(result2);
                    inputScreenBinding2.imageTwo.setImageBitmap(obraVioFragment2.renderCircuitBitmap(2, 0, (String) result2));
                    break;
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
        }
    }
}
