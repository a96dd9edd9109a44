/*
 * Shows the About screen. onCreateView inflates fragment_about, checks that every required child
 * view exists and wraps the root, the version text and three buttons in an AboutBinding stored on
 * the fragment. onViewCreated then relies on that field, fills the version line from the package
 * manager and attaches an AboutClickListener to each button, so the binding is usable only after
 * onCreateView has returned without throwing.
 */
package almetix.haze.rensator.ui.app;

import about.AboutBinding;

import almetix.haze.rensator.R;
import androidx.viewbinding.ViewBindings;

import listeners.AboutClickListener;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.imageview.ShapeableImageView;

public final class AboutFragment extends Fragment {
    public AboutBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = getLayoutInflater().inflate(R.layout.fragment_about, container, false);
        // missingId is updated before each lookup, so when a lookup returns null the thrown
        // exception names exactly the view that was absent.
        int missingId = R.id.about_version_text;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.about_version_text);
        if (textView != null) {
            missingId = R.id.button_about_first;
            Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.button_about_first);
            if (button != null) {
                missingId = R.id.button_about_second;
                Button button2 = (Button) ViewBindings.findChildViewById(inflate, R.id.button_about_second);
                if (button2 != null) {
                    missingId = R.id.button_about_third;
                    Button button3 = (Button) ViewBindings.findChildViewById(inflate, R.id.button_about_third);
                    if (button3 != null) {
                        missingId = R.id.image_developer;
                        // The two images and four text views are only checked for presence; none
                        // of them goes into the binding.
                        if (((ShapeableImageView) ViewBindings.findChildViewById(inflate, R.id.image_developer)) != null) {
                            missingId = R.id.image_logo;
                            if (((ShapeableImageView) ViewBindings.findChildViewById(inflate, R.id.image_logo)) != null) {
                                missingId = R.id.textView18;
                                if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView18)) != null) {
                                    missingId = R.id.textView2;
                                    if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView2)) != null) {
                                        missingId = R.id.textView22;
                                        if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView22)) != null) {
                                            missingId = R.id.textView23;
                                            if (((TextView) ViewBindings.findChildViewById(inflate, R.id.textView23)) != null) {
                                                // The cast requires the layout's root to be a
                                                // RelativeLayout; any other root type throws
                                                // ClassCastException here.
                                                RelativeLayout root = (RelativeLayout) inflate;
                                                // The trailing 3 is passed through to AboutBinding
                                                // unchanged.
                                                this.binding = new AboutBinding(root, textView, button, button2, button3, 3);
                                                return root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName gives the package:type/entry form, so
        // a missing second button yields a message ending in ":id/button_about_second".
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Read before super.onViewCreated; the field was set in onCreateView, so it is the same
        // object as binding2 below.
        AboutBinding binding = this.binding;
        super.onViewCreated(view, savedInstanceState);
        try {
            // Flags 0 requests only basic package data. Any failure, including
            // NameNotFoundException, is caught and logged, which leaves the version text as the
            // layout defines it and still lets the buttons be wired below.
            PackageInfo packageInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
            AboutBinding binding2 = this.binding;
            binding2.versionText.setText("Version : " + packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The index 0, 1 or 2 is the only thing that tells the three listeners apart; each also
        // receives this fragment.
        binding.firstButton.setOnClickListener(new AboutClickListener(this, 0));
        binding.secondButton.setOnClickListener(new AboutClickListener(this, 1));
        binding.thirdButton.setOnClickListener(new AboutClickListener(this, 2));
    }
}
