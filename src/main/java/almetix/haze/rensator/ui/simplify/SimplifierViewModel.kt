/*
 * Runs expression simplification for a screen and publishes its progress and outcome through
 * LiveData. simplify launches a coroutine in viewModelScope that sets the status to SIMPLIFYING,
 * calls simplifyExpression on Dispatchers.Default, stores the SimplifiedResultQuine and then sets
 * DONE. simplifyExpression reshapes the parts from ExpressionSimplifier.simplifyParts into a
 * result object, and it returns failure results for OutOfMemoryError and other exceptions rather
 * than throwing. Successful runs also store the expression and add a SIMPLIFY history item.
 */
package almetix.haze.rensator.ui.simplify

import android.content.Context

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import almetix.haze.rensator.R
import almetix.haze.rensator.core.simplify.ExpressionSimplifier
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SimplifierViewModel : ViewModel() {

    /**
     * Holds one outcome. The message constructors give FAILED or a chosen status, and only the
     * four-argument constructor sets SUCCESS with its data. Equality and hash code use the status
     * alone.
     */
    class SimplifiedResultQuine {
        constructor(errorMessage: String?, status: Status = Status.FAILED) {
            this.status = status
            this.errorMessage = errorMessage
        }

        constructor(status: Status) {
            this.status = status
        }

        constructor(expression: String, primeImp: List<Pair<String, String>>, result: String, alternateForm: String?) {
            status = Status.SUCCESS
            this.expression = expression
            this.primeImplicants = primeImp
            this.result = result
            this.alternateForm = alternateForm
        }

        val status: Status
        var failedMessageRes: Int? = null
        var errorMessage: String? = null
        var primeImplicants: List<Pair<String, String>>? = null
        private var result: String? = null
        var alternateForm: String? = null
        var expression: String = ""

        /**
         * Uses the raw errorMessage first, then the string resource in failedMessageRes, and falls
         * back to an empty string.
         */
        fun errorMessage(context: Context) = errorMessage ?: (failedMessageRes?.let { context.getString(it) } ?: "")

        /**
         * result is set only by the success constructor, so calling this on a failure result
         * throws.
         */
        fun getResult() = result ?: throw UninitializedPropertyAccessException("lateinit property result has not been initialized")

        override fun equals(other: Any?): Boolean {
            if(this === other) return true
            if(other !is SimplifiedResultQuine) return false
            return status == other.status
        }

        override fun hashCode(): Int {
            return status.hashCode()
        }

        override fun toString(): String {
            return "SimplifiedResultQuine(status=$status)"
        }

        enum class Status {
            FAILED,
            SUCCESS,
            OUT_OF_MEMORY
        }

    }

    enum class SimplifyStatus {
        DONE,
        SIMPLIFYING
    }

    enum class SimplifyMode {
        BOOLEAN,
        LOGIC,
        MINT,
        MAXT
    }

    companion object {
        fun simplifyExpression(expression: String): SimplifiedResultQuine {
            try {
                val (str1, str2, r, ae) = ExpressionSimplifier.simplifyParts(expression)
                val table = mutableListOf<Pair<String, String>>()

                // Each chunk, such as "[1,3]=>[0,1", has its brackets turned into spaces and is
                // split on "=>" into the text before and after it, here "1,3 " and " 0,1" with
                // inner spaces kept. Chunks without "=>" are dropped.
                str2.split("],").forEach {
                    val str = it.replace('[', ' ').replace(']', ' ').trim()
                    if(str.contains("=>")) {
                        val (primeCells, fCells) = str.split("=>")
                        table.add(Pair(primeCells, fCells))
                    }
                }

                // A blank expression part shows as "-", and an empty table becomes a single ("-",
                // "") row. The alternate form is dropped when it equals the input once spaces are
                // removed.
                return SimplifiedResultQuine(
                    str1.trim().let { if(it == "") "-" else str1 },
                    table.takeIf { it.size>0 }?.toList() ?: listOf(Pair("-", "")),
                    r,
                    ae.takeIf { expression.replace(" ", "") != ae.replace(" ", "") }
                )
            } catch (e: OutOfMemoryError) {
                // Out-of-memory results carry the error's localized message when it has one,
                // otherwise the simplify_error_ome_msg resource.
                e.localizedMessage?.let {
                    return SimplifiedResultQuine(SimplifiedResultQuine.Status.OUT_OF_MEMORY).apply { errorMessage = it }
                } ?: run {
                    return SimplifiedResultQuine(SimplifiedResultQuine.Status.OUT_OF_MEMORY).apply { failedMessageRes = R.string.simplify_error_ome_msg }
                }
            } catch (e: Exception) {
                // Any other exception becomes a FAILED result with its message, or with the
                // simplify_error_occurred resource when it has none.
                e.message?.let {
                    return SimplifiedResultQuine(it)
                } ?: run {
                    return SimplifiedResultQuine(SimplifiedResultQuine.Status.FAILED).apply { failedMessageRes = R.string.simplify_error_occurred }
                }
            }
        }

    }

    val count = MutableLiveData<Int>()
    val result = MutableLiveData<SimplifiedResultQuine>()
    /**
     * Starts as DONE, so observers see an idle state before any run.
     */
    val status = MutableLiveData<SimplifyStatus>().apply { value = SimplifyStatus.DONE }
    val panelVisibility = MutableLiveData<Int>()
    var expression = MutableLiveData<String>()
    var mode = MutableLiveData<SimplifyMode>()

    fun simplify(expression: String, mode: SimplifyMode): Job {
        return viewModelScope.launch {
            status.value = SimplifyStatus.SIMPLIFYING
            this@SimplifierViewModel.mode.value = mode

            // The simplification runs on Dispatchers.Default, off the main thread. The LiveData
            // assignment happens back on viewModelScope's dispatcher once it returns.
            result.value = withContext(Dispatchers.Default) {
                simplifyExpression(expression)
            }

            status.value = SimplifyStatus.DONE
            // Only successful results replace the stored expression and add a history item holding
            // the expression and the mode name.
            if(result.value?.status == SimplifiedResultQuine.Status.SUCCESS) {
                this@SimplifierViewModel.expression.value = expression

                val hi = History.buildItem(HistoryType.SIMPLIFY, expression, null, mapOf("exp" to expression, "mode" to mode.name))
                History.addItem(hi)
            }
        }
    }

}
