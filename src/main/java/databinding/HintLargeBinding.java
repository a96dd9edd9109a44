/*
 * Carries the views of the large hint layout in one object. It performs no inflation or lookup:
 * the constructor just stores views its caller has already resolved, all marked @NonNull, and
 * getRoot returns the root exactly as it was given.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Views of the large hint layout (R.layout.view_hint_large): title, text and a help WebView. */
public final class HintLargeBinding implements ViewBinding {
    @NonNull public final View root;
    @NonNull public final LinearLayout background;
    @NonNull public final ImageView imageIcon;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final TextView textMessage;
    @NonNull public final TextView textTitle;
    @NonNull public final WebView webViewText;

    /**
     * The arguments run background, icon, progress bar, message, title, web view; message and
     * title are both TextView, so swapping them in a positional call still compiles.
     */
    public HintLargeBinding(@NonNull View root, @NonNull LinearLayout background, @NonNull ImageView imageIcon, @NonNull ProgressBar progressBar, @NonNull TextView textMessage, @NonNull TextView textTitle, @NonNull WebView webViewText) {
        this.root = root;
        this.background = background;
        this.imageIcon = imageIcon;
        this.progressBar = progressBar;
        this.textMessage = textMessage;
        this.textTitle = textTitle;
        this.webViewText = webViewText;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
