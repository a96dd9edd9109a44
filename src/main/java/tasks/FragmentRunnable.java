/*
 * run switches on kind; only kind 16 does anything, and any other kind leaves the screen
 * untouched.
 */
package tasks;

import android.view.View;

import app.help.HelpFragment;

/**
 * UI work a fragment posts to the main thread; kind 16: the help sheet's page reported that it has
 * loaded, so the loading indicator goes away.
 */
public final class FragmentRunnable implements Runnable {
    public final Object fragment;
    public final int kind;

    public FragmentRunnable(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 16) {
            HelpFragment helpFragment = (HelpFragment) fragment;
            // With a null binding this step is skipped instead of throwing NullPointerException.
            if (helpFragment.binding != null) {
                helpFragment.binding.progressBar.setVisibility(View.GONE);
            }
        }
    }
}
