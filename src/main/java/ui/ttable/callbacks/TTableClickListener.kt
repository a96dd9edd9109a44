/*
 * Dispatches clicks on the truth-table screen by the kind fixed at construction, so one class
 * serves several buttons. Every branch reads its state from the fragment's view model and binding
 * and holds none of its own. Kind 0 stores groups of identical columns in comparedGroups, and kind
 * 1 passes the rows where the result column is "1" to the priq destination. Kind 2 renders the
 * formulas and table into a bitmap for the save/share dialog, kind 3 adds a blank extra
 * expression, kind 4 opens a bottom sheet whose entries are new listeners of kinds 1, 0 and 2, and
 * any other kind clears the current expression. Kinds 0 and 2 act only when their access check
 * returns true.
 */
package ui.ttable.callbacks

import premium.LearnBinding
import premium.Dismissible
import androidx.navigation.fragment.NavHostFragment
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.snackbar.Snackbar
import app.obravio.ui.BitmapSupplier
import rensator.ui.util.UiUtils
import almetix.haze.rensator.ui.views.CustomizableBSDialog
import almetix.haze.rensator.ui.ttable.TTableViewModel.IndexedExpression
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.ttable.TTableFragment
import org.json.JSONArray
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View

/**
 * kind selects the branch taken in onClick; the fragment must be attached, since the branches call
 * requireContext and read its binding.
 */
