package almetix.haze.rensator.ui.home;

import app.expression.BooleanExpressionKt;

import app.ui.binding.HomeBinding;

import checks.Intrinsics;

import android.view.View;

import androidx.lifecycle.v_2;

import almetix.haze.rensator.ui.simplify.SimplifierViewModel;

import widget.InputEditText;

/**
 * One listener type for several home buttons, selected by the action index given at construction.
 */
public final class HomeButtonClickListener implements View.OnClickListener {
    public final int action;
    public final HomeBinding binding;
    public final HomeFragment fragment;

    public HomeButtonClickListener(HomeBinding homeBinding, HomeFragment homeFragment, int i) {
        this.action = i;
        this.binding = homeBinding;
        this.fragment = homeFragment;
    }

    /**
     * Same as the other constructor with the first two arguments swapped; both store identical
     * fields.
     */
    public HomeButtonClickListener(HomeFragment homeFragment, HomeBinding homeBinding, int i) {
        this.action = i;
        this.fragment = homeFragment;
        this.binding = homeBinding;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            // Actions 0 and 1 act on the shown result text, unchecked, while actions 2 and up act
            // on the input field and do nothing when it is blank.
            case 0:
                HomeFragment this$0 = this.fragment;
                HomeViewModel viewModel = this$0.getViewModel();
                String obj = this.binding.resultView.getText().toString();
                SimplifierViewModel.SimplifyMode mode = this$0.getMode();
                kotlinx.coroutines.a_2.e(v_2.h(viewModel), null, new HomeViewModel$openKMapFor$1(viewModel, mode, obj, null), 3);
                return;
            case 1:
                HomeFragment this$02 = this.fragment;
                HomeViewModel viewModel2 = this$02.getViewModel();
                String obj2 = this.binding.resultView.getText().toString();
                SimplifierViewModel.SimplifyMode mode2 = this$02.getMode();
                kotlinx.coroutines.a_2.e(v_2.h(viewModel2), null, new HomeViewModel$openSoPPoSFor$1(viewModel2, mode2, obj2, null), 3);
                return;
            case 2:
                HomeBinding this_with = this.binding;
                HomeFragment this$03 = this.fragment;
                InputEditText t0 = this_with.inputField;
                // Blank or whitespace-only input is skipped, so no coroutine starts for an empty
                // field.
                if (!Intrinsics.areEqual(kotlin.text.b_2.y(String.valueOf(t0.getText())).toString(), "")) {
                    HomeViewModel viewModel3 = this$03.getViewModel();
                    // Simplify receives the raw input text, while the map and SoP/PoS actions
                    // below first pass it through normalizeLogic.
                    String valueOf = String.valueOf(t0.getText());
                    SimplifierViewModel.SimplifyMode mode3 = this$03.getMode();
                    kotlinx.coroutines.a_2.e(v_2.h(viewModel3), null, new HomeViewModel$simplify$1(viewModel3, mode3, valueOf, null), 3);
                    return;
                }
                return;
            case 3:
                HomeBinding this_with2 = this.binding;
                HomeFragment this$04 = this.fragment;
                InputEditText t02 = this_with2.inputField;
                if (!Intrinsics.areEqual(kotlin.text.b_2.y(String.valueOf(t02.getText())).toString(), "")) {
                    String normalizeLogic = BooleanExpressionKt.normalizeLogic(String.valueOf(t02.getText()));
                    HomeViewModel viewModel4 = this$04.getViewModel();
                    SimplifierViewModel.SimplifyMode mode4 = this$04.getMode();
                    kotlinx.coroutines.a_2.e(v_2.h(viewModel4), null, new HomeViewModel$openKMapFor$1(viewModel4, mode4, normalizeLogic, null), 3);
                    return;
                }
                return;
            // Every action above 3, not only 4, opens the SoP/PoS view for the normalized input.
            default:
                HomeBinding this_with3 = this.binding;
                HomeFragment this$05 = this.fragment;
                InputEditText t03 = this_with3.inputField;
                if (!Intrinsics.areEqual(kotlin.text.b_2.y(String.valueOf(t03.getText())).toString(), "")) {
                    String normalizeLogic2 = BooleanExpressionKt.normalizeLogic(String.valueOf(t03.getText()));
                    HomeViewModel viewModel5 = this$05.getViewModel();
                    SimplifierViewModel.SimplifyMode mode5 = this$05.getMode();
                    kotlinx.coroutines.a_2.e(v_2.h(viewModel5), null, new HomeViewModel$openSoPPoSFor$1(viewModel5, mode5, normalizeLogic2, null), 3);
                    return;
                }
                return;
        }
    }
}
