/*
 * View binding for the learn layout. inflate inflates without attaching and adds the view to
 * parent itself when asked. bind then looks up the ad container, the loading bar and the web view
 * in that order, and fails on the first one it cannot find. The root is cast to ConstraintLayout,
 * so the layout's root must be one.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import almetix.haze.rensator.R;

/** View binding of the learn screen (layout fragment_learn). */
public final class LearnBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final FrameLayout adContainer;
    public final ProgressBar progressBarLoading;
    public final WebView webView;

    private LearnBinding(ConstraintLayout root, FrameLayout adContainer, ProgressBar progressBarLoading, WebView webView) {
        this.root = root;
        this.adContainer = adContainer;
        this.progressBarLoading = progressBarLoading;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static LearnBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root, not parent, and bind
        // needs that root; attachToParent requires a non-null parent.
        View view = inflater.inflate(R.layout.fragment_learn, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static LearnBinding bind(View view) {
        // id always holds the id being looked up, so the exception below names exactly the first
        // view that was not found.
        int id = R.id.ad_container;
        FrameLayout adContainer = ViewBindings.findChildViewById(view, id);
        if (adContainer != null) {
            id = R.id.progress_bar_loading;
            ProgressBar progressBarLoading = ViewBindings.findChildViewById(view, id);
            if (progressBarLoading != null) {
                id = R.id.web_view;
                WebView webView = ViewBindings.findChildViewById(view, id);
                if (webView != null) {
                    return new LearnBinding((ConstraintLayout) view, adContainer, progressBarLoading, webView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
