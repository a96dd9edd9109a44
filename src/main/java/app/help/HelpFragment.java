/*
 * Shows a help web page inside a bottom sheet dialog. onCreateDialog attaches a DialogShowListener
 * that later fills the sheet frame and behavior fields here; onCreateView inflates the layout,
 * checks each required child view, builds the binding and sets up the WebView with JavaScript, an
 * "Android" bridge, a page client, a back-key handler and a button listener. The loaded address is
 * the "url" argument plus a dark-theme suffix when the theme asks for it. The public fields are
 * shared with the listener and callback classes in this package, which read and write them
 * directly.
 */
package app.help;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import binding.HelpBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import click.FragmentClickListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import almetix.haze.rensator.R;
import almetix.haze.views.HintView;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBindings;

import web.FragmentWebViewClient;

public final class HelpFragment extends BottomSheetDialogFragment {
    /**
     * Set in onCreateView; the key listener and the sheet callback read it, so they rely on the
     * view having been created.
     */
    public HelpBinding binding;
    /**
     * Null until the dialog is shown and DialogShowListener kind 0 fills it.
     */
    public FrameLayout bottomSheetView;
    /**
     * Null until onShow; BottomSheetStateCallback reads it to lock the sheet open.
     */
    public BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    /**
     * The final address loaded into the WebView, kept after onCreateView returns.
     */
    public String url = "";

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        // The cast requires the base class to return a BottomSheetDialog, which DialogShowListener
        // casts again in onShow.
        Dialog dialog = (BottomSheetDialog) super.onCreateDialog(bundle);
        dialog.setOnShowListener(new DialogShowListener(this, 0));
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Stays false unless the theme lookup below finds the exact name "dark".
        boolean darkTheme = false;
        View inflate = layoutInflater.inflate(R.layout.fragment_help, viewGroup, false);
        // id always names the view being checked, so the exception at the end reports the first
        // required view that is missing.
        int id = R.id.button;
        Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.button);
        if (button != null) {
            id = R.id.dragLayout;
            // This and some other views are only checked for presence and are not passed to the
            // binding.
            if (((ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.dragLayout)) != null) {
                id = R.id.hint_view;
                HintView hintView = (HintView) ViewBindings.findChildViewById(inflate, R.id.hint_view);
                if (hintView != null) {
                    id = R.id.imageView2;
                    if (((ImageView) ViewBindings.findChildViewById(inflate, R.id.imageView2)) != null) {
                        id = R.id.linearLayout;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.linearLayout);
                        if (linearLayout != null) {
                            id = R.id.progressBar;
                            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.progressBar);
                            if (progressBar != null) {
                                id = R.id.textView;
                                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView)) != null) {
                                    id = R.id.web_view;
                                    WebView webView = (WebView) ViewBindings.findChildViewById(inflate, R.id.web_view);
                                    if (webView != null) {
                                        this.binding = new HelpBinding((ScrollView) inflate, button, hintView, linearLayout, progressBar, webView, 1);
                                        // The page comes from the "url" argument, which a
                                        // recreated sheet keeps; the theme suffix is appended here.
                                        String baseUrl = requireArguments().getString("url", "");
                                        try {
                                            TypedValue typedValue = new TypedValue();
                                            requireContext().getTheme().resolveAttribute(R.attr.themeName, typedValue, true);
                                            // Only the exact string "dark" in the theme's
                                            // themeName attribute selects the dark page.
                                            darkTheme = Intrinsics.areEqual(typedValue.string, "dark");
                                        } catch (Exception unused) {
                                            // Without a theme name the light page is shown.
                                        }
                                        // For example a base ending in "?p=1" becomes
                                        // "?p=1&theme=dark"; the suffix starts with "&", so it
                                        // extends a query the base already has.
                                        this.url = baseUrl + (darkTheme ? "&theme=dark" : "");
                                        // JavaScript must be on for page script to reach the
                                        // bridge added next.
                                        this.binding.webView.getSettings().setJavaScriptEnabled(true);
                                        // Page script calling Android.loadComplete() runs
                                        // ActionRunner kind 0, which posts FragmentRunnable code
                                        // 16 on the UI thread.
                                        this.binding.webView.addJavascriptInterface(new JsBridge(new ActionRunner(this, 0)), "Android");
                                        this.binding.webView.loadUrl(this.url);
                                        this.binding.webView.setWebViewClient(new FragmentWebViewClient(this, 1));
                                        // Lets Back step through the WebView's history before it
                                        // leaves the page.
                                        this.binding.webView.setOnKeyListener(new HelpKeyListener(this));
                                        this.binding.button.setOnClickListener(new FragmentClickListener(this, 6));
                                        ScrollView root = this.binding.root;
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any required child is null; the resource name of id tells which one.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }
}
