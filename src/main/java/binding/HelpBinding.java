/*
 * Plain holder for the help sheet's views and a layout variant number. Unlike the other bindings
 * it does not implement ViewBinding, so callers use root directly.
 */
package binding;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import almetix.haze.views.HintView;

/**
 * View binding of the help sheet (layout fragment_help): the close button, the error hint, the
 * no-connection row, the loading indicator and the page's WebView. kind is the layout variant the
 * caller built it for (1 = help sheet).
 */
public final class HelpBinding {
    public final ScrollView root;
    public final Button button;
    public final HintView hintView;
    public final LinearLayout linearLayout;
    public final ProgressBar progressBar;
    public final WebView webView;
    public final int kind;

    /**
     * Stores each argument as given, with no lookups or null checks; the caller finds the views
     * before building it.
     */
    public HelpBinding(ScrollView root, Button button, HintView hintView, LinearLayout linearLayout, ProgressBar progressBar, WebView webView, int kind) {
        this.root = root;
        this.button = button;
        this.hintView = hintView;
        this.linearLayout = linearLayout;
        this.progressBar = progressBar;
        this.webView = webView;
        this.kind = kind;
    }
}
