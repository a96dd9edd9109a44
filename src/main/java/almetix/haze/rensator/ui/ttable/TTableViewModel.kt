/*
 * Holds the state of a truth-table screen as LiveData and turns one main expression plus a list of
 * extra expressions into table data. loadFromJson clears the state, restores the main expression
 * and the non-blank extras, then calls runCalculator. runCalculator parses and formats every
 * expression, runs ExpressionCalculator on the Default dispatcher, and publishes either the
 * calculator with its result and status DONE, or status ERROR with a message. After a successful
 * run it records the inputs in History on the IO dispatcher. Extra-expression ids come from a
 * counter shared by every instance of the view model.
 */
package almetix.haze.rensator.ui.ttable

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import calculator.ExpressionCalculator
import almetix.haze.rensator.core.simplify.ExpressionSimplifier
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class TTableViewModel : ViewModel() {
    companion object {
        /**
         * Because the counter sits in the companion, reset() does not restart ids at 0, and they
         * keep growing across all view model instances.
         */
        private var nextId = 0
    }

    /**
     * Ordering compares the index only, but equality needs both index and expression to match, so
     * two items with the same index and different text compare as 0 yet are not equal.
     */
    class IndexedExpression(val index: Int, var expression: String) :
        Comparable<IndexedExpression> {
        // The row's id as the remove-row click (ClickHandler kind 8) names it
        val rowId get() = index

        override fun compareTo(other: IndexedExpression): Int {
            return index.compareTo(other.index)
        }

        override fun equals(other: Any?): Boolean {
            return if (this === other) {
                true
            } else if (other !is IndexedExpression) {
                false
            } else if (this.index != other.index) {
                false
            } else {
                this.expression == other.expression
            }
        }

        override fun hashCode(): Int {
            // For example, index 2 with an expression hash of h gives 62 + h, which uses the same
            // two fields that equals compares.
            var i = this.index
            i *= 31
            return i + this.expression.hashCode()
        }

        override fun toString(): String {
            return "$index:$expression"
        }
    }

    enum class CalculatorStatus {
        NONE,
        CALCULATING,
        DONE,
        ERROR
    }

    val calculatorStatus by lazy { MutableLiveData<CalculatorStatus>().apply { value = CalculatorStatus.NONE } }
    val errorMessage by lazy { MutableLiveData<String?>().apply { value = null } }
    val tableData by lazy {
        // reset() does not clear this, so observers keep seeing the previous table until the next
        // successful run.
        MutableLiveData<Pair<ExpressionCalculator, Array<Array<String>>>?>() // first is the calculator, 2nd is all table data
    }
    val extraExpressions by lazy { MutableLiveData<ArrayList<IndexedExpression>>().apply { value = ArrayList() } }
    val currentDataViews by lazy { MutableLiveData<Array<Pair<String, Int>>?>() }
    val currentExpression by lazy { MutableLiveData<String?>().apply { value = null } }
    val comparedGroups by lazy { MutableLiveData<ArrayList<Array<Int>>?>() }


    fun addExtraExpression(initExp: String) {
        // The list is changed in place and then assigned back, because the assignment is what
        // notifies observers.
        val list = extraExpressions.value!!
        list.add(IndexedExpression(nextId++, initExp))
        extraExpressions.value = list
    }

    fun loadFromJson(json: String) {
        val obj = JSONObject(json)
        val exp: String = obj.getString("exp")
        // A missing "extra" key and an "extra" that is not a JSON array both give an empty array,
        // while a missing "exp" makes getString throw.
        val extra: JSONArray = if (obj.has("extra")) obj.get("extra") as? JSONArray ?: JSONArray()
        else JSONArray()
        // reset() runs before the extras are added so that old rows are dropped; it also nulls
        // currentExpression, which is why the expression is set again afterwards.
        reset()
        currentExpression.value = exp
        extra.run {
            for (i in 0 until length()) {
                getString(i).let { if (!it.isBlank()) addExtraExpression(it) }
            }
        }
        runCalculator(exp)
    }


    fun reset() {
        calculatorStatus.value = CalculatorStatus.NONE
        errorMessage.value = null
        extraExpressions.value = ArrayList()
        currentDataViews.value = null
        currentExpression.value = null
    }

    /**
     * The coroutine runs on viewModelScope's main dispatcher, so it can set LiveData values
     * directly; only the calculation and the history write switch to other dispatchers.
     */
    fun runCalculator(exp: String) = viewModelScope.launch {
        /** Get expressions **/
        // A parse error is reported as the ERROR status with its message.
        val mainExp: String
        val exs: Array<String>
        try {
            mainExp = ExpressionSimplifier.format(ExpressionSimplifier.parse(exp))
            // Extras are parsed in list order, and a failure in any one of them ends the run with
            // ERROR before CALCULATING is ever set.
            exs = Array(extraExpressions.value!!.size) {
                ExpressionSimplifier.format(ExpressionSimplifier.parse(extraExpressions.value!![it].expression))
            }
        } catch (e: Exception) {
            calculatorStatus.value = CalculatorStatus.ERROR
            errorMessage.value = e.message
            return@launch
        }
        currentExpression.value = mainExp

        calculatorStatus.value = CalculatorStatus.CALCULATING

        /** calculate table data **/
        val calculator = ExpressionCalculator()
        // Any exception from calculate becomes null, which is the only signal for the error branch
        // below.
        val result: Array<Array<String>>? = withContext(Dispatchers.Default) { // for calculations
            /** pass expressions to expression calculator **/
            try {
                calculator.calculate(mainExp, *exs)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        if (result == null) {
            /** when there is an error **/
            calculatorStatus.value = CalculatorStatus.ERROR
            // Every calculate failure gets this same fixed message, whatever its actual cause.
            errorMessage.value = "Extra Expression(s) have wrong variables"
        } else {
            /** make table data as the viewer's source **/
            tableData.value = Pair(calculator, result)
            calculatorStatus.value = CalculatorStatus.DONE


            withContext(Dispatchers.IO) { // for history inputs
                // The main expression stored here is the formatted one set above, while the extras
                // are stored as the user typed them.
                val exp = currentExpression.value!!
                val items = Array(extraExpressions.value!!.size) { extraExpressions.value!![it].expression }
                val ext = JSONArray(items)

                /** add item to the history **/
                val item = History.buildItem(
                    HistoryType.T_TABLE,
                    exp,
                    null,
                    linkedMapOf(Pair("exp", exp), Pair("extra", ext))
                )
                History.addItem(item)
            }

        }
    }

}
