/*
 * Exposes loadComplete to page JavaScript; each call runs the wrapped ActionRunner once and
 * discards its result.
 */
package app.help;

import android.webkit.JavascriptInterface;

public final class JsBridge {
    public final ActionRunner runner;

    public JsBridge(ActionRunner runner) {
        this.runner = runner;
    }

    @JavascriptInterface
    public final void loadComplete() {
        this.runner.invoke();
    }
}
