/*
 * Serves a grid from a fixed array of prebuilt views: position i returns views[i] as it is,
 * convertView is ignored, and the count is the one passed in, so every position below count needs
 * a non-null view in the array.
 */
package handlers

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

/**
 * Grid adapter over views that are already built: cell i of the grid is views[i]. The SoP/PoS
 * table grid and the truth-table cells use it.
 */
class ViewsGridAdapter(private val count: Int, private val views: Array<out View?>, val kind: Int = 0) : BaseAdapter() {
    override fun getCount(): Int = count

    override fun getItem(position: Int): Any? = views[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View = views[position]!!
}
