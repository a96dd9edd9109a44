/*
 * Sends back presses to the learn screen's WebView history while it has pages to return to.
 */
package callbacks

import androidx.activity.OnBackPressedCallback
import almetix.haze.rensator.ui.learn.LearnFragment

/**
 * Back on the learn screen goes back inside the pages first; with no page to go back to, back
 * leaves the screen as usual.
 */
class BackPressCallback(val fragment: LearnFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val webView = fragment.binding.webView
        if (webView.canGoBack()) {
            webView.goBack()
            return
        }
        // Disabling first keeps the dispatcher from handing the re-sent press back to this
        // callback.
        isEnabled = false
        fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
    }
}
