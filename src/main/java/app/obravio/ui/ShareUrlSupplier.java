/*
 * No-argument function whose mode selects one of two jobs. Mode 0 builds the share link for the
 * view model's current expression; CircuitShareAction supplies it to the save/share sheet. Any
 * other mode fills the input field with a fixed sample expression and returns Unit. The result is
 * therefore a String in mode 0 and Unit otherwise.
 */
package app.obravio.ui;

import android.net.Uri;

import app.ui.binding.InputScreenBinding;

import almetix.haze.rensator.ui.obravio.ObraVioFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ShareUrlSupplier implements Function0 {
    public final ObraVioFragment fragment;
    public final int mode;

    public ShareUrlSupplier(ObraVioFragment obraVioFragment, int mode) {
        this.mode = mode;
        this.fragment = obraVioFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                String expression = this.fragment.getViewModel().expression;
                // A null expression yields the link with an empty exp value. The expression is
                // appended URL-encoded.
                return "http://share.example/app?tx=cgen&exp=".concat(expression == null ? "" : Uri.encode(expression));
            default:
                // If the binding is unset, this mode throws instead of filling the field.
                InputScreenBinding inputScreenBinding = this.fragment.binding;
                if (inputScreenBinding != null) {
                    // Replaces whatever the user had typed with this fixed expression.
                    inputScreenBinding.inputField.setText("B'+A.C+B");
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
        }
    }
}
