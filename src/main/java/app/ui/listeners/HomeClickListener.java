/*
 * Performs one of twelve home-screen click actions, chosen by actionId. Cases 0–2 and the default
 * read an expression from the binding and pass it under the key "exp" to the fragment's
 * navigateWithArgs. Cases 3–10 first check the binding and fragment, make a progress card visible
 * and then navigate through the fragment's nav controller. In cases 5, 9 and 10 the clicked view's
 * id also selects an argument, so one instance can serve several buttons that share an action.
 */
package app.ui.listeners;

import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import app.ui.binding.HomeBinding;

import com.google.android.material.textfield.TextInputEditText;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.calculator.CalculatorFragment;
import almetix.haze.rensator.ui.home.HomeFragment;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final HomeBinding binding;
    // Selects which click action this listener performs.
    public final int actionId;

    /**
     * The two constructors take the same values in swapped order and set the same fields, so
     * callers can use either form.
     */
    public HomeClickListener(HomeBinding binding, HomeFragment fragment, int actionId) {
        this.actionId = actionId;
        this.binding = binding;
        this.fragment = fragment;
    }

    public HomeClickListener(HomeFragment fragment, HomeBinding binding, int actionId) {
        this.fragment = fragment;
        this.binding = binding;
        this.actionId = actionId;
    }

    @Override
    public void onClick(View view) {
        switch (actionId) {
            // Cases 0 and 1 send the displayed simplified answer, not the raw input, to the
            // circuit and truth-table destinations respectively.
            case 0: {
                String exp = binding.simplifiedAnswerText.getText().toString();
                fragment.navigateWithArgs(R.id.circuitFragment, kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>("exp", exp)));
                break;
            }
            case 1: {
                String exp = binding.simplifiedAnswerText.getText().toString();
                fragment.navigateWithArgs(R.id.truthTableFragment, kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>("exp", exp)));
                break;
            }
            case 2: {
                // String.valueOf turns a null text into the string "null" instead of throwing. The
                // minimize mode travels as a plain string via name().
                String exp = String.valueOf(binding.expressionInput.getText());
                fragment.navigateWithArgs(R.id.minimizeFragment, kotlin.collections.MapsKt.mapOf(
                        new kotlin.Pair<>("exp", exp),
                        new kotlin.Pair<>("mode", fragment.getMinimizeMode().name())
                ));
                break;
            }
            case 3: {
                // These checks throw if the binding or fragment is null, before any view changes
                // or navigation.
                Intrinsics.checkNotNullParameter(binding, "$this_with");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View progressCardLearn = binding.progressCardLearn;
                Intrinsics.checkNotNullExpressionValue(progressCardLearn, "progressCardLearn");
                // The card is shown before navigation is requested, and nothing in this listener
                // hides it again.
                progressCardLearn.setVisibility(View.VISIBLE);
                NavHostFragment.findNavController(fragment).navigate(R.id.learnFragment, null, null);
                break;
            }
            // Opens the same minimize destination as case 2, but passes no expression or mode.
            case 4: {
                Intrinsics.checkNotNullParameter(binding, "$this_with");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View progressCardMinimize = binding.progressCardMinimize;
                progressCardMinimize.setVisibility(View.VISIBLE);
                NavHostFragment.findNavController(fragment).navigate(R.id.minimizeFragment, null, null);
                break;
            }
            case 5: {
                Intrinsics.checkNotNullParameter(binding, "$this_with");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View progressCardKmap = binding.progressCardKmap;
                progressCardKmap.setVisibility(View.VISIBLE);

                int prevLen;
                // Compares the clicked view's id with each button id. kmap2Button gives 2,
                // kmap3Button gives 3, and every other view gives 4.
                if (view.getId() == binding.kmap2Button.getId()) {
                    prevLen = 2;
                } else if (view.getId() == binding.kmap3Button.getId()) {
                    prevLen = 3;
                } else {
                    prevLen = 4;
                }

                androidx.navigation.NavController navController = NavHostFragment.findNavController(fragment);
                // The count goes into a Bundle as the int "varCount", unlike the string maps that
                // navigateWithArgs receives.
                navController.navigate(R.id.kmapFragment, BundleKt.bundleOf(new kotlin.Pair<>("varCount", prevLen)), null);
                break;
            }
            case 6: {
                Intrinsics.checkNotNullParameter(binding, "$this_with");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View progressCardCircuit = binding.progressCardCircuit;
                Intrinsics.checkNotNullExpressionValue(progressCardCircuit, "progressCardCircuit");
                progressCardCircuit.setVisibility(View.VISIBLE);
                NavHostFragment.findNavController(fragment).navigate(R.id.circuitFragment, null, null);
                break;
            }
            case 7: {
                Intrinsics.checkNotNullParameter(binding, "$this_with");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                // Uses the same circuit progress card as case 6, but opens the minimize-circuit
                // destination.
                View progressCardCircuit = binding.progressCardCircuit;
                Intrinsics.checkNotNullExpressionValue(progressCardCircuit, "progressCardCircuit");
                progressCardCircuit.setVisibility(View.VISIBLE);
                NavHostFragment.findNavController(fragment).navigate(R.id.minimizeCircuitFragment, null, null);
                break;
            }
            // Opens the truth-table destination with no expression, unlike case 1 and the default,
            // which pass one.
            case 8: {
                Intrinsics.checkNotNullParameter(binding, "$this_with");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View progressCardTtable = binding.progressCardTtable;
                Intrinsics.checkNotNullExpressionValue(progressCardTtable, "progressCardTtable");
                progressCardTtable.setVisibility(View.VISIBLE);
                NavHostFragment.findNavController(fragment).navigate(R.id.truthTableFragment, null, null);
                break;
            }
            case 9: {
                Intrinsics.checkNotNullParameter(binding, "$this_with");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View progressCardCalc = binding.progressCardCalc;
                Intrinsics.checkNotNullExpressionValue(progressCardCalc, "progressCardCalc");
                progressCardCalc.setVisibility(View.VISIBLE);

                CalculatorFragment.Base prevLen;
                // The first matching button wins. A view that is none of the bin, oct or hex
                // buttons falls back to DEC.
                if (view.getId() == binding.calcBinButton.getId()) {
                    prevLen = CalculatorFragment.Base.BIN;
                } else if (view.getId() == binding.calcOctButton.getId()) {
                    prevLen = CalculatorFragment.Base.OCT;
                } else if (view.getId() == binding.calcHexButton.getId()) {
                    prevLen = CalculatorFragment.Base.HEX;
                } else {
                    prevLen = CalculatorFragment.Base.DEC;
                }

                androidx.navigation.NavController navController = NavHostFragment.findNavController(fragment);
                // The Base enum value itself, not its name, is stored under "initBase"; bundleOf
                // places enum values as Serializable.
                navController.navigate(R.id.calculatorFragment, BundleKt.bundleOf(new kotlin.Pair<>("initBase", prevLen)), null);
                break;
            }
            case 10: {
                Intrinsics.checkNotNullParameter(binding, "$this_with");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                View progressCardSoppos = binding.progressCardSoppos;
                Intrinsics.checkNotNullExpressionValue(progressCardSoppos, "progressCardSoppos");
                progressCardSoppos.setVisibility(View.VISIBLE);

                int prevLen;
                // The five soppos buttons map to 2 through 6 inputs. Any other view gives -1,
                // which is sent unchanged as "inputCount".
                if (view.getId() == binding.soppos2Button.getId()) {
                    prevLen = 2;
                } else if (view.getId() == binding.soppos3Button.getId()) {
                    prevLen = 3;
                } else if (view.getId() == binding.soppos4Button.getId()) {
                    prevLen = 4;
                } else if (view.getId() == binding.soppos5Button.getId()) {
                    prevLen = 5;
                } else if (view.getId() == binding.soppos6Button.getId()) {
                    prevLen = 6;
                } else {
                    prevLen = -1;
                }

                androidx.navigation.NavController navController = NavHostFragment.findNavController(fragment);
                navController.navigate(R.id.soppoSopKmapFragment, BundleKt.bundleOf(new kotlin.Pair<>("inputCount", prevLen)), null);
                break;
            }
            // Covers every actionId outside 0 to 10, including negative ones.
            default: {
                TextInputEditText input = binding.expressionInput;
                // Navigates only if the trimmed text is non-empty, yet sends the untrimmed text.
                // For example, "  " does nothing, while " a+b " is passed as " a+b ".
                if (!Intrinsics.areEqual(kotlin.text.StringsKt.trim((CharSequence) String.valueOf(input.getText())).toString(), "")) {
                    String exp = String.valueOf(input.getText());
                    fragment.navigateWithArgs(R.id.truthTableFragment, kotlin.collections.MapsKt.mapOf(new kotlin.Pair<>("exp", exp)));
                }
                break;
            }
        }
    }
}
