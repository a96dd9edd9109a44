/*
 * Overrides only onMeasure. While isExpanded, it measures against an effectively unlimited AT_MOST
 * height and pins its layout height to the result; otherwise it measures normally.
 */
package almetix.haze.rensator.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.GridView

/**
 * A GridView that, while [isExpanded], measures to the full height of all its rows, so it can sit
 * inside a scroll view and show every row.
 */
class ExpandableHeightGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GridView(context, attrs, defStyleAttr) {
    var isExpanded = true

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (isExpanded) {
            // The largest height a measure spec can carry, so every row is laid out.
            val expandSpec = View.MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, View.MeasureSpec.AT_MOST)
            super.onMeasure(widthMeasureSpec, expandSpec)
            // The layout params keep this height, and later setting isExpanded to false does not
            // restore the earlier value.
            layoutParams?.height = measuredHeight
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
