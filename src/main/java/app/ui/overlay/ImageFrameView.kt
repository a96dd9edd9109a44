/*
 * Inflates a layout into this frame and exposes three image views and one content view from it as
 * fields for callers to fill.
 */
package app.ui.overlay

import almetix.haze.rensator.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

class ImageFrameView(context: Context) : FrameLayout(context) {
    val firstImage: ImageView
    val secondImage: ImageView
    val bodyFrame: View
    val thirdImage: ImageView

    init {
        // Inflation must run before the lookups below, since findViewById only searches children
        // already attached to this frame.
        LayoutInflater.from(context).inflate(R.layout.custom_image_frame, this)
        this.firstImage = this.findViewById<ImageView>(R.id.content_image_top)
        this.secondImage = this.findViewById<ImageView>(R.id.content_image_middle)
        this.bodyFrame = this.findViewById<View>(R.id.content_frame)
        this.thirdImage = this.findViewById<ImageView>(R.id.content_image_back)
    }
}
