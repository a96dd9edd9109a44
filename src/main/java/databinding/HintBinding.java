/*
 * Groups the four views of the small hint layout for a HintView. It does no inflation or lookup:
 * whoever constructs it supplies views already found, and the final fields keep exactly those
 * views for the binding's lifetime.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** Views of the small hint layout (R.layout.view_hint) inside a HintView. */
public final class HintBinding implements ViewBinding {
    @NonNull public final View root;
    @NonNull public final LinearLayout background;
    @NonNull public final ImageView imageIcon;
    @NonNull public final TextView textMessage;

    public HintBinding(@NonNull View root, @NonNull LinearLayout background, @NonNull ImageView imageIcon, @NonNull TextView textMessage) {
        this.root = root;
        this.background = background;
        this.imageIcon = imageIcon;
        this.textMessage = textMessage;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
