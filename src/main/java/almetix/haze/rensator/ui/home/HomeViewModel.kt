/*
 * Holds the home screen's state and turns user input into data for a KMap view, a SoP/PoS view or
 * a simplification run. Each public action launches on viewModelScope, sets status to SIMPLIFYING,
 * does the heavy work on Dispatchers.Default through withContext, posts to a LiveData and sets
 * status back to DONE. Input is either an expression, which ExpressionCalculator evaluates into a
 * truth table, or a list of numbers taken directly as selected terms. Failures in the KMap and
 * SoP/PoS paths are posted to simplifiedResult, the same LiveData that simplify fills.
 */
package almetix.haze.rensator.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import almetix.haze.rensator.core.simplify.ExpressionSimplifier
import almetix.haze.rensator.ui.simplify.SimplifierViewModel
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifiedResultQuine
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifiedResultQuine.Status.SUCCESS
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifyMode
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifyMode.BOOLEAN
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifyMode.MINT
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifyStatus
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifyStatus.DONE
import almetix.haze.rensator.ui.simplify.SimplifierViewModel.SimplifyStatus.SIMPLIFYING
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import calculator.ExpressionCalculator
import ua.MathUtils
import kotlin.math.ceil
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.pow

class HomeViewModel : ViewModel() {

    // Simplify
    val simplifiedResult: MutableLiveData<SimplifiedResultQuine?> = MutableLiveData()
    /**
     * Starts as DONE through init and reads SIMPLIFYING only while an action is running.
     */
    val status: MutableLiveData<SimplifyStatus> = MutableLiveData()
    var expression: MutableLiveData<String> = MutableLiveData()
    var mode: MutableLiveData<SimplifyMode?> = MutableLiveData()

    // KMap and SoP/PoS
    var kMapValues = MutableLiveData<Map<String, Any>?>()
    var soPPoSValues = MutableLiveData<Map<String, Any>?>()

    init {
        status.value = SimplifyStatus.DONE
    }

    /**
     * Builds the SoP/PoS input: how many variables there are, the numbers of the terms whose
     * output is 1, and the name of the first variable. The expression argument takes precedence
     * when both are given.
     */
    private suspend fun getCheckedTermFrom (
        expression: String? = null,
        termList: String? = null
    ) : Map<String, Any> {
        return withContext(Dispatchers.Default) {

            var inputs: Int? = null
            val checkedTerms = JSONArray()
            var varStart = "A"

            if (expression != null) {
                ExpressionCalculator().let {
                    val variables = it.run_calculator(expression)
                    // The answer cell is read at index variable_count, so this count also serves
                    // as the input count.
                    val ansIndex = it.variable_count
                    varStart = it.current_colunm_names[0]
                    inputs = ansIndex

                    // The row index is the term number, so a table row is checked when its answer
                    // cell is exactly "1" once surrounding whitespace is stripped.
                    for (term in variables.indices) {
                        if (variables[term][ansIndex].trimmedIsOne())
                            checkedTerms.put(term)
                    }
                }
            } else if (termList != null) {
                var max = 0
                for (term in termList.split(",", " ").filter { it.isNotBlank() }) {
                    // Tokens come from splitting on either a comma or a space; the empty ones are
                    // skipped. A token that is not a number throws, and the caller reports it.
                    checkedTerms.put(term.toInt())
                    max = max(max, term.toInt())
                }

                // Calculating the minimum amount of input variables to display the greatest term
                inputs = MathUtils.floorLog2(max).let {
                    // Negative results are clamped to 0, and the formula yields that value plus
                    // one; for example, a returned 2 gives 2^3 = 8 and ceil(log2 8) = 3 inputs.
                    ceil(ln(2.0.pow(it.let { if (it < 0) 0 else it } + 1).toInt().toDouble()) / ln(2.0)).toInt()
                }
            }

            // Each branch sets inputs, so the !! only throws when both arguments are null.
            mapOf(
                "inputCount" to inputs!!,
                "checkedTerms" to checkedTerms,
                "varStart" to varStart
            )
        }
    }


