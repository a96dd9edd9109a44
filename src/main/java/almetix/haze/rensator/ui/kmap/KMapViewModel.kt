package almetix.haze.rensator.ui.kmap

import android.graphics.Color
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.util.tables.CellPlacement
import kmap.ui.KBox
import kmap.ui.BoxData
import almetix.haze.rensator.ui.kmap.KMapView.KMapData
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import app.util.tables.ExpressionCombiner
import app.util.tables.GridTables
import app.util.tables.NamedPairs
import calculator.ExpressionCalculator

class KMapViewModel: ViewModel() {
    // SEE KMapView.kt for more info on the structure of KMapData
    val mapData = MutableLiveData<KMapView.KMapData>()

    // this state dictates which processes should play:
    // NONE : UI is in map-making mode, answer data is invalid
    // SOLVING : Solving is happening, UI should respond appropriately
    // DONE : Solved, answer should be shown, map should not be editable, goto button should be hidden
    val solvingState by lazy { MutableLiveData<SolvingState>().apply { value = SolvingState.NONE } }
    val isEditing by lazy { MutableLiveData<Boolean>().apply { value = false } }
    val autoSolveEnabled by lazy { MutableLiveData<Boolean>().apply { value = true } }

    // Solved answer of the current map
    val answer by lazy { MutableLiveData<NamedPairs?>().apply { value = null } }

    fun getAnswerString(): String {
        val answer = this.answer.value ?: return ""

        // The group terms are joined with the result's own suffix, and a missing answer gives an
        // empty string.
        return answer.pairs.joinToString(separator = answer.label ?: "") { pair -> pair.first.toString() }
    }

    // Names the fragment and its callbacks use for the same state
    val showResult get() = autoSolveEnabled
    val kMapData get() = mapData
    val kMapDataLiveData get() = mapData
    val loadingState get() = isEditing
    val variables = MutableLiveData<List<String>>()

    // The answer as the labels the screen shows: each group's term, with the answer's separator
    // between neighbouring terms
    val solution = MediatorLiveData<List<String>>().apply {
        addSource(answer) { named ->
            if (named != null) value = named.pairs.flatMapIndexed { i, pair ->
                val term = pair.first.toString()
                if (i == 0 || named.label.isNullOrEmpty()) listOf(term) else listOf(named.label, term)
            }
        }
    }

    fun load(json: String) = loadFromJson(json)

    fun isAutoSolveEnabled() : Boolean {
        // A null value counts as enabled.
        return this.autoSolveEnabled.value ?: true
    }

    fun loadFromJson(json: String) {
        val jsonObject = JSONObject(json)
        // A hand-off that carries only an expression (the simulator's gate output) is
        // first turned into the map of the expression's minterms, as the home screen does.
        if (!jsonObject.has("values")) return loadFromJson(mapJsonOf(jsonObject.getString("exp")))

        // "values" is stored as a JSON string rather than a nested object, so it is parsed a
        // second time here.
        val jsonValuesMap = JSONObject(jsonObject.getString("values"))
        val valuesMap = HashMap<Int, TermValue>()
        for (key in jsonValuesMap.keys()) {
            valuesMap[key.toInt()] = TermValue.valueOf(jsonValuesMap.getString(key))
        }

        val jsonVariables = jsonObject.getJSONArray("variables")
        val variables = Array(jsonVariables.length()) { jsonVariables.getString(it) }

        val varCount = jsonObject.getInt("varCount")

        val orientation = KMapView.KMapOrientation.valueOf(jsonObject.getString("orientation"))
        val selectionMode = KMapView.SelectionMode.valueOf(jsonObject.getString("selectionMode"))

        mapData.value = KMapData(
            varCount,
            valuesMap,
            variables,
            orientation,
            selectionMode
        )
    }

    /** The K-map JSON of an expression: its variables, and its minterms as SELECTED cells. */
    private fun mapJsonOf(exp: String): String {
        val calculator = ExpressionCalculator()
        val table = calculator.run_calculator(exp)
        val values = JSONObject()
        table.forEachIndexed { term, row -> if (row[calculator.columnIndex] == "1") values.put(term.toString(), "SELECTED") }
        return JSONObject(mapOf("varCount" to calculator.variable_count, "values" to values.toString(),
            "variables" to JSONArray(calculator.variables), "orientation" to "HORIZONTAL",
            "selectionMode" to "ONEs")).toString()
    }

