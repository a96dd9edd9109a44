package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Holds the views of the input screen; all fields are final and non-null once the constructor
 * returns.
 */
public final class InputScreenBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final Button cancelButton;
    @NonNull public final Button confirmButton;
    @NonNull public final MaterialButton primaryButton;
    @NonNull public final MaterialButton secondaryButton;
    @NonNull public final MaterialCardView cardOne;
    @NonNull public final MaterialCardView cardTwo;
    @NonNull public final MaterialCardView cardThree;
    @NonNull public final MaterialCardView cardFour;
    @NonNull public final ChipGroup chipGroup;
    @NonNull public final Chip chipOne;
    @NonNull public final Chip chipTwo;
    /**
     * toggleGroup and secondToggleGroup have the same type, so only the argument order tells them
     * apart.
     */
    @NonNull public final MaterialButtonToggleGroup toggleGroup;
    @NonNull public final TextInputEditText inputField;
    @NonNull public final ExtendedFloatingActionButton extendedFab;
    @NonNull public final ImageView imageOne;
    @NonNull public final ImageView imageTwo;
    @NonNull public final FrameLayout frameContainer;
    @NonNull public final LinearLayout linearContainer;
    @NonNull public final MaterialButtonToggleGroup secondToggleGroup;
    @NonNull public final NestedScrollView scrollContainer;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final Button actionButton1;
    @NonNull public final Button actionButton2;
    @NonNull public final Button actionButton3;
    @NonNull public final Button actionButton4;
    @NonNull public final Button actionButton5;
    @NonNull public final Button actionButton6;

    /**
     * Twenty-nine positional arguments, several with the same type (Button, MaterialCardView,
     * MaterialButtonToggleGroup), so the call site must keep exactly this order or views end up in
     * the wrong fields.
     */
    public InputScreenBinding(@NonNull ConstraintLayout root, @NonNull Button cancelButton, @NonNull Button confirmButton, @NonNull MaterialButton primaryButton, @NonNull MaterialButton secondaryButton, @NonNull MaterialCardView cardOne, @NonNull MaterialCardView cardTwo, @NonNull MaterialCardView cardThree, @NonNull MaterialCardView cardFour, @NonNull ChipGroup chipGroup, @NonNull Chip chipOne, @NonNull Chip chipTwo, @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull TextInputEditText inputField, @NonNull ExtendedFloatingActionButton extendedFab, @NonNull ImageView imageOne, @NonNull ImageView imageTwo, @NonNull FrameLayout frameContainer, @NonNull LinearLayout linearContainer, @NonNull MaterialButtonToggleGroup secondToggleGroup, @NonNull NestedScrollView scrollContainer, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull Button actionButton1, @NonNull Button actionButton2, @NonNull Button actionButton3, @NonNull Button actionButton4, @NonNull Button actionButton5, @NonNull Button actionButton6) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.cardFour = cardFour;
        this.chipGroup = chipGroup;
        this.chipOne = chipOne;
        this.chipTwo = chipTwo;
        this.toggleGroup = toggleGroup;
        this.inputField = inputField;
        this.extendedFab = extendedFab;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.frameContainer = frameContainer;
        this.linearContainer = linearContainer;
        this.secondToggleGroup = secondToggleGroup;
        this.scrollContainer = scrollContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton1 = actionButton1;
        this.actionButton2 = actionButton2;
        this.actionButton3 = actionButton3;
        this.actionButton4 = actionButton4;
        this.actionButton5 = actionButton5;
        this.actionButton6 = actionButton6;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
