/*
 * Keeps web pages loading inside their own WebView. For the help sheet only, it turns a failed
 * main-page load into visible feedback on the HelpFragment's binding. The kind value, fixed at
 * construction, decides how the untyped fragment field is used.
 */
package web;

import android.os.Build;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.help.HelpFragment;

/**
 * WebView client of a fragment's web page; kind 1: the help sheet. Links stay inside the sheet; a
 * failed load hides the loading indicator and shows the no-connection row (host not found) or the
 * error hint.
 */
public final class FragmentWebViewClient extends WebViewClient {
    public final Object fragment;
    public final int kind;

    public FragmentWebViewClient(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load the link itself instead of handing it to another
        // app.
        return false;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only a failure of the page itself counts, not of one of its resources.
        if (kind != 1 || (request != null && !request.isForMainFrame())) {
            return;
        }
        // With kind 1 the fragment must be a HelpFragment, or this cast throws a
        // ClassCastException.
        HelpFragment helpFragment = (HelpFragment) fragment;
        // Without a binding there are no views to update.
        if (helpFragment.binding == null) {
            return;
        }
        helpFragment.binding.progressBar.setVisibility(View.GONE);
        // The error code needs API 23. A host-lookup failure shows the no-connection row and skips
        // the hint.
        if (Build.VERSION.SDK_INT >= 23 && error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP) {
            helpFragment.binding.linearLayout.setVisibility(View.VISIBLE);
            return;
        }
        helpFragment.binding.hintView.setVisibility(View.VISIBLE);
        // Older versions get only the fixed message, without description or code.
        String detail = Build.VERSION.SDK_INT >= 23 ? "\n" + error.getDescription() + "\nCode : " + error.getErrorCode() : "";
        helpFragment.binding.hintView.setMessage("Error while loading help" + detail);
    }
}
