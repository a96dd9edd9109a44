/*
 * Holds a lazily created pair of LiveData, the simplified expression and its status, which
 * activities observe through the two getters. simplifyWithQuine publishes SIMPLIFYING, computes on
 * a background dispatcher, posts the result (or null on failure) and then DONE. saveInHistory
 * writes a circuit-generation entry on the IO dispatcher and reports nothing back.
 */
package almetix.haze.rensator.ui.obravio

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import render.CircuitRenderOptions
import almetix.haze.rensator.core.simplify.ExpressionSimplifier
import almetix.haze.rensator.ui.simplify.SimplifierViewModel
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ObraVioViewModel : ViewModel() {

    /**
     * Created on first getter call; holds null after a failed simplification.
     */
    val currentSimplifiedExpLazy: Lazy<MutableLiveData<String>> = lazy { MutableLiveData<String>() }
    val simplifyStatusLazy: Lazy<MutableLiveData<SimplifierViewModel.SimplifyStatus>> =
        lazy { MutableLiveData<SimplifierViewModel.SimplifyStatus>() }
    @JvmField var expression: String? = null

    fun getCurrentSimplifiedExp(): MutableLiveData<String> {
        return currentSimplifiedExpLazy.value
    }

    fun getSimplifyStatus(): MutableLiveData<SimplifierViewModel.SimplifyStatus> {
        return simplifyStatusLazy.value
    }

    fun saveInHistory(
        expression: String,
        generatorOptions: CircuitRenderOptions
    ) {
        // Launched in viewModelScope, so the write is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                val details = mapOf(
                    "exp" to expression,
                    "showLabels" to generatorOptions.showLabels,
                    "useCombinedGates" to generatorOptions.compact
                )
                val item = History.buildItem(HistoryType.CIRCUIT_GEN, expression, null, details)
                History.addItem(item)
            }
        }
    }

    fun simplifyWithQuine(expression: String) {
        viewModelScope.launch {
            // viewModelScope runs on the main thread, so setting value directly is allowed here.
            getSimplifyStatus().value = SimplifierViewModel.SimplifyStatus.SIMPLIFYING

            try {
                getCurrentSimplifiedExp().value = withContext(Dispatchers.Default) {
                    // the third entry of the results is the Quine-McCluskey form
                    ExpressionSimplifier.simplify(expression)[2]
                }
            } catch (_: Exception) {
                getCurrentSimplifiedExp().value = null
            }
            // Reached on both success and failure, so observers must check the expression for
            // null.
            getSimplifyStatus().value = SimplifierViewModel.SimplifyStatus.DONE
        }
    }
}
