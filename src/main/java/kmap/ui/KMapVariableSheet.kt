/*
 * Builds the variable-names bottom sheet on demand. Its content factory makes one text field for
 * each used variable, filled in from currentVarList. The OK button copies the list, overwrites the
 * entries whose trimmed text is not empty, stores the result on the map and in the view model,
 * solves again and closes the sheet.
 */
package kmap.ui

import android.widget.LinearLayout
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.kmap.KMapFragment
import almetix.haze.rensator.ui.views.CustomizableBSDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText

/**
 * The K-map's variable-names sheet (what FragmentAction kind 0 opened, tag "vs-dialog"): one field
 * per variable of the map, filled with its current names; OK gives the map the typed names (a
 * blank field keeps its name), re-solves it so the answer uses them, and closes the sheet.
 */
object KMapVariableSheet {
    @JvmStatic
    fun show(fragment: KMapFragment) {
        val map = fragment.binding.kMapView
        val sheet = CustomizableBSDialog()
        sheet.setTitle(fragment.getString(R.string.kmap_alias_title))
        sheet.setSubtitle(fragment.getString(R.string.kmap_alias_message))
        sheet.contentFactory = { inflater ->
            val context = inflater.context
            val fields = map.currentVarList.take(map.varCount).map { TextInputEditText(context).apply { setText(it) } }
            LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                fields.forEach { addView(it) }
                addView(MaterialButton(context).apply {
                    setText(android.R.string.ok)
                    setOnClickListener {
                        // The copy leaves currentVarList unchanged until the new array is
                        // assigned, and entries past varCount keep their names; with names [A, B,
                        // C, D] and fields "X", "  ", "Y" on a three-variable map, the result is
                        // [X, B, Y, D].
                        val names = map.currentVarList.copyOf()
                        fields.forEachIndexed { i, field -> field.text.toString().trim().let { if (it.isNotEmpty()) names[i] = it } }
                        map.currentVarList = names
                        fragment.viewModel.variables.value = names.toList()
                        KMapFragment.updateSolutionDefault(fragment, 0)
                        sheet.close()
                    }
                })
            }
        }
        sheet.show(fragment.childFragmentManager, "vs-dialog")
    }
}
