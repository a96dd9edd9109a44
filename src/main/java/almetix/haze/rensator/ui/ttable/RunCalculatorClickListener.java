package almetix.haze.rensator.ui.ttable;

import app.ui.binding.ExpandableGridScreenBinding;

import android.view.View;

import androidx.lifecycle.v_2;

import rensator.ui.util.UiUtils;

/**
 * Evaluates the input text as a truth table on the view model's scope.
 */
public final class RunCalculatorClickListener implements View.OnClickListener {

    public final TTableFragment fragment;

    public final ExpandableGridScreenBinding binding;

    public RunCalculatorClickListener(TTableFragment tTableFragment, ExpandableGridScreenBinding expandableGridScreenBinding) {
        this.fragment = tTableFragment;
        this.binding = expandableGridScreenBinding;
    }

    @Override
    public final void onClick(View view) {

        TTableFragment this_apply = fragment;
        ExpandableGridScreenBinding $binding = binding;

        TTableViewModel calculatorViewModel = this_apply.getViewModel();

        String dataString = String.valueOf($binding.inputField.getText());

        // The input text is read before launching, so later edits do not affect this run; the
        // keyboard is hidden only after the launch.
        kotlinx.coroutines.a_2.e(v_2.h(calculatorViewModel), null, new TTableViewModel$runCalculator$1(dataString, calculatorViewModel, null), 3);

        UiUtils.hideKeyboard(this_apply);
    }
}
