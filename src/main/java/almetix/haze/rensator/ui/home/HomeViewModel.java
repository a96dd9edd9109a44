/*
 * Holds six E_2 fields for the home screen and starts with status given SimplifyStatus.DONE. The
 * two $default helpers fill in omitted arguments from a bit mask. Each then passes its term lookup
 * block, the background dispatcher and the caller's continuation to a_2.g.
 */
package almetix.haze.rensator.ui.home;

import androidx.lifecycle.E_2;
import androidx.lifecycle.W_2;

import continuation.CoroutineContinuation;

import dispatch.CoroutineDispatchers;

import almetix.haze.rensator.ui.simplify.SimplifierViewModel;

public final class HomeViewModel extends W_2 {

    public final E_2 kmapResult = new E_2();

    public final E_2 status = new E_2();

    public final E_2 expression = new E_2();

    public final E_2 stepsResult = new E_2();

    public final E_2 inputText = new E_2();

    public final E_2 errorMessage = new E_2();

    public HomeViewModel() {
        status.k(SimplifierViewModel.SimplifyStatus.DONE);
    }

    /**
     * Bit 1 of mask replaces first with null and bit 2 replaces second with null. For example,
     * mask 3 passes null for both, mask 2 keeps only first, and mask 0 keeps both.
     */
    public static Object getCheckedTermFrom$default(HomeViewModel viewModel, String first, String second,
            CoroutineContinuation continuation, int mask) {
        String firstArg = (mask & 1) != 0 ? null : first;
        String secondArg = (mask & 2) != 0 ? null : second;
        return kotlinx.coroutines.a_2.g(CoroutineDispatchers.background,
                new HomeViewModel$getCheckedTermFrom$2(firstArg, secondArg, null), continuation);
    }

    public static Object getTermValuesFrom$default(HomeViewModel viewModel, String first, String second,
            CoroutineContinuation continuation, int mask) {
        String firstArg = (mask & 1) != 0 ? null : first;
        String secondArg = (mask & 2) != 0 ? null : second;
        return kotlinx.coroutines.a_2.g(CoroutineDispatchers.background,
                new HomeViewModel$getTermValuesFrom$2(firstArg, secondArg, null), continuation);
    }
}
