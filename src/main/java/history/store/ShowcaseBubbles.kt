@file:JvmName("ShowcaseBubbles")

package history.store

import android.view.View
import com.elconfidencial.bubbleshowcase.BubbleShowCase

/**
 * Builds a tour bubble the way the Kotlin screens write it: title and message, then the optional
 * target view, the action run when the bubble is tapped, and the arrow position.
 */
fun ShowcaseBubble(
    title: String,
    message: String,
    target: View? = null,
    action: Function0<*>? = null,
    arrowPosition: BubbleShowCase.ArrowPosition? = null
): ShowcaseBubble = ShowcaseBubble(title, message, target, action, arrowPosition, 0)
