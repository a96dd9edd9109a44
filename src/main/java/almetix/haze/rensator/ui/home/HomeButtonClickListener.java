/*
 * Handles home screen button clicks by reading text from the binding and handing it, with the
 * fragment's current SimplifyMode, to the fragment's HomeViewModel. The action code picks both the
 * source and the target. Codes 0 and 1 use the result view's text as it is. Codes 2 and higher use
 * the input field and do nothing when it is blank. The listener keeps no state of its own, so
 * every click reads the views and the mode afresh.
 */
package almetix.haze.rensator.ui.home;

import app.expression.BooleanExpressionKt;

import app.ui.binding.HomeBinding;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;


import almetix.haze.rensator.ui.simplify.SimplifierViewModel;

import com.google.android.material.textfield.TextInputEditText;

public final class HomeButtonClickListener implements View.OnClickListener {
    public final int action;
    public final HomeBinding binding;
    public final HomeFragment fragment;

    /**
     * Both constructors store the same three values and differ only in argument order.
     */
    public HomeButtonClickListener(HomeBinding homeBinding, HomeFragment homeFragment, int i) {
        this.action = i;
        this.binding = homeBinding;
        this.fragment = homeFragment;
    }

    public HomeButtonClickListener(HomeFragment homeFragment, HomeBinding homeBinding, int i) {
        this.action = i;
        this.fragment = homeFragment;
        this.binding = homeBinding;
    }

    @Override
    public final void onClick(View view) {
        // 0 sends the shown result to openKMapFor, 1 sends it to openSoPPoSFor, 2 simplifies the
        // input, 3 opens a K-map for the normalized input, and any other code opens openSoPPoSFor
        // for it.
        switch (this.action) {
            case 0:
                HomeFragment this$0 = this.fragment;
                HomeViewModel viewModel = this$0.getViewModel();
                // The result text is not checked for blankness, so an empty result view is passed
                // on as an empty string.
                String obj = this.binding.resultView.getText().toString();
                SimplifierViewModel.SimplifyMode mode = this$0.getMode();
                viewModel.openKMapFor(obj, mode);
                return;
            case 1:
                HomeFragment this$02 = this.fragment;
                HomeViewModel viewModel2 = this$02.getViewModel();
                String obj2 = this.binding.resultView.getText().toString();
                SimplifierViewModel.SimplifyMode mode2 = this$02.getMode();
                viewModel2.openSoPPoSFor(obj2, mode2);
                return;
            case 2:
                HomeBinding this_with = this.binding;
                HomeFragment this$03 = this.fragment;
                TextInputEditText t0 = this_with.inputField;
                // Blank means empty after trimming, so an input of only spaces returns without
                // calling the view model.
                if (!Intrinsics.areEqual(kotlin.text.StringsKt.trim((CharSequence) String.valueOf(t0.getText())).toString(), "")) {
                    HomeViewModel viewModel3 = this$03.getViewModel();
                    String valueOf = String.valueOf(t0.getText());
                    SimplifierViewModel.SimplifyMode mode3 = this$03.getMode();
                    // simplify gets the untrimmed input text, while codes 3 and up first pass it
                    // through normalizeLogic.
                    viewModel3.simplify(valueOf, mode3);
                    return;
                }
                return;
            case 3:
                HomeBinding this_with2 = this.binding;
                HomeFragment this$04 = this.fragment;
                TextInputEditText t02 = this_with2.inputField;
                if (!Intrinsics.areEqual(kotlin.text.StringsKt.trim((CharSequence) String.valueOf(t02.getText())).toString(), "")) {
                    // The K-map gets the normalizeLogic form of the input, not the raw text that
                    // code 2 simplifies.
                    String normalizeLogic = BooleanExpressionKt.normalizeLogic(String.valueOf(t02.getText()));
                    HomeViewModel viewModel4 = this$04.getViewModel();
                    SimplifierViewModel.SimplifyMode mode4 = this$04.getMode();
                    viewModel4.openKMapFor(normalizeLogic, mode4);
                    return;
                }
                return;
            // Any code outside 0 to 3 lands here and sends the normalized input to openSoPPoSFor.
            default:
                HomeBinding this_with3 = this.binding;
                HomeFragment this$05 = this.fragment;
                TextInputEditText t03 = this_with3.inputField;
                if (!Intrinsics.areEqual(kotlin.text.StringsKt.trim((CharSequence) String.valueOf(t03.getText())).toString(), "")) {
                    String normalizeLogic2 = BooleanExpressionKt.normalizeLogic(String.valueOf(t03.getText()));
                    HomeViewModel viewModel5 = this$05.getViewModel();
                    SimplifierViewModel.SimplifyMode mode5 = this$05.getMode();
                    viewModel5.openSoPPoSFor(normalizeLogic2, mode5);
                    return;
                }
                return;
        }
    }
}
