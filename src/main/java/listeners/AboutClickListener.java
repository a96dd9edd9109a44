/*
 * One listener class serves all About buttons, and each instance is fixed to an index when it is
 * built. onClick gets a context from the fragment, then either starts an ACTION_VIEW intent for a
 * web page or opens the feedback dialog tagged with the screen name.
 */
package listeners;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import almetix.haze.rensator.ext.FeedbackDialog;
import almetix.haze.rensator.ui.app.AboutFragment;

/**
 * The About screen's buttons: 0 opens the app's website, 1 its store page to rate it, and any
 * other index the feedback form.
 */
public final class AboutClickListener implements View.OnClickListener {
    public final AboutFragment fragment;
    public final int index;

    public AboutClickListener(AboutFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Context context = fragment.requireContext();
        switch (index) {
            case 0:
                fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://homepage.example")));
                break;
            case 1:
                // The store link is built from the running package name, so it points at the
                // listing of whatever package is installed.
                fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
                break;
            default:
                FeedbackDialog.show(context, 0f, "About");
                break;
        }
    }
}
