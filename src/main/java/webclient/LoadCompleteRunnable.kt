/*
 * Reveals a hint's loaded page and hides its loading bar; it is meant to be posted to the UI
 * thread, since views may only change there.
 */
package webclient

import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import almetix.haze.rensator.R
import almetix.haze.views.HintView

/**
 * Run on the UI thread when a hint's help page reports it has loaded: the page is shown and the
 * hint's loading bar is hidden.
 */
class LoadCompleteRunnable(private val webView: WebView, private val hintView: HintView) : Runnable {
    override fun run() {
        webView.visibility = View.VISIBLE
        // The ?. skips the bar when the hint has no view with that id.
        hintView.findViewById<ProgressBar>(R.id.progressBarLoading)?.visibility = View.GONE
    }
}
