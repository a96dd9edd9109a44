/*
 * Binds the nine child views of the dialog_save_share layout: two cards, one holding an image and
 * one a link text, and five action buttons for copying, saving and sharing. inflate inflates the
 * layout without attaching it, optionally adds it to parent, and hands the root to bind. bind
 * looks up each id and builds the instance only once all of them are found, so a caller never sees
 * a null field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import almetix.haze.rensator.R;

/** View binding of the save/share sheet's body (layout dialog_save_share). */
public final class DialogSaveShareBinding implements ViewBinding {
    public final LinearLayout root;
    public final Button buttonCopyLink;
    public final Button buttonSaveImage;
    public final Button buttonShareImage;
    public final Button buttonShareLink;
    public final Button buttonShareLinkImage;
    public final MaterialCardView cardImage;
    public final MaterialCardView cardLink;
    public final ImageView imageViewImage;
    public final TextView textShareLink;

    private DialogSaveShareBinding(LinearLayout root, Button buttonCopyLink, Button buttonSaveImage, Button buttonShareImage,
            Button buttonShareLink, Button buttonShareLinkImage, MaterialCardView cardImage, MaterialCardView cardLink,
            ImageView imageViewImage, TextView textShareLink) {
        this.root = root;
        this.buttonCopyLink = buttonCopyLink;
        this.buttonSaveImage = buttonSaveImage;
        this.buttonShareImage = buttonShareImage;
        this.buttonShareLink = buttonShareLink;
        this.buttonShareLinkImage = buttonShareLinkImage;
        this.cardImage = cardImage;
        this.cardLink = cardLink;
        this.imageViewImage = imageViewImage;
        this.textShareLink = textShareLink;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DialogSaveShareBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false here and calling addView separately keeps the returned view as the
        // inflated root; with attachToParent true, a null parent makes addView throw.
        View view = inflater.inflate(R.layout.dialog_save_share, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static DialogSaveShareBinding bind(View view) {
        int[] ids = {R.id.button_copy_link, R.id.button_save_image, R.id.button_share_image, R.id.button_share_link,
                R.id.button_share_link_image, R.id.card_image, R.id.card_link, R.id.image_view_image, R.id.text_share_link};
        View[] views = new View[ids.length];
        // Stops at the first missing id, for example in a layout without card_link, and throws
        // with that id's resource name instead of returning a binding.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // Indexes 0 to 8 match the ids list above: 0 to 4 are the buttons, 5 and 6 the cards, 7
        // the image and 8 the link text; view must be a LinearLayout or the first cast throws.
        return new DialogSaveShareBinding((LinearLayout) view, (Button) views[0], (Button) views[1], (Button) views[2],
                (Button) views[3], (Button) views[4], (MaterialCardView) views[5], (MaterialCardView) views[6],
                (ImageView) views[7], (TextView) views[8]);
    }
}