    /**
     * Same two kinds of input as getCheckedTermFrom, but builds the KMap description. Selected
     * terms go into a JSON object whose values are all "SELECTED", and the variable names go into
     * a JSON array.
     */
    private suspend fun getTermValuesFrom (
        expression: String? = null,
        termList: String? = null
    ) : Map<String, Any> {
        return withContext(Dispatchers.Default) {

            val kMapMapValues = HashMap<String, String>()
            var varCount: Int? = null
            var variables: Array<String>? = null

            if (expression != null) {
                ExpressionCalculator().let {
                    val values = it.run_calculator(expression)
                    val ansIndex = it.variable_count
                    varCount = ansIndex
                    variables = Array(it.variable_count) { i -> it.current_colunm_names[i] }

                    for (term in values.indices) {
                        if (values[term][ansIndex].trimmedIsOne())
                            kMapMapValues[term.toString()] = "SELECTED"
                    }
                }
            } else if (termList != null) {
                var max = 0
                for (term in termList.split(",", " ").filter { it.isNotBlank() }) {
                    // Keys keep the token text as typed, while the next line's toInt throws for
                    // anything that is not a number.
                    kMapMapValues[term] = "SELECTED"
                    max = max(max, term.toInt())
                }

                // Calculating the minimum amount of input variables to display the greatest term
                varCount = MathUtils.floorLog2(max).let {
                    ceil(ln(2.0.pow(it.let { if (it < 0) 0 else it } + 1).toInt().toDouble()) / ln(2.0)).toInt()
                }
                // The term list path always supplies four names, whatever varCount turns out to
                // be.
                variables = arrayOf("A", "B", "C", "D")
            }

            // The check runs after both branches, so an expression with five or more variables is
            // rejected too; its message reaches the user through openKMapFor's catch.
            if (varCount!! > 4) throw Exception("Cant' create KMap for more than 4 variables\n" +
                    "Your ${if (expression != null) "expression" else "term list"} creates $varCount KMap")

            mapOf(
                "varCount" to varCount!!,
                "values" to JSONObject(kMapMapValues).toString(),
                "variables" to JSONArray(variables),
                "orientation" to "HORIZONTAL",
                "selectionMode" to "ONEs",
            )
        }

    }

    /**
     * Runs getTermValuesFrom for the given mode and posts the map to kMapValues.
     */
    fun openKMapFor(exp: String, mode: SimplifyMode) = viewModelScope.launch {
        status.value = SIMPLIFYING
        try {
            kMapValues.value = when (mode) {
                // Boolean and logic input goes through normalize and then format before it is
                // evaluated.
                BOOLEAN, SimplifyMode.LOGIC -> getTermValuesFrom(
                    expression = exp
                        .let { ExpressionSimplifier.normalize(it) }
                        .let { ExpressionSimplifier.format(it) }
                )
                // Minterm input is passed on unchanged as a term list; any other mode posts null.
                MINT -> getTermValuesFrom(termList = exp)
                else -> null
            }

        } catch (e: Exception) {
            // Because the assignment never happens, kMapValues keeps its previous value and the
            // error is shown through simplifiedResult.
            e.printStackTrace()
            simplifiedResult.value = SimplifiedResultQuine(e.message ?: "Error while validation the " +
                    "expression")
        }
        // Reached after success and after a caught failure alike.
        status.value = DONE
    }

    /**
     * Mirrors openKMapFor, but posts the result of getCheckedTermFrom to soPPoSValues.
     */
    fun openSoPPoSFor(exp: String, mode: SimplifyMode) = viewModelScope.launch {
        status.value = SIMPLIFYING
        try {
            soPPoSValues.value = when (mode) {
                BOOLEAN, SimplifyMode.LOGIC -> getCheckedTermFrom(
                    expression = exp
                        .let { ExpressionSimplifier.normalize(it) }
                        .let { ExpressionSimplifier.format(it) }
                )
                MINT -> getCheckedTermFrom(termList = exp)
                else -> null
            }

        } catch (e: Exception) {
            e.printStackTrace()
            simplifiedResult.value = SimplifiedResultQuine(e.message ?: "Error while validation the " +
                    "expression")
        }
        status.value = DONE
    }


    /**
     * Runs the shared simplifier off the main thread and records successful runs in History.
     */
    fun simplify(expression: String, mode: SimplifyMode) = viewModelScope.launch {
        status.value = SIMPLIFYING
        // The mode is stored before the result is known, so it changes even when simplification
        // fails.
        this@HomeViewModel.mode.value = mode
        // The !! requires simplifyExpression to return a result.
        simplifiedResult.value = withContext(Dispatchers.Default) {
            SimplifierViewModel.simplifyExpression(expression)
        }!!

        // Only a SUCCESS status updates expression and adds a history entry with the expression
        // and the mode name.
        if (simplifiedResult.value?.status == SUCCESS) {
            this@HomeViewModel.expression.value = expression
            val modeStr = mode.name
            History.addItem(
                History.buildItem(
                    type = HistoryType.SIMPLIFY,
                    description = expression,
                    data = mapOf("exp" to expression, "mode" to modeStr)
                )
            )
        }

        status.value = DONE
    }

    /**
     * Trims characters at or below ' ' from both ends without allocating a trimmed string. It
     * advances startIndex until it finds a visible character, then moves endIndex back until it
     * finds one.
     */
    private fun CharSequence.trimmedIsOne() : Boolean {
        var startIndex = 0
        var endIndex = length - 1
        var startFound = false

        while (startIndex <= endIndex) {
            val index = if (startFound) endIndex else startIndex
            val match = this[index] <= ' '

            if (!startFound) {
                if (!match)
                    startFound = true
                else
                    startIndex ++
            } else {
                if (!match)
                    break
                else
                    endIndex--
            }
        }

        // For " 1\n", start and end both stop at index 1, giving "1" and true. For an empty or
        // all-whitespace input the slice is empty, so the result is false.
        return subSequence(startIndex, endIndex + 1).toString() == "1"
    }
}
