/*
 * Binds the fragment_obravio layout. inflate inflates it, optionally attaches it to the parent,
 * looks up 28 views by id into locals v0 to v27, and passes them in that order with the root to
 * the constructor. The getter methods give the final fields a second set of names, and many of
 * these differ from the field names. For example, getOptionsButton returns cancelButton, which
 * inflate fills from obravio_options. Nothing checks the lookups, so a missing id leaves a null in
 * its field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import almetix.haze.rensator.R;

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
     * Arguments are positional: local vN becomes argument N+2, after the root. For example, v18
     * from obravio_gate_toggles lands in secondToggleGroup (argument 20), and v11 from
     * obravio_form_toggles lands in toggleGroup (argument 13). Both are
     * MaterialButtonToggleGroups, so swapping them would still compile.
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
        // Returns the inflated layout's own root, not the parent.
        return this.root;
    }

    // The names the circuit generator screen (ObraVioFragment) reads these views by.
    public TextInputEditText getExpressionInput() { return inputField; }
    public ExtendedFloatingActionButton getGenerateFab() { return extendedFab; }
    /**
     * chipOne is filled from obravio_chip_combined and chipTwo from obravio_chip_labels, and
     * chipGroup from obravio_options_group holds them.
     */
    public Chip getCombinedGatesChip() { return chipOne; }
    public Chip getShowLabelsChip() { return chipTwo; }
    public ChipGroup getChipGroupOptions() { return chipGroup; }
    /**
     * cancelButton and confirmButton are filled from obravio_options and obravio_clear, which is
     * what these two names expose.
     */
    public Button getOptionsButton() { return cancelButton; }
    public Button getClearButton() { return confirmButton; }
    /**
     * primaryButton is filled from obravio_share_circuit.
     */
    public MaterialButton getShareButton() { return primaryButton; }
    public MaterialButton getSaveButton() { return secondaryButton; }
    /**
     * secondToggleGroup comes from obravio_gate_toggles, and toggleGroup from
     * obravio_form_toggles.
     */
    public MaterialButtonToggleGroup getGateToggleGroup() { return secondToggleGroup; }
    public MaterialButtonToggleGroup getFormToggleGroup() { return toggleGroup; }
    public Button getNandButton() { return actionButton4; }
    public Button getNorButton() { return actionButton6; }
    public Button getSopButton() { return actionButton3; }
    public Button getPosButton() { return actionButton5; }
    /**
     * cardOne to cardFour are filled in order from obravio_card_input, obravio_card_expression,
     * obravio_card_circuit and obravio_card_diagram, matching getInputCard to getDiagramCard.
     */
    public MaterialCardView getInputCard() { return cardOne; }
    public MaterialCardView getExpressionCard() { return cardTwo; }
    public MaterialCardView getCircuitCard() { return cardThree; }
    public MaterialCardView getDiagramCard() { return cardFour; }
    /**
     * getAdContainer and getAdLayout both return frameContainer, filled from obravio_ad_frame, so
     * either name reaches the same view.
     */
    public FrameLayout getAdContainer() { return frameContainer; }
    public FrameLayout getAdLayout() { return frameContainer; }
    public NestedScrollView getScrollView() { return scrollContainer; }

    @NonNull
    public static InputScreenBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.fragment_obravio, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        // Each lookup's generic result is cast to the local's declared type. A view of another
        // class under that id throws ClassCastException here, while a missing id gives null.
        Button v0 = rootView.findViewById(R.id.obravio_options);
        Button v1 = rootView.findViewById(R.id.obravio_clear);
        MaterialButton v2 = rootView.findViewById(R.id.obravio_share_circuit);
        MaterialButton v3 = rootView.findViewById(R.id.obravio_share_diagram);
        MaterialCardView v4 = rootView.findViewById(R.id.obravio_card_input);
        MaterialCardView v5 = rootView.findViewById(R.id.obravio_card_expression);
        MaterialCardView v6 = rootView.findViewById(R.id.obravio_card_circuit);
        MaterialCardView v7 = rootView.findViewById(R.id.obravio_card_diagram);
        ChipGroup v8 = rootView.findViewById(R.id.obravio_options_group);
        Chip v9 = rootView.findViewById(R.id.obravio_chip_combined);
        Chip v10 = rootView.findViewById(R.id.obravio_chip_labels);
        MaterialButtonToggleGroup v11 = rootView.findViewById(R.id.obravio_form_toggles);
        TextInputEditText v12 = rootView.findViewById(R.id.obravio_input);
        ExtendedFloatingActionButton v13 = rootView.findViewById(R.id.obravio_generate);
        ImageView v14 = rootView.findViewById(R.id.obravio_image_circuit);
        ImageView v15 = rootView.findViewById(R.id.obravio_image_diagram);
        FrameLayout v16 = rootView.findViewById(R.id.obravio_ad_frame);
        LinearLayout v17 = rootView.findViewById(R.id.obravio_locked);
        MaterialButtonToggleGroup v18 = rootView.findViewById(R.id.obravio_gate_toggles);
        NestedScrollView v19 = rootView.findViewById(R.id.obravio_scroll);
        TextView v20 = rootView.findViewById(R.id.obravio_title);
        TextView v21 = rootView.findViewById(R.id.obravio_subtitle);
        Button v22 = rootView.findViewById(R.id.toggle_common);
        Button v23 = rootView.findViewById(R.id.toggle_common_input);
        Button v24 = rootView.findViewById(R.id.toggle_nand);
        Button v25 = rootView.findViewById(R.id.toggle_nand_input);
        Button v26 = rootView.findViewById(R.id.toggle_nor);
        Button v27 = rootView.findViewById(R.id.toggle_nor_input);
        // The cast requires the layout's top view to be a ConstraintLayout.
        return new InputScreenBinding((ConstraintLayout) rootView, v0, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20, v21, v22, v23, v24, v25, v26, v27);
    }
}
