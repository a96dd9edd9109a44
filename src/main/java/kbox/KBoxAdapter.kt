/*
 * Feeds the K-map grid from KMapView's currentViewsMap, turning a flat position into a row and
 * column through the map's column count, and always returns the existing cell view instead of a
 * recycled one. Each getView call refreshes the cell and installs a click handler that moves the
 * cell to its next value and notifies the map.
 */
package kbox

import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.BaseAdapter
import almetix.haze.rensator.ui.kmap.KMapView
import almetix.haze.rensator.ui.kmap.TermValue

/**
 * Adapter of the K-map's cell grid: cell i is the KBoxView at row i / columns, column i % columns
 * of the map. Tapping a cell gives it the next TermValue in the enum's order (SELECTED, DONT_CARE,
 * NONE, then SELECTED again) and reports the cell's term to the map's change listener.
 */
class KBoxAdapter(private val varCount: Int, private val kMapView: KMapView) : BaseAdapter() {
    override fun getCount(): Int = kMapView.rowCount * kMapView.columnCount

    /**
     * On a map with 4 columns, position 5 is row 5 / 4 = 1 and column 5 % 4 = 1.
     */
    override fun getItem(position: Int): Any = kMapView.currentViewsMap[position / kMapView.columnCount][position % kMapView.columnCount]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = kMapView.currentViewsMap[position / kMapView.columnCount][position % kMapView.columnCount]
        // The grid keeps its own flags in a cell's layout params, so a cell keeps the params it has.
        if (view.layoutParams == null) view.layoutParams = AbsListView.LayoutParams(kMapView.cellSize, kMapView.cellSize)
        view.updateView()
        view.setOnClickListener {
            val box = view.getMKBox()
            val values = TermValue.values()
            // The modulo wraps the last enum value back to ordinal 0, so repeated taps cycle
            // through every value.
            box.value = values[(box.value.ordinal + 1) % values.size]
            view.updateView()
            kMapView.onKBoxChangeListener?.invoke(box.term)
        }
        return view
    }
}
