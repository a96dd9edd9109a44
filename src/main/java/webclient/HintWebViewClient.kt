/*
 * Keeps every link tapped in a hint's page inside the same WebView.
 */
package webclient

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebViewClient of a HintView's help page: pages stay inside the hint (bundled asset pages are
 * loaded there), so a tapped link does not leave the app.
 */
class HintWebViewClient : WebViewClient() {
    /**
     * Returning false tells the WebView to load the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean = false
}
