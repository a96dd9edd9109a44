/*
 * Makes the Back key go back inside the help WebView while it has history; other keys, and Back
 * with no history, are passed to the root ScrollView's onKeyDown.
 */
package app.help;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

public final class HelpKeyListener implements View.OnKeyListener {
    public final HelpFragment fragment;

    public HelpKeyListener(HelpFragment helpFragment) {
        this.fragment = helpFragment;
    }

    @Override
    public final boolean onKey(View view, int i, KeyEvent keyEvent) {
        HelpFragment helpFragment = this.fragment;
        // Action 0 is ACTION_DOWN and key 4 is KEYCODE_BACK, so only the press goes back, one page
        // per tap.
        if (keyEvent.getAction() == 0) {
            Log.d("HelpFragment", "onCreateView: on back press");
            if (i == 4 && helpFragment.binding.webView.canGoBack()) {
                helpFragment.binding.webView.goBack();
                return true;
            }
        }
        // The root's result decides whether the key counts as consumed.
        return helpFragment.binding.root.onKeyDown(i, keyEvent);
    }
}
