/*
 * Returning false from shouldOverrideUrlLoading lets the WebView load each link itself instead of
 * passing it to another app. The page-start and page-finish callbacks show and hide the fragment's
 * loading bar after the default handling.
 */
package learn

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import almetix.haze.rensator.ui.learn.LearnFragment

/**
 * Keeps the learn pages inside the WebView and shows the loading indicator while a page loads.
 */
class LearnWebViewClient(val webView: WebView, val fragment: LearnFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = false

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        fragment.binding.progressBarLoading.visibility = View.VISIBLE
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        fragment.binding.progressBarLoading.visibility = View.GONE
    }
}
