/*
 * Holds typed references to the views of the dialog_bottom_sheet layout, so callers can reach its
 * title, subtitle, content frame and two buttons without looking them up. An instance comes from
 * inflate, which inflates the layout and passes its root to bind, or from calling bind directly on
 * a view that is already inflated. bind resolves all six child ids before the private constructor
 * runs, so every field is non-null once an instance exists.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import almetix.haze.rensator.R;

/** View binding of the generic bottom sheet (layout dialog_bottom_sheet). */
public final class DialogBottomSheetBinding implements ViewBinding {
    public final LinearLayout root;
    public final Button buttonNegative;
    public final Button buttonPositive;
    public final LinearLayout layoutButtons;
    public final FrameLayout layoutDialogContent;
    public final TextView textDialogSubtitle;
    public final TextView textDialogTitle;

    private DialogBottomSheetBinding(LinearLayout root, Button buttonNegative, Button buttonPositive, LinearLayout layoutButtons,
            FrameLayout layoutDialogContent, TextView textDialogSubtitle, TextView textDialogTitle) {
        this.root = root;
        this.buttonNegative = buttonNegative;
        this.buttonPositive = buttonPositive;
        this.layoutButtons = layoutButtons;
        this.layoutDialogContent = layoutDialogContent;
        this.textDialogSubtitle = textDialogSubtitle;
        this.textDialogTitle = textDialogTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static DialogBottomSheetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach set to false and adds the view afterwards, so the returned root is
        // always the layout's own view rather than parent; parent must be non-null when
        // attachToParent is true.
        View view = inflater.inflate(R.layout.dialog_bottom_sheet, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static DialogBottomSheetBinding bind(View view) {
        int[] ids = {R.id.button_negative, R.id.button_positive, R.id.layout_buttons, R.id.layout_dialog_content,
                R.id.text_dialog_subtitle, R.id.text_dialog_title};
        View[] views = new View[ids.length];
        // Every id is required: the first one not found throws a NullPointerException naming its
        // resource, so a partial binding is never built.
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(ids[i])));
            }
        }
        // The casts follow the order of the ids array, so ids[0] becomes buttonNegative and ids[5]
        // becomes textDialogTitle; reordering one without the other misplaces views or fails a
        // cast, and the root itself must be a LinearLayout.
        return new DialogBottomSheetBinding((LinearLayout) view, (Button) views[0], (Button) views[1], (LinearLayout) views[2],
                (FrameLayout) views[3], (TextView) views[4], (TextView) views[5]);
    }
}