    // Saves a map as an item in history
    private suspend fun saveToHistory(mapTitle: String, mapDescription: String) {
        withContext(Dispatchers.IO) {
            // Auto-solved maps are not saved to history
            if (isAutoSolveEnabled()) return@withContext

            // This assumes mapData has been set before a solve is saved.
            val mapData = mapData.value!!

            val formatters = HashMap<String, Any>()

            val rawDescription = ArrayList<Int>()
            val dzRawDescription = ArrayList<Int>()

            val values = mapData.values
            for (minTerm in values.keys) {
                when (values[minTerm]) {
                    TermValue.SELECTED -> rawDescription.add(minTerm)
                    TermValue.DONT_CARE -> dzRawDescription.add(minTerm)
                    else -> {}
                }
            }

            var description = ""
            var numbers = ""

            if (rawDescription.isNotEmpty()) {
                description += mapTitle
                numbers += rawDescription.joinToString(",")
            }
            if (dzRawDescription.isNotEmpty()) {
                if (numbers.isNotBlank()) {
                    description += "\n"
                    // "{#brk}" separates the selected term list from the don't-care list in the
                    // saved numbers.
                    numbers += "{#brk}"
                }
                description += mapDescription

                numbers += dzRawDescription.joinToString(",")
            }

            val saveValues = HashMap<String, String>()
            for (minTerm in values.keys) {
                val value = values[minTerm]!!
                // NONE cells are left out of the save, so after loadFromJson those terms are
                // absent from the values map.
                if (value != TermValue.NONE) {
                    saveValues[minTerm.toString()] = value.name
                }
            }

            formatters["values"] = JSONObject(saveValues).toString()
            formatters["variables"] = JSONArray(mapData.variables)

            formatters["varCount"] = mapData.varCount
            formatters["orientation"] = mapData.orientation.name
            formatters["selectionMode"] = mapData.selectionMode.name

            val historyItem = History.buildItem(
                HistoryType.K_MAP,
                description,
                numbers,
                formatters
            )

            History.addItem(historyItem)
        }
    }

    // One solve runs at a time, and a new solve cancels the one before it, so the answer shown is
    // that of the last map asked for
    private val solver = Dispatchers.Default.limitedParallelism(1)
    private var solveJob: Job? = null

    // Solves the map in the background, publishes the answer and saves it to history
    fun solve(mapData: KMapData, cellMap: Array<Array<KBox>>, mapTitle: String, mapDescription: String) {
        viewModelScope.launch {
            solveJob?.cancel()
            solveJob = coroutineContext[Job]
            solvingState.value = SolvingState.SOLVING
            // The solver runs on Dispatchers.Default, and the LiveData updates that follow run
            // back on the main-thread scope, so observers see SOLVING, then the answer, then DONE.
            val answer = withContext(solver) { computeAnswer(mapData, cellMap) }
            this@KMapViewModel.answer.value = answer
            isEditing.value = false
            solvingState.value = SolvingState.DONE

            // Add new SOP description result to history
            saveToHistory(mapTitle, mapDescription)
        }
    }

