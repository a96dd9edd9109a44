/*
 * Click handler that reads the input field's text, passes it to the fragment view model's
 * runCalculator, and then hides the keyboard.
 */
package almetix.haze.rensator.ui.ttable;

import app.ui.binding.TTableScreenBinding;

import android.view.View;


import rensator.ui.util.UiUtils;

public final class RunCalculatorClickListener implements View.OnClickListener {

    public final TTableFragment fragment;

    public final TTableScreenBinding binding;

    public RunCalculatorClickListener(TTableFragment tTableFragment, TTableScreenBinding expandableGridScreenBinding) {
        this.fragment = tTableFragment;
        this.binding = expandableGridScreenBinding;
    }

    @Override
    public final void onClick(View view) {

        TTableFragment this_apply = fragment;
        TTableScreenBinding $binding = binding;

        TTableViewModel calculatorViewModel = this_apply.getViewModel();

        // String.valueOf turns a null field text into the string "null".
        String dataString = String.valueOf($binding.inputField.getText());

        calculatorViewModel.runCalculator(dataString);

        // The keyboard is hidden only after runCalculator returns, so it stays open if that call
        // throws.
        UiUtils.hideKeyboard(this_apply);
    }
}