internal class TTableClickListener(
    private val fragment: TTableFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // The comparison runs only when checkAccess returns true; the Dismissible handed
                // to it navigates to the upgrade screen.
                if (LearnBinding.getInstance()
                        .checkAccess(fragment.requireContext(), "COMPARE_TT",
                            Dismissible { NavHostFragment.findNavController(fragment).navigate(R.id.upgradeFragment) })
                )
                {
                    val viewModel = fragment.viewModel
                    (viewModel.tableData.value)?.let { (_, table) ->
                        if (table != null) {
                            // Groups the columns whose values are equal in every row
                            val groups = mutableListOf<Array<Int>>()
                            // The column count is taken from the first row, so every row is
                            // treated as that wide.
                            val numColumns = table[0].size
                            val columnStrings = Array(numColumns) { "" }
                            // Each column is flattened top to bottom into one string so that two
                            // columns can be compared with a single equality; a column reading
                            // 0,1,1 becomes "011".
                            for (i in 0 until numColumns) {
                                val columnString = StringBuilder()
                                for (row in table) {
                                    columnString.append(row[i])
                                }
                                columnStrings[i] = columnString.toString()
                            }
                            // visited marks columns already placed in an earlier group so that
                            // they never start a group of their own.
                            val visited = BooleanArray(numColumns)
                            for (i in 0 until numColumns) {
                                if (!visited[i]) {
                                    val currentGroup = mutableListOf<Int>()
                                    currentGroup.add(i)
                                    // Only later columns are scanned, so with A="011", B="101" and
                                    // C="011" the pass for A yields [0, 2], C is then skipped, and
                                    // B alone makes a one-member group.
                                    for (j in i + 1 until numColumns) {
                                        if (columnStrings[i] == columnStrings[j]) {
                                            currentGroup.add(j)
                                            visited[j] = true
                                        }
                                    }
                                    // Columns with no match are dropped, so comparedGroups holds
                                    // only groups of two or more indices.
                                    if (currentGroup.size > 1) {
                                        groups.add(currentGroup.toTypedArray())
                                    }
                                }
                            }
                            // A new ArrayList replaces the stored groups as a whole instead of
                            // modifying the previous list.
                            viewModel.comparedGroups.value = ArrayList(groups)
                        }
                    }
                    // The hint is shown whenever access is granted, even when tableData or its
                    // table is null; the duration 0 is Snackbar.LENGTH_LONG.
                    Snackbar.make(fragment.binding.root,
                        fragment.getString(R.string.compare_hint), 0).show()
                }
            }
            1 -> {
                // Without computed table data there is nothing to send, so an error message is
                // shown instead.
                if (fragment.viewModel.tableData.value == null) {
                    val root = fragment.binding.root
                    Snackbar.make(root, root.resources.getText(
                        R.string.error_main_menu), 0).show()
                } else {
                    // The !! relies on the null check just above, with the value read again from
                    // the view model.
                    val (result, table) = (fragment.viewModel.tableData.value)!!
                    // More than 10 inputs stops the navigation and shows a hint formatted with
                    // that limit.
                    if (result.inputCount > 10)
                        Snackbar.make(fragment.binding.root,
                            fragment.getString(R.string.priq_hint, 10), 0).show()
                    else {
                        // Collects the indices of rows whose result column holds "1"; for a column
                        // reading 0,1,1,0 the array is [1, 2].
                        val checkedArray = JSONArray().apply {
                            for (row in table.indices) {
                                if (table[row][result.columnIndex] == "1") {
                                    put(row)
                                }
                            }
                        }
                        // The bundle carries the input count, those row indices and the first
                        // variable as varStart.
                        NavHostFragment.findNavController(fragment).navigate(
                            R.id.priq_dest,
                            UiUtils.createDeepDataBundle(
                                "inputCount" to result.inputCount,
                                "checkedTerms" to checkedArray,
                                "varStart" to result.variables[0],
                            ),
                            null
                        )
                    }
                }
            }
            2 -> {
                val supportFM = fragment.childFragmentManager
                val nameLabel = fragment.getString(R.string.name_label)
                                // pipList holds each cell's text with its color, row by row; when
                                // it is null no image is drawn and the dialog gets no bitmap
                                // supplier.
                                val pipList =
                    fragment.viewModel.currentDataViews.value
                // Draws the formulas, the column headers and the table cells into one image
                val bitmap: Bitmap? = if (pipList == null) {
                    null
                } else {
                    val grid = fragment.binding.expandableGrid
                    val adapter = grid.adapter
                    val columnHeaderGrid = fragment.binding.gridView
                    val historyList = fragment.viewModel.extraExpressions.value!!
                    // The cell size comes from the first item of the grid adapter, so every cell
                    // in the image is drawn at that one size.
                    val cellWidth = (adapter.getItem(0) as View).width
                    val cellHeight = (adapter.getItem(0) as View).height
                    val numColumns = grid.numColumns
                    val width = numColumns * cellWidth
                    // Integer division gives the number of cell rows, for example 16 cells over 4
                    // columns is 4.
                    val pipRows = pipList.size / numColumns
                    // One cell row is reserved per extra formula and per table row, plus three
                    // more rows and 32dp; with 2 extra formulas and 4 table rows that is 9 cell
                    // heights plus 32dp.
                    val height = (cellHeight * (historyList.size + pipRows + 3) +
                            UiUtils.dpToPx(32))
                    val shareImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                    val canvas = Canvas(shareImage)
                    val backgroundPaint = Paint()
                    backgroundPaint.color =
                        UiUtils.resolveThemeAttribute(fragment.requireContext(), R.attr.backgroundColor)
                    // The whole bitmap is filled first because a new ARGB_8888 bitmap starts fully
                    // transparent.
                    canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), backgroundPaint)
                    val textPaint = Paint().apply {
                        typeface = ResourcesCompat.getFont(fragment.requireContext(), R.font.luciole)
                        textSize = UiUtils.spToPx(18f)
                        isAntiAlias = true
                        color = UiUtils.resolveThemeAttribute(fragment.requireContext(), R.attr.textPrimary)
                    }

                    // The main formula's baseline sits in the second cell row, half a text height
                    // and 4dp above that row's bottom.
                    canvas.drawText(
                        "Fn = ${fragment.viewModel.currentExpression.value}", UiUtils.dpToPx(16).toFloat(),
                        (cellHeight + cellHeight) - textPaint.textSize / 2 - UiUtils.dpToPx(4), textPaint
                    )
                    textPaint.textSize = UiUtils.spToPx(16f)
                    // gra is the index of the current cell row and is shared by every section
                    // below; it starts at 2 because the main formula takes the first two rows.
                    var gra = 2
                    // Each extra formula gets its own row, labelled F1, F2 and so on, with its
                    // baseline half a text height above the row's bottom.
                    for ((index, member) in historyList.withIndex()) {
                        canvas.drawText("F${index + 1}= ${member.expression}", UiUtils.dpToPx(16).toFloat(),
                            (gra * cellHeight + cellHeight) - textPaint.textSize / 2, textPaint
                        )
                        gra++
                    }
                    // Header row: each item of the header grid's adapter is a pair of a label and
                    // an optional color.
                    for (i in 0..<numColumns) {
                        val item = columnHeaderGrid.adapter.getItem(i)
                                as Pair<*, *>
                        val header = item.first as String
                        val color = item.second

                        // A second value that is not an Int falls back to the theme's header
                        // color.
                        val bgColor = (color as? Int) ?: UiUtils.resolveThemeAttribute(
                            fragment.requireContext(), R.attr.colorHeader)

                        // textPaint is reused to fill the cell background and is then set back to
                        // the text color before the label is drawn.
                        textPaint.color = bgColor
                        val left = (i * cellWidth)
                        val top = (gra * cellHeight)

                        val right = (left + cellWidth)
                        val bottom = (top + cellHeight).toFloat()

                        canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom, textPaint)
                        textPaint.color = UiUtils.resolveThemeAttribute(fragment.requireContext(), R.attr.textPrimary)

                        // Long labels shrink by the integer ratio length/5; a 12-character label
                        // gives 12/5 = 2, so 16sp becomes 8sp.
                        if (header.length > 5)
                            textPaint.textSize = UiUtils.spToPx(16f) / (header.length / 5)

                        val textWidth = textPaint.measureText(header)

                        // The label is centered horizontally in its cell, with its baseline half a
                        // text height above the bottom.
                        canvas.drawText(header, left + cellWidth / 2 - textWidth / 2,
                            bottom - textPaint.textSize / 2, textPaint
                        )
                    }
                    // Moves past the header row; cell text then uses a smaller size and another
                    // font.
                    gra++
                    textPaint.textSize = UiUtils.spToPx(14f)
                    textPaint.typeface = ResourcesCompat.getFont(fragment.requireContext(), R.font.cursorial)

                    var currentColumn = 0
                    // Cells are laid out left to right and wrap to the next row after numColumns
                    // cells; each one is filled with its own color before its text is centered in
                    // it.
                    for ((piString, pipColor) in pipList) {
                        textPaint.color = pipColor

                        val left = currentColumn * cellWidth
                        val right = left + cellWidth
                        val top = gra * cellHeight
                        val bottom = (top + cellHeight).toFloat()

                        canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom, textPaint)
                        textPaint.color = UiUtils.resolveThemeAttribute(fragment.requireContext(), R.attr.textPrimary)
                        canvas.drawText(
                            piString, left + cellWidth / 2 - textPaint.measureText(piString) / 2,
                            bottom - textPaint.textSize / 2, textPaint
                        )
                        currentColumn++
                        if (currentColumn == numColumns) {
                            gra++
                            currentColumn = 0
                        }
                    }
                    UiUtils.drawCopyrightText(fragment, canvas,
                        (gra * cellHeight + cellHeight) - UiUtils.spToPx(12f) / 2)
                    shareImage
                }
                // A BitmapSupplier is built only when a bitmap exists, so the dialog otherwise
                // receives null in its place.
                val bitmapSupplier = bitmap?.let { BitmapSupplier(it, 4) }
                val context = v!!.context
                val navController = NavHostFragment.findNavController(fragment)
                // The save/share dialog opens only when this access check returns true; its
                // Dismissible leads to the upgrade screen.
                val isCancellable = LearnBinding.getInstance()
                    .checkAccess(context, "SAVE_SHARE", Dismissible { navController.navigate(R.id.upgradeFragment) })
                if (isCancellable) {
                    // The supplier is wrapped in a lambda whose result is cast to Bitmap.
                    CustomizableBSDialog.showSaveShareDialog(supportFM, nameLabel, null,
                        bitmapSupplier?.let { { it.invoke() as Bitmap } }, context, navController)
                }
            }
            3 -> {
                // Appends a blank extra expression to the view model.
                fragment.viewModel.addExtraExpression("")
            }
            4 -> {
                val fragmentManager = fragment.childFragmentManager
                val context = fragment.requireContext()
                val title = fragment.getString(R.string.share_label)
                // The sheet offers three actions, each wired to a new listener of this class with
                // kind 1, 0 or 2, so choosing an entry runs the matching branch above.
                val items = arrayOf(
                    CustomizableBSDialog.ListItem(R.drawable.icon_qpm, fragment.getString(R.string.qpm_label),
                        TTableClickListener(fragment, 1)),
                    CustomizableBSDialog.ListItem(R.drawable.icon_term_symbol, fragment.getString(
                        R.string.qpm_term_symbols),
                        TTableClickListener(fragment, 0)),
                    CustomizableBSDialog.ListItem(R.drawable.icon_image, fragment.getString(R.string.image_label),
                        TTableClickListener(fragment, 2))
                )
                CustomizableBSDialog.showListViewBottomSheet(fragmentManager, context, title, "", *items)
            }
            else -> {
                // Any kind outside 0 to 4 clears the current expression.
                fragment.viewModel.currentExpression.value = ""
            }
        }
    }
}