    internal fun computeAnswer(mapData: KMapData, map: Array<Array<KBox>>): NamedPairs {
        val selectionMode = KMapView.SelectionMode.ZEROs
        val revSelectionMode = KMapView.SelectionMode.ONEs

        val dzValue = TermValue.DONT_CARE

        val terms = ArrayList<Int>()
        val dTerms = ArrayList<Int>()
        for ((term, value) in mapData.values) {
            if (value == TermValue.SELECTED) terms.add(term)
            else if (value == dzValue) dTerms.add(term)
        }

        val varCount = mapData.varCount

        val mapSize = Math.pow(2.0, varCount.toDouble()).toInt()

        val terms_l = terms
        val dterms_l = dTerms

        // This is indexed by term id. Ids that are missing from the grid become KBox(-1), so every
        // index below mapSize resolves.
        val displayMap = Array(mapSize) { idx ->
            map.flatten().firstOrNull { it.term == idx } ?: KBox(-1)
        }

        // Row and column are set from the grid position, and old markers are cleared, before any
        // new markers are added for this solve.
        for (x in map.indices) {
            for (y in map[x].indices) {
                map[x][y].row = x
                map[x][y].col = y
                map[x][y].groups.clear()
            }
        }

        // The sizes are fixed at 16 entries, which is 2^4 for a four-variable map, so every term
        // index has to be below 16 or indexing throws.
        val chosen = BooleanArray(16)
        for (term in terms_l) chosen[term] = true

        val dontCareTerms = BooleanArray(16)
        for (term in dterms_l) dontCareTerms[term] = true

        var groups = ArrayList<IntArray>()

        val mapped = BooleanArray(16)

        val map0 = if (varCount == 2) {
            GridTables.CORNER_ROTATIONS
        } else if (varCount == 3) {
            GridTables.EDGE_ROTATIONS
        } else {
            GridTables.CUBE_FACE_ROTATIONS
        }

        val patterns = if (varCount == 2) {
            GridTables.SINGLE_FACE_PATTERNS
        } else if (varCount == 3) {
            GridTables.DOUBLE_FACE_PATTERNS
        } else {
            GridTables.TRIPLE_FACE_PATTERNS
        }

        for (i in patterns.indices) {
            val size = patterns[i]

            val width = size[0]
            val height = size[1]

            val dx = size[2]
            val dy = size[3]

            for (x in 0 until dx) {
                for (y in 0 until dy) {
                    val group =
                        if (width == 1 && height == 1 && chosen[map0[x][y]]) {
                            // This is a 1x1
                            intArrayOf(map0[x][y])
                        } else {
                            buildGroup(map0, width, height, x, y, chosen, dontCareTerms)
                        }
                    // A candidate is kept only if it covers at least one term that no earlier
                    // group has covered. This makes pattern order significant, because earlier
                    // shapes win the cells they share. Once kept, all of its terms are marked as
                    // covered.
                    if (group != null && group.any { !mapped[it] }) {
                        // This query is valid
                        for (j in group) mapped[j] = true

                        groups.add(group)
                    }
                }
            }
        }

        println("SolvedMap : ")
        for (group in groups) {
            println(group.joinToString(","))
        }

        groups.sortWith { a, b -> ExpressionCombiner(0).invoke(a, b) as Int }

        // Remove groups where all group terms are contained by at-least one other group
        // (if that group is used, this group will become irrelevant [repeating])
        var idx = 0
        while (idx < groups.size) {
            val group = groups[idx]

            // A group is dropped when each of its cells is either a don't-care or is also in
            // another remaining group. The index advances only when nothing is removed, because
            // removeAt shifts the next group into the current slot.
            val isUseless = group.all { gTerm ->
                displayMap[gTerm].value == dzValue || groups.indices.any { idx2 -> idx2 != idx && groups[idx2].contains(gTerm) }
            }

            if (isUseless) {
                groups.removeAt(idx)
            } else idx++
        }

        val resultList = ArrayList<Pair<String, Int>>()

        for (gIdx in groups.indices) {
            val group = groups[gIdx]

            val groupTerms = group.map { idx ->
                val marker = BoxData()
                // add markers to each cell
                displayMap[idx].groups.add(marker)
                Pair(displayMap[idx], marker)
            }

            // Colours cycle through Solver.COLORS, so the group at index COLORS.size reuses the
            // first colour.
            val color = GridTables.colors[gIdx % GridTables.colors.size]

            // assign markers for exteriority
            for ((cell, marker) in groupTerms) {
                // some markers are initially true
                val upI = if (cell.row - 1 < 0) map.size - 1 else cell.row - 1
                marker.topOpen = group.contains(map[upI][cell.col].term)

                val leftI = map[cell.row][if (cell.col - 1 < 0) map[0].size - 1 else cell.col - 1]
                marker.leftOpen = group.contains(leftI.term)

                val downI = if (cell.row + 1 >= map.size) 0 else cell.row + 1
                marker.bottomOpen = group.contains(map[downI][cell.col].term)

                val rightI = if (cell.col + 1 >= map[0].size) 0 else cell.col + 1
                marker.rightOpen = group.contains(map[cell.row][rightI].term)

                marker.color = color
            }

            // remove markers that exist around the edge of the grid
            for (y in map.indices) {
                // Where a group wraps across the edge, the sides facing the outer border are set
                // to false on the cells in that row or column.
                if (CellPlacement.isConflictFree(y, true, group, map)) {
                    groupTerms.find { it.first.term == map[y][0].term }?.second?.leftOpen = false
                    groupTerms.find { it.first.term == map[y].last().term }?.second?.rightOpen = false
                }
            }
            for (x in map[0].indices) {
                if (CellPlacement.isConflictFree(x, false, group, map)) {
                    groupTerms.find { it.first.term == map[0][x].term }?.second?.topOpen = false
                    groupTerms.find { it.first.term == map[map.size - 1][x].term }?.second?.bottomOpen = false
                }
            }

            // Create the SOP string for this group

            val reverse = revSelectionMode == mapData.selectionMode

            val sep = if (reverse) "" else "+"

            // Each slot holds -2 for unset, -1 once the terms disagree on that bit, or the bit
            // shared by all terms. With 4 variables, terms 1 (0001) and 3 (0011) give 0,0,-1,1.
            val commons = Array(varCount) { -2 }
            for (term in group) {
                // Group = 0001[sep]0010
                // BIN        0001, 0010
                // SOP        a b c d
                // COM      [0 0 1 x
                // SOP = 0 means a is true
                // SOP = 1 means a is false

                val conds = Integer.toBinaryString(term).padStart(varCount, '0')
                for (idx in conds.indices) {
                    val digit = conds[idx] - '0'
                    if (commons[idx] == -2) {
                        commons[idx] = digit
                    } else if (commons[idx] != -1 && commons[idx] != digit) {
                        // not common
                        commons[idx] = -1
                    }
                }
            }

            var sop = ""
            for (idx in 0 until varCount) {
                val commonVal = commons[idx]
                if (commonVal == 0 || commonVal == 1) {
                    // this common bin digit must be a part of our SOP
                    sop += mapData.variables[idx]

                    // In ONEs mode, a shared 0 is complemented. In ZEROs mode, a shared 1 is
                    // complemented, which builds a sum term of the complement.
                    if (commonVal == 0 && mapData.selectionMode == revSelectionMode) {
                        sop += "'"  // This cell goes to a 0 on the Kmap, so we complement it
                    } else if (commonVal == 1 && mapData.selectionMode == selectionMode) {
                        sop += "'"  // This cell goes to a 1 on the Kmap, so we complement it
                    }
                    sop += sep
                }
            }
            // Only the ZEROs separator leaves a trailing '+'. In ONEs mode the separator is empty,
            // so nothing is stripped.
            if (sop.endsWith("+")) sop = sop.substring(0, sop.length-1)

            // In ZEROs mode each sum is bracketed so the terms can be written next to each other
            // as a product without mixing.
            if (sop.isNotBlank() && mapData.selectionMode == selectionMode) {
                // function = !(this.answer)
                // add brackets so that comps do not apply to the whole function
                sop = "($sop)"
            }

            // add this SOP
            if (sop.isBlank()) sop = if (mapData.selectionMode == revSelectionMode) "1" else "0"
            resultList.add(Pair(sop, color))
        }

        // With no groups at all, nothing was selected, so the result is the opposite constant,
        // shown in gray.
        if (resultList.isEmpty()) {
            // no groups: this function is constant
            val sop = if (revSelectionMode == mapData.selectionMode) "0" else "1"
            resultList.add(Pair(sop, Color.GRAY))
        }

        val resultPairs = resultList.toTypedArray()

        // In ONEs mode the product terms are joined with "+". In ZEROs mode the bracketed sums are
        // joined with nothing, which forms a product.
        val sep = if (mapData.selectionMode == revSelectionMode) "+" else ""
        return NamedPairs(resultPairs as Array<kotlin.Pair<*, *>>, sep)
    }

    private fun buildGroup(
        map: Array<IntArray>,
        width: Int,
        height: Int,
        centerX: Int,
        centerY: Int,
        chosen: BooleanArray,
        dChosen: BooleanArray
    ): IntArray? {

        val groupInt = IntArray(width * height)

        var idx = 0

        // Rows run over height and columns over width. The modulo wraps the block past the map
        // edge, so with 4 rows, starting at row 3 with height 2 visits rows 3 and 0.
        for (x in centerX until centerX + height) {
            for (y in centerY until centerY + width) {
                val x = x % map.size
                val y = y % map[x].size

                val value = map[x][y]
                groupInt[idx] = value

                // this group contains an element that needs to be 0
                if (!(chosen[value] || dChosen[value])) return null
                idx++
            }
        }

        // A block made only of don't-cares is rejected, because it covers no required term.
        for (grInt in groupInt) {
            if (!dChosen[grInt]) {
                // this is a valid encoded group
                return groupInt
            }
        }
        return null
    }

    enum class SolvingState {
        SOLVING,
        DONE,
        NONE
    }
}
