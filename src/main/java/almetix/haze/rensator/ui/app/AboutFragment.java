package almetix.haze.rensator.ui.app;

import about.LearnBinding;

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

/**
 * Screen showing the app version and three buttons, each handled by AboutClickListener with its
 * own index.
 */
public final class AboutFragment extends Fragment {
    public LearnBinding binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every required child is looked up in turn. The first one absent stops the chain, and its
        // id is named in the exception.
        View inflate = getLayoutInflater().inflate(2131558464, container, false);
        // missingId is updated before each lookup, so that when a lookup fails it holds the id of
        // the view that was missing.
        int missingId = 2131361813;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131361813);
        if (textView != null) {
            missingId = 2131362033;
            Button button = (Button) ViewBindings.findChildViewById(inflate, 2131362033);
            if (button != null) {
                missingId = 2131362034;
                Button button2 = (Button) ViewBindings.findChildViewById(inflate, 2131362034);
                if (button2 != null) {
                    missingId = 2131362040;
                    Button button3 = (Button) ViewBindings.findChildViewById(inflate, 2131362040);
                    if (button3 != null) {
                        missingId = 2131362291;
                        // The image and text views are checked for presence but not kept. The
                        // layout must still contain them, or inflation fails here.
                        if (((ShapeableImageView) ViewBindings.findChildViewById(inflate, 2131362291)) != null) {
                            missingId = 2131362297;
                            if (((ShapeableImageView) ViewBindings.findChildViewById(inflate, 2131362297)) != null) {
                                missingId = 2131362812;
                                if (((TextView) ViewBindings.findChildViewById(inflate, 2131362812)) != null) {
                                    missingId = 2131362814;
                                    if (((TextView) ViewBindings.findChildViewById(inflate, 2131362814)) != null) {
                                        missingId = 2131362817;
                                        if (((TextView) ViewBindings.findChildViewById(inflate, 2131362817)) != null) {
                                            missingId = 2131362818;
                                            if (((TextView) ViewBindings.findChildViewById(inflate, 2131362818)) != null) {
                                                RelativeLayout root = (RelativeLayout) inflate;
                                                // The trailing 3 is passed through to LearnBinding
                                                // unchanged.
                                                this.binding = new LearnBinding(root, textView, button, button2, button3, 3);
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
        // This is reached only when some lookup returned null. The resource name makes the failing
        // layout entry readable in the crash.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(missingId)));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Captured before super is called. It stays non-null here because onCreateView either sets
        // it or throws.
        LearnBinding binding = this.binding;
        super.onViewCreated(view, savedInstanceState);
        // A version lookup failure only leaves the version text unset. The buttons are still wired
        // below.
        try {
            PackageInfo packageInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
            LearnBinding binding2 = this.binding;
            ((TextView) binding2.versionText).setText("Version : " + packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ((Button) binding.firstButton).setOnClickListener(new AboutClickListener(this, 0));
        ((Button) binding.secondButton).setOnClickListener(new AboutClickListener(this, 1));
        ((Button) binding.thirdButton).setOnClickListener(new AboutClickListener(this, 2));
    }
}
