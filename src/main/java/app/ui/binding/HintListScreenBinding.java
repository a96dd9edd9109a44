/*
 * Binds the views of the fragment_simplifier layout. inflate inflates it, optionally adds it to
 * the parent, finds 37 child views by id and passes them with the root to the constructor. It then
 * fills eleven more public fields one by one. The constructor's fields are final, while the extra
 * ones are plain public fields that only inflate populates. Each lookup is cast to its widget
 * type, so a missing id stays null while a view of another class throws ClassCastException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import almetix.haze.views.HintView;
import almetix.haze.rensator.R;

public final class HintListScreenBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final MaterialCardView cardOne;
    @NonNull public final MaterialCardView cardTwo;
    @NonNull public final MaterialCardView cardThree;
    @NonNull public final MaterialCardView cardFour;
    @NonNull public final MaterialCardView cardFive;
    @NonNull public final MaterialCardView cardSix;
    @NonNull public final MaterialCardView cardSeven;
    @NonNull public final View viewOne;
    @NonNull public final View viewTwo;
    @NonNull public final View viewThree;
    @NonNull public final TextInputEditText inputField;
    @NonNull public final ExtendedFloatingActionButton extendedFab;
    @NonNull public final HintView hintViewOne;
    @NonNull public final HintView hintViewTwo;
    @NonNull public final ImageView imageView;
    @NonNull public final AppCompatImageView appImageView;
    @NonNull public final TextInputLayout inputLayout;
    @NonNull public final MaterialButtonToggleGroup toggleGroup;
    @NonNull public final LinearLayout linearOne;
    @NonNull public final LinearLayout linearTwo;
    @NonNull public final FrameLayout frameContainer;
    @NonNull public final LinearLayout linearThree;
    @NonNull public final LinearLayout linearFour;
    @NonNull public final LinearLayout linearFive;
    @NonNull public final LinearLayout linearSix;
    @NonNull public final LinearLayout linearSeven;
    @NonNull public final LinearLayout linearEight;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final NestedScrollView scrollContainer;
    @NonNull public final TextView titleText;
    @NonNull public final TextView subtitleText;
    @NonNull public final TextView bodyText;
    @NonNull public final TextView footerText;
    @NonNull public final Button actionButton1;
    @NonNull public final Button actionButton2;
    @NonNull public final Button actionButton3;

    /**
     * Arguments are positional, and runs of them share a type: seven MaterialCardViews, eight
     * LinearLayouts with frameContainer between linearTwo and linearThree, and three Buttons at
     * the end. The caller's order alone decides which view lands in which field, and a swap
     * compiles without complaint.
     */
    public HintListScreenBinding(@NonNull ConstraintLayout root, @NonNull MaterialCardView cardOne, @NonNull MaterialCardView cardTwo, @NonNull MaterialCardView cardThree, @NonNull MaterialCardView cardFour, @NonNull MaterialCardView cardFive, @NonNull MaterialCardView cardSix, @NonNull MaterialCardView cardSeven, @NonNull View viewOne, @NonNull View viewTwo, @NonNull View viewThree, @NonNull TextInputEditText inputField, @NonNull ExtendedFloatingActionButton extendedFab, @NonNull HintView hintViewOne, @NonNull HintView hintViewTwo, @NonNull ImageView imageView, @NonNull AppCompatImageView appImageView, @NonNull TextInputLayout inputLayout, @NonNull MaterialButtonToggleGroup toggleGroup, @NonNull LinearLayout linearOne, @NonNull LinearLayout linearTwo, @NonNull FrameLayout frameContainer, @NonNull LinearLayout linearThree, @NonNull LinearLayout linearFour, @NonNull LinearLayout linearFive, @NonNull LinearLayout linearSix, @NonNull LinearLayout linearSeven, @NonNull LinearLayout linearEight, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull NestedScrollView scrollContainer, @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView bodyText, @NonNull TextView footerText, @NonNull Button actionButton1, @NonNull Button actionButton2, @NonNull Button actionButton3) {
        this.root = root;
        this.cardOne = cardOne;
        this.cardTwo = cardTwo;
        this.cardThree = cardThree;
        this.cardFour = cardFour;
        this.cardFive = cardFive;
        this.cardSix = cardSix;
        this.cardSeven = cardSeven;
        this.viewOne = viewOne;
        this.viewTwo = viewTwo;
        this.viewThree = viewThree;
        this.inputField = inputField;
        this.extendedFab = extendedFab;
        this.hintViewOne = hintViewOne;
        this.hintViewTwo = hintViewTwo;
        this.imageView = imageView;
        this.appImageView = appImageView;
        this.inputLayout = inputLayout;
        this.toggleGroup = toggleGroup;
        this.linearOne = linearOne;
        this.linearTwo = linearTwo;
        this.frameContainer = frameContainer;
        this.linearThree = linearThree;
        this.linearFour = linearFour;
        this.linearFive = linearFive;
        this.linearSix = linearSix;
        this.linearSeven = linearSeven;
        this.linearEight = linearEight;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.scrollContainer = scrollContainer;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.footerText = footerText;
        this.actionButton1 = actionButton1;
        this.actionButton2 = actionButton2;
        this.actionButton3 = actionButton3;
    }

    @Override
    public final View getRoot() {
        // Returns the inflated layout's own root, not the parent it may have been added to.
        return this.root;
    }

    /** The views the Simplifier screen's callers name beyond the ones above. */
    public MaterialCardView adCard;
    public FrameLayout adLayout;
    /**
     * Looked up under R.id.recycler, a separate id from recyclerView's R.id.recyclerView, so the
     * two fields can hold different views.
     */
    public RecyclerView recycler;
    public TextView resultText;
    public View resultLayout;
    public View resultHeader;
    public View tableLayout;
    public View actionsLayout;
    public View placeholderLayout;
    public View errorLayout;
    /**
     * findViewById's generic result is cast to HintView on assignment, so a different widget under
     * errorCard's id throws ClassCastException in inflate.
     */
    public HintView errorCard;

    /**
     * Inflates with attachToRoot false, so the returned view is the layout's root rather than
     * parent. When attachToParent is true, it then adds that root to parent itself, so parent must
     * be non-null in that case. When attachToParent is false, parent may still supply layout
     * params during inflation.
     */
    public static HintListScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_simplifier, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // The last three Buttons come from toggle_input_boolean, toggle_input_logic and
        // toggle_input_terms. They fill actionButton1 to actionButton3 in that order. Each
        // explicit cast matches its parameter's type, and a null result passes a cast unchanged.
        HintListScreenBinding binding = new HintListScreenBinding((ConstraintLayout) view, (MaterialCardView) view.findViewById(R.id.cardOne), (MaterialCardView) view.findViewById(R.id.cardTwo), (MaterialCardView) view.findViewById(R.id.cardThree), (MaterialCardView) view.findViewById(R.id.cardFour), (MaterialCardView) view.findViewById(R.id.cardFive), (MaterialCardView) view.findViewById(R.id.cardSix), (MaterialCardView) view.findViewById(R.id.cardSeven), view.findViewById(R.id.viewOne), view.findViewById(R.id.viewTwo), view.findViewById(R.id.viewThree), (TextInputEditText) view.findViewById(R.id.inputField), (ExtendedFloatingActionButton) view.findViewById(R.id.extendedFab), (HintView) view.findViewById(R.id.hintViewOne), (HintView) view.findViewById(R.id.hintViewTwo), (ImageView) view.findViewById(R.id.imageView), (AppCompatImageView) view.findViewById(R.id.appImageView), (TextInputLayout) view.findViewById(R.id.inputLayout), (MaterialButtonToggleGroup) view.findViewById(R.id.toggleGroup), (LinearLayout) view.findViewById(R.id.linearOne), (LinearLayout) view.findViewById(R.id.linearTwo), (FrameLayout) view.findViewById(R.id.frameContainer), (LinearLayout) view.findViewById(R.id.linearThree), (LinearLayout) view.findViewById(R.id.linearFour), (LinearLayout) view.findViewById(R.id.linearFive), (LinearLayout) view.findViewById(R.id.linearSix), (LinearLayout) view.findViewById(R.id.linearSeven), (LinearLayout) view.findViewById(R.id.linearEight), (ProgressBar) view.findViewById(R.id.progressBar), (RecyclerView) view.findViewById(R.id.recyclerView), (NestedScrollView) view.findViewById(R.id.scrollContainer), (TextView) view.findViewById(R.id.titleText), (TextView) view.findViewById(R.id.subtitleText), (TextView) view.findViewById(R.id.bodyText), (TextView) view.findViewById(R.id.footerText), (Button) view.findViewById(R.id.toggle_input_boolean), (Button) view.findViewById(R.id.toggle_input_logic), (Button) view.findViewById(R.id.toggle_input_terms));
        // These fields are not constructor parameters, so they are assigned after construction.
        // adCard is typed MaterialCardView, adLayout FrameLayout, recycler RecyclerView,
        // resultText TextView, errorCard HintView, and the rest plain View.
        binding.adCard = view.findViewById(R.id.adCard);
        binding.adLayout = view.findViewById(R.id.adLayout);
        binding.recycler = view.findViewById(R.id.recycler);
        binding.resultText = view.findViewById(R.id.resultText);
        binding.resultLayout = view.findViewById(R.id.resultLayout);
        binding.resultHeader = view.findViewById(R.id.resultHeader);
        binding.tableLayout = view.findViewById(R.id.tableLayout);
        binding.actionsLayout = view.findViewById(R.id.actionsLayout);
        binding.placeholderLayout = view.findViewById(R.id.placeholderLayout);
        binding.errorLayout = view.findViewById(R.id.errorLayout);
        binding.errorCard = view.findViewById(R.id.errorCard);
        return binding;
    }
}
