/*
 * Feeds a header row to an AdapterView, building a new centred TextView for each label on every
 * getView call. size counts the labels, and a null array gives zero. Kind 0 reports one extra
 * position, whose view is extra itself.
 */
package handlers

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.fragment.app.Fragment
import rensator.ui.util.UiUtils
import rensator.ui.util.UiUtils.Companion.dpToPx

/**
 * Header row of a table grid: one cell per label. Kind 0 (SoP/PoS) ends the row with [extra], the
 * view of the output column's header. Kind 1 (truth table) colours each header with [extra]'s
 * colour for that column (null for none), and its items are (label, colour) pairs.
 */
class TermGridAdapter(
    private val labels: Array<out String?>?,
    private val extra: Any?,
    private val fragment: Fragment,
    val kind: Int
) : BaseAdapter() {
    private val size = labels?.size ?: 0

    /**
     * For kind 0 with three labels the count is 4: positions 0 to 2 are labels and 3 is the output
     * header view.
     */
    override fun getCount(): Int = if (kind == 0) size + 1 else size

    override fun getItem(position: Int): Any? = if (kind == 0) {
        if (position < size) labels!![position] else extra
    } else {
        // Kind 1 reads extra as an array indexed by column, so it needs at least as many entries
        // as there are labels.
        Pair(labels!![position], (extra as Array<*>?)?.get(position))
    }

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        if (kind == 0 && position == size) return extra as View
        val textView = TextView(fragment.requireContext())
        textView.textSize = 16f
        textView.text = labels!![position]
        textView.setPadding(4, 4, 4, 4)
        textView.minimumWidth = 50
        textView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        // The height is 36 dp converted by dpToPx, so it scales with density, while the padding of
        // 4 and the minimum width of 50 are raw pixels.
        textView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 36.dpToPx())
        if (kind != 0) {
            val color = (extra as Array<*>?)?.get(position) as Int?
            if (color != null) {
                textView.setBackgroundColor(color)
                textView.setTextColor(Color.WHITE)
            }
        }
        return textView
    }
}
