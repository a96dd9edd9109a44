package app.ui.overlay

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
        // The inflated layout attaches its children to this frame, so the lookups below find them
        // here; this must run before any property is read.
        LayoutInflater.from(context).inflate(2131558440, this)
        this.firstImage = this.findViewById<ImageView>(2131362132)
        this.secondImage = this.findViewById<ImageView>(2131362130)
        this.bodyFrame = this.findViewById<View>(2131362123)
        this.thirdImage = this.findViewById<ImageView>(2131362124)
    }
}
