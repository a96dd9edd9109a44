/*
 * Each entry function drops null bubbles, builds a Tour and calls next once to show the first
 * bubble. From then on the bubble's listener drives the tour: any of its four click callbacks
 * calls step, which runs the bubble's after action and then next. next and dismiss share index,
 * current and finished, and once finished is true next shows nothing more.
 */
package showcase

import android.app.Activity
import android.graphics.Color
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import com.elconfidencial.bubbleshowcase.BubbleShowCase
import com.elconfidencial.bubbleshowcase.BubbleShowCaseBuilder
import com.elconfidencial.bubbleshowcase.BubbleShowCaseListener
import history.store.ShowcaseBubble

/**
 * The first-visit tours of the tool screens: shows the given bubbles one after another, each over
 * its target view (scrolled into sight inside scrollView first), and returns the running tour,
 * which the screens keep on MainActivity.adController so it can be dismissed from there.
 */
object ShowcaseHelper {

    /** One running sequence of bubbles; a tap on the bubble or its surroundings goes on to the next. */
    class Tour(
        private val activity: Activity,
        private val color: Int,
        private val scrollView: View?,
        private val bubbles: List<ShowcaseBubble>
    ) {
        /**
         * -1 means nothing is shown yet; next raises it before reading bubbles, so the first
         * bubble shown is index 0.
         */
        var index = -1
            private set
        var current: BubbleShowCase? = null
            private set
        var finished = false
            private set

        internal fun next() {
            current?.dismiss()
            current = null
            // A tour that has already ended, or an activity on its way out, gets no further
            // bubble.
            if (finished || activity.isFinishing) {
                finished = true
                return
            }
            // Past the last bubble, e.g. index 3 of a 3-bubble list, the tour counts as finished.
            index++
            if (index >= bubbles.size) {
                finished = true
                return
            }
            val bubble = bubbles[index]
            // Scrolling comes before show, so the target is already in its new place when the
            // bubble is built.
            scrollTo(bubble.view)
            val listener = object : BubbleShowCaseListener {
                override fun onTargetClick(bubbleShowCase: BubbleShowCase) = step(bubble)
                override fun onCloseActionImageClick(bubbleShowCase: BubbleShowCase) = step(bubble)
                override fun onBackgroundDimClick(bubbleShowCase: BubbleShowCase) = step(bubble)
                override fun onBubbleClick(bubbleShowCase: BubbleShowCase) = step(bubble)
            }
            current = BubbleShowCaseBuilder(activity)
                .title(bubble.title)
                .description(bubble.description)
                .targetView(bubble.view)
                .arrowPosition(bubble.arrowPosition)
                .backgroundColor(color)
                .textColor(Color.WHITE)
                .listener(listener)
                .show()
        }

        private fun step(bubble: ShowcaseBubble) {
            // For a bubble that is not clickable every callback is ignored, and the tour does not
            // advance from it.
            if (!bubble.clickable) return
            // The bubble's own action (e.g. filling in a sample input) runs before the next one.
            bubble.after?.invoke()
            next()
        }

        /** Brings target into sight when it lies inside the screen's scrolling container. */
        private fun scrollTo(target: View?) {
            val container = scrollView as? ViewGroup ?: return
            if (target == null) return
            var parent = target.parent
            // Walks up the parents to confirm that target sits inside container; a target
            // elsewhere leaves the scroll untouched.
            while (parent != null && parent !== container) parent = parent.parent
            if (parent == null) return
            val rect = Rect()
            target.getDrawingRect(rect)
            container.offsetDescendantRectToMyCoords(target, rect)
            // Puts the target's top a third of the way down: top 900 in a 1200-high container
            // scrolls to 500, and a top of 400 or less scrolls to 0.
            container.scrollTo(0, maxOf(0, rect.top - container.height / 3))
        }

        fun dismiss() {
            finished = true
            current?.dismiss()
            current = null
        }
    }

    @JvmStatic
    fun showShowcase(activity: Activity, color: Int, scrollView: View?, bubbles: Array<out ShowcaseBubble?>): Tour {
        // Null entries are dropped here, so index counts only real bubbles.
        val tour = Tour(activity, color, scrollView, bubbles.filterNotNull())
        tour.next()
        return tour
    }

    @JvmStatic
    fun showTour(activity: Activity, color: Int, scrollView: View?, bubbles: Array<out ShowcaseBubble?>): Tour =
        showShowcase(activity, color, scrollView, bubbles)

    @JvmStatic
    fun showSequence(activity: Activity, color: Int, scrollView: View?, bubbles: Array<out ShowcaseBubble?>): Tour =
        showShowcase(activity, color, scrollView, bubbles)

    @JvmStatic
    fun show(activity: Activity, color: Int, scrollView: View?, vararg bubbles: ShowcaseBubble?): Tour =
        showShowcase(activity, color, scrollView, bubbles)

    @JvmStatic
    fun startShowcase(activity: Activity, color: Int, scrollView: View?, vararg bubbles: ShowcaseBubble?): Tour =
        showShowcase(activity, color, scrollView, bubbles)

    /** Ends a tour kept on MainActivity.adController; true when one was still showing. */
    @JvmStatic
    fun dismiss(tour: Any?): Boolean {
        // Anything other than a Tour, including null, returns false with no effect.
        val running = tour as? Tour ?: return false
        val wasShowing = !running.finished
        running.dismiss()
        return wasShowing
    }
}
