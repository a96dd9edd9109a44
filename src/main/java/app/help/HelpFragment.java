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

import bottomsheet.SheetDialog;
import bottomsheet.SheetDialogFragment;

import click.FragmentClickListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.protobuf.V_2;

import almetix.haze.rensator.R;
import almetix.haze.views.HintView;

import intrinsics.Intrinsics;

import views.ViewFinder;

import web.FragmentWebViewClient;

public final class HelpFragment extends SheetDialogFragment {
    public HelpBinding binding;
    public FrameLayout bottomSheetView;
    public BottomSheetBehavior<FrameLayout> bottomSheetBehavior;
    public String url = "";

    @Override
    public final Dialog C(Bundle bundle) {
        Dialog dialog = (SheetDialog) super.C(bundle);
        dialog.setOnShowListener(new DialogShowListener(this, 0));
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        boolean darkTheme = false;
        // Each required child is checked in turn; id holds the view currently being checked, so
        // the exception at the end names the first one that is missing.
        View inflate = layoutInflater.inflate(R.layout.fragment_help, viewGroup, false);
        int id = R.id.button;
        Button button = (Button) ViewFinder.findChildViewById(inflate, R.id.button);
        if (button != null) {
            id = R.id.dragLayout;
            if (((ConstraintLayout) ViewFinder.findChildViewById(inflate, R.id.dragLayout)) != null) {
                id = R.id.hint_view;
                HintView hintView = (HintView) ViewFinder.findChildViewById(inflate, R.id.hint_view);
                if (hintView != null) {
                    id = R.id.imageView2;
                    if (((ImageView) ViewFinder.findChildViewById(inflate, R.id.imageView2)) != null) {
                        id = R.id.linearLayout;
                        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildViewById(inflate, R.id.linearLayout);
                        if (linearLayout != null) {
                            id = R.id.progressBar;
                            ProgressBar progressBar = (ProgressBar) ViewFinder.findChildViewById(inflate, R.id.progressBar);
                            if (progressBar != null) {
                                id = R.id.textView;
                                if (((TextView) ViewFinder.findChildViewById(inflate, R.id.textView)) != null) {
                                    id = R.id.web_view;
                                    WebView webView = (WebView) ViewFinder.findChildViewById(inflate, R.id.web_view);
                                    if (webView != null) {
                                        this.binding = new HelpBinding((ScrollView) inflate, button, hintView, linearLayout, progressBar, webView, 1);
                                        // url must be set before the view is created. The theme
                                        // suffix is appended to it here, so every view creation
                                        // appends it again.
                                        String baseUrl = this.url;
                                        try {
                                            TypedValue typedValue = new TypedValue();
                                            // If the theme attribute resolves to the string
                                            // "dark", the page is asked for its dark theme.
                                            requireContext().getTheme().resolveAttribute(R.attr.theme_name, typedValue, true);
                                            darkTheme = Intrinsics.areEqual(typedValue.string, "dark");
                                        } catch (Exception unused) {
                                            // Without a theme name the light page is shown.
                                        }
                                        this.url = V_2.g(baseUrl, darkTheme ? "&theme=dark" : "");
                                        ((WebView) this.binding.webView).getSettings().setJavaScriptEnabled(true);
                                        ((WebView) this.binding.webView).loadUrl(this.url);
                                        ((WebView) this.binding.webView).addJavascriptInterface(new JsBridge(new ActionRunner(this, 0)), "Android");
                                        ((WebView) this.binding.webView).setWebViewClient(new FragmentWebViewClient(this, 1));
                                        ((WebView) this.binding.webView).setOnKeyListener(new HelpKeyListener(this));
                                        ((Button) this.binding.button).setOnClickListener(new FragmentClickListener(this, 6));
                                        ScrollView root = (ScrollView) this.binding.root;
                                        return root;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }
}
