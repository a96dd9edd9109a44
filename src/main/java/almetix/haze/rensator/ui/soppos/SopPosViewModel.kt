/*
 * Builds a truth table for a chosen number of inputs and turns the rows marked in checkedTerms
 * into a sum-of-products or product-of-sums expression, reporting each stage through LiveData.
 * generateTable publishes the rows and allocates checkedTerms with one flag per row.
 * solveForAnswer then reads those flags, builds the expression off the main thread, posts it to
 * answerString and saves the inputs to History. generateTable must finish first, because solving
 * dereferences checkedTerms and inputCount with !!.
 */
package almetix.haze.rensator.ui.soppos

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logic.BinaryUtils
import org.json.JSONArray
import kotlin.math.ln
import kotlin.math.pow

class SopPosViewModel : ViewModel() {
    /**
     * Set only by solveForAnswer, so reading it before the first solve throws because it is
     * lateinit.
     */
    lateinit var mode:Mode;
    /**
     * One flag per truth-table row, indexed by row number. Each generateTable replaces it with a
     * fresh all-false array of 2^count entries.
     */
    @JvmField var checkedTerms: BooleanArray? = null

    val inputCount: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
    val tableData: MutableLiveData<Array<Array<String>>?> by lazy {
        MutableLiveData<Array<Array<String>>?>()
    }
    val tableGeneratingStatus: MutableLiveData<GeneratingStatus> by lazy {
        MutableLiveData<GeneratingStatus>().apply { value = GeneratingStatus.NONE }
    }
    val variableListStart: MutableLiveData<Char> by lazy {
        MutableLiveData<Char>()
    }
    // The start-variable sheet's name for variableListStart
    val upperChar get() = variableListStart
    val answerString: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val modeString: MutableLiveData<String>by lazy {
        MutableLiveData<String>()
    }

    val errorMessage: MutableLiveData<Throwable> by lazy {
        MutableLiveData<Throwable>()
    }

    val initCheckedTerms: MutableLiveData<Any?> by lazy {
        MutableLiveData<Any?>().apply {
            value=null
        }
    }
    /**
     * More than 10 inputs is rejected up front, since 11 would already mean 2048 rows. Otherwise
     * the rows are built on Dispatchers.Default and published on the main thread.
     */
    fun generateTable(count: Int,onDone:(() -> Unit)?=null) {
        tableGeneratingStatus.value=GeneratingStatus.GENERATING;
        if(count>10){
            errorMessage.value=Exception("Your input count will create ${2.0.pow(count.toDouble()).toInt()} rows and it is too much for handle in your mobile device.")
            tableGeneratingStatus.value=GeneratingStatus.ERROR
        }
        else{
            inputCount.value=count
            viewModelScope.launch {
                val table = withContext(Dispatchers.Default) {
                    try {
                        // Allocated inside the try, so an OutOfMemoryError from a large count
                        // reaches the catch below.
                        checkedTerms = BooleanArray(2.0.pow(count.toDouble()).toInt())
                        val list = getVariableNames()
                        // Each character of BinaryUtils.toBinary(row, count) becomes one column,
                        // so row numbers line up with checkedTerms indexes.
                        Array(2.0.pow(count.toDouble()).toInt()) {
                            val r = Array(count) { "" }
                            var binary = BinaryUtils.toBinary(it, count)
                            for (i in r.indices)
                                r[i] = binary[i].toString()
                            r
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()

                        withContext(Dispatchers.Main) {
                            errorMessage.value=e
                            tableGeneratingStatus.value=GeneratingStatus.ERROR

                        }
                        null
                    }
                    catch (e: OutOfMemoryError){
                        e.printStackTrace()

                        withContext(Dispatchers.Main) {
                            errorMessage.value=e
                            tableGeneratingStatus.value=GeneratingStatus.ERROR

                        }
                        null
                    }
                }
                tableData.value = table
                // This is set once tableData holds the new rows, and only when generation succeeded.
                if (table != null) tableGeneratingStatus.value=GeneratingStatus.DONE_GENERATING
                // onDone runs whether or not generation succeeded, so callers must check
                // tableGeneratingStatus.
                onDone?.invoke()
            }

        }
    }

    fun getVariableNames(): Array<String> {
        val vStart = variableListStart.value ?: 'A'
        // Falls back to 'A' and three names when no start letter or input count has been set.
        val iCount = inputCount.value ?: 3
        val list = Array(iCount) { "" }
        // With start 'X' and four inputs the names are X, Y, Z, A: 'Z' is code 90, and 91 maps to
        // 65+1-1, which is 'A'.
        for (i in 0 until iCount) {
            // letters past 'Z' wrap around to 'A'
            val c = (vStart + i).code.run { if (this > 90) 65 + (this - 90) -1 else this }
            list[i] = c.toChar().toString()
        }
        return list
    }

    fun solveForAnswer(mode:Mode,historyName:String?=null,modeString:String?=null):Job{
        return viewModelScope.launch {

            this@SopPosViewModel.mode=mode
            this@SopPosViewModel.modeString.value=modeString
            tableGeneratingStatus.value=GeneratingStatus.SOLVING
            // variables must be assigned before variableName is called in the loops below.
            val stringBuilder = BinaryUtils(13);
            stringBuilder.variables= getVariableNames()
            val ans=withContext(Dispatchers.Default){
                val table = checkedTerms!!.toTypedArray()
                // Recovers the input count from the number of flags, so 8 flags give 3 digits per
                // term.
                val digit=(ln(table.size.toDouble())/ln(2.0)).toInt() //get digit count required (inputcount)
                if(mode==Mode.SoP){
                    System.out.println("INPUT C ::::::::::: $digit FOR ${table.size}")
                    // Checked rows become minterms: every variable is listed, primed where its
                    // digit is '0' and joined with '.', and terms are joined with ' + '. If
                    // nothing is checked, the answer is an empty string.
                    val summingIndexes=ArrayList<Int>().apply{table.forEachIndexed{i,it->if(it)add(i)}}
                    return@withContext buildString {
                        summingIndexes.forEachIndexed { ind,it->
                            var binary = BinaryUtils.toBinary(it, digit)
                            append(buildString {
                                binary.forEachIndexed { i, it ->
                                    append(stringBuilder.variableName(i))
                                    if(it=='0') append("'")
                                    if(i!=binary.length-1)append(".")
                                }
                            })
                            if(ind!=summingIndexes.lastIndex) append(" + ")
                        }
                    }

                }
                else{
                    // Unchecked rows become maxterms: each bracketed clause primes a variable
                    // where its digit is '1'. So digits 01 give (first+second') here, against
                    // first'.second in SoP. If every row is checked, the answer is empty.
                    val summingIndexes=ArrayList<Int>().apply{table.forEachIndexed{i,it->if(!it)add(i)}}
                    var str="";
                    summingIndexes.forEachIndexed { ind,it ->
                        var binary = BinaryUtils.toBinary(it, digit)
                        str+="("
                        str+=buildString {
                            binary.forEachIndexed { i, it ->
                                append(stringBuilder.variableName(i))
                                if(it=='1') append("'")
                                if(i!=binary.length-1)append("+")
                            }
                        };
                        str+=")"
                        if(ind!=summingIndexes.lastIndex) str+=" . "
                    }
                    return@withContext str
                }
            }
            answerString.value=ans
            tableGeneratingStatus.value=GeneratingStatus.DONE_SOLVING
            // Only the checked row numbers are stored, alongside the input count and the first
            // variable name.
            val indexes = JSONArray()
            checkedTerms!!.forEachIndexed{i,t->
                if(t){
                    indexes.put(i)
                }
            }
            // This write happens after DONE_SOLVING is posted, so observers see the answer before
            // it is saved.
            withContext(Dispatchers.IO){

                History.addItem(History.buildItem(
                    type = HistoryType.SOP_POS,
                    description = historyName ?: "",
                    specifiers = inputCount.value!!.toString(),
                    data = linkedMapOf(
                        "inputCount" to inputCount.value!!,
                        "checkedTerms" to indexes,
                        "varStart" to getVariableNames()[0]
                    )
                ))
            }
        }
    }

    enum class Mode {
        SoP,
        PoS
    }

    /**
     * Generation goes GENERATING, then DONE_GENERATING or ERROR. Solving goes SOLVING, then
     * DONE_SOLVING, and no error status is set on that path.
     */
    enum class GeneratingStatus {
        NONE,
        DONE_GENERATING,
        GENERATING,
        SOLVING,
        DONE_SOLVING,
        ERROR
    }


}
