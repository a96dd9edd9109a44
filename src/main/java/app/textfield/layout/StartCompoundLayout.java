/*
 * A horizontal LinearLayout that holds a checkable start icon followed by a prefix text view,
 * placed at the start of a TextInputLayout. The constructor reads styled attributes through the
 * LocalSerializer's TypedArray: icon tint, tint mode, drawable, description, checkable flag,
 * minimum size and scale type, then prefix appearance, colour and text. It adds the icon first and
 * the prefix second. setStartIconDrawable shows or hides the icon, and a real change of icon
 * visibility re-pads the prefix and recomputes visibility. updateVisibility hides the whole
 * container when neither child shows, then calls textInputLayout.q(). onMeasure re-pads the prefix
 * on every measure pass.
 */
package app.textfield.layout;

import drawing.PorterDuffParser;

import icons.IconUtils;

import S.S_2;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.compat.PrefixTextView;

import rensator.ui.util.UiUtils;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import firestore.local.LocalSerializer;

import java.util.WeakHashMap;

public final class StartCompoundLayout extends LinearLayout {
    public boolean hintEnabled;
    public final TextInputLayout textInputLayout;
    public final CheckableImageButton startIconView;
    public final PrefixTextView prefixTextView;
    public View.OnLongClickListener longClickListener;
    public ColorStateList startIconTintList;
    public PorterDuff.Mode startIconTintMode;
    public int startIconMinSize;
    public ImageView.ScaleType startIconScaleType;
    public CharSequence prefixText;

    /**
     * The layout starts GONE, horizontal, wrap-content wide, match-parent high and gravity START.
     * The constructor's last call to updateVisibility decides whether it is shown.
     */
    public StartCompoundLayout(TextInputLayout textInputLayout2, LocalSerializer l) {
        super(textInputLayout2.getContext());
        textInputLayout = textInputLayout2;
        setVisibility(8);
        setOrientation(0);
        setLayoutParams(new FrameLayout.LayoutParams(-2, -1, 8388611));
        CheckableImageButton checkableImageButton =
                (CheckableImageButton)
                        LayoutInflater.from(getContext())
                                .inflate(
                                        2131558457 /* R.layout.material_textinput_prefix_icon_container */,
                                        this,
                                        false);
        startIconView = checkableImageButton;
        PrefixTextView prefixTextView2 = new PrefixTextView(getContext(), null);
        prefixTextView = prefixTextView2;
        // At a large font scale the icon's end margin is dropped to 0, and getOffsetWidth then
        // counts no margin.
        if (UiUtils.isLargeFontScale(getContext())) {
            ((ViewGroup.MarginLayoutParams) checkableImageButton.getLayoutParams()).setMarginEnd(0);
        }
        // longClickListener is still null at this point, so both rounds clear the icon's click and
        // long-click handling.
        View.OnLongClickListener onLongClickListener = longClickListener;
        checkableImageButton.setOnClickListener(null);
        IconUtils.setIconClickable(checkableImageButton, onLongClickListener);
        longClickListener = null;
        checkableImageButton.setOnLongClickListener(null);
        IconUtils.setIconClickable(checkableImageButton, null);
        TypedArray typedArray = (TypedArray) l.typedArray;
        // This is the attribute index for the prefix text appearance, used when styling the prefix
        // view below.
        int i = 60;
        // The tint list and tint mode are read before the drawable because setStartIconDrawable
        // applies these fields when it sets the icon.
        if (typedArray.hasValue(69)) {
            startIconTintList = UiUtils.getColorStateList(getContext(), l, 69);
        }
        if (typedArray.hasValue(70)) {
            startIconTintMode =
                    PorterDuffParser.parseTintMode(typedArray.getInt(70, -1), null);
        }
        if (typedArray.hasValue(66)) {
            setStartIconDrawable(l.getDrawable(66));
            if (typedArray.hasValue(65)) {
                CharSequence contentDescription = typedArray.getText(65);
                // The description is set only when it is a different reference from the current
                // one.
                if (startIconView.getContentDescription() != contentDescription) {
                    startIconView.setContentDescription(contentDescription);
                }
            }
            // The icon is checkable unless the attribute says otherwise.
            startIconView.setCheckable(typedArray.getBoolean(64, true));
        }
        // The minimum size falls back to the dimension resource. A negative size throws. Because
        // startIconMinSize starts at 0, a resolved size of 0 leaves the button's minimum width and
        // height untouched.
        int dimensionPixelSize = typedArray.getDimensionPixelSize(67, getResources().getDimensionPixelSize(2131165965 /* R.dimen.mtrl_min_touch_target_size */));
        if (dimensionPixelSize < 0) {
            throw new IllegalArgumentException("startIconSize cannot be less than 0");
        }
        if (dimensionPixelSize != startIconMinSize) {
            startIconMinSize = dimensionPixelSize;
            checkableImageButton.setMinimumWidth(dimensionPixelSize);
            checkableImageButton.setMinimumHeight(dimensionPixelSize);
        }
        if (typedArray.hasValue(68)) {
            ImageView.ScaleType scaleType = IconUtils.convertScaleType(typedArray.getInt(68, -1));
            startIconScaleType = scaleType;
            checkableImageButton.setScaleType(scaleType);
        }
        prefixTextView2.setVisibility(8);
        prefixTextView2.setId(2131362853 /* R.id.textinput_prefix_text */);
        prefixTextView2.setLayoutParams(
                new LinearLayout.LayoutParams(-2, -2));
        WeakHashMap weakHashMap = S_2.a;
        // Live region 1 is polite, so changes to the prefix text are announced without
        // interrupting other speech.
        prefixTextView2.setAccessibilityLiveRegion(1);
        prefixTextView2.setTextAppearance(typedArray.getResourceId(i, 0));
        if (typedArray.hasValue(61)) {
            prefixTextView2.setTextColor(l.getColorStateList(61));
        }
        // Empty text is stored as null so updateVisibility keeps the prefix hidden, but the raw
        // text is still put on the view.
        CharSequence text = typedArray.getText(59);
        prefixText = TextUtils.isEmpty(text) ? null : text;
        prefixTextView2.setText(text);
        updateVisibility();
        // The icon is added before the prefix so it sits at the start edge.
        addView(checkableImageButton);
        addView(prefixTextView2);
    }

    /**
     * The result is the container's start padding, plus the icon's measured width and end margin
     * when the icon is visible, plus the prefix's start padding. For example, with padding 0, a
     * 48-pixel icon, an 8-pixel margin and a prefix padding of 16, the result is 72. The width of
     * the prefix text itself is not included, and measured widths mean the value is only
     * meaningful after a measure pass.
     */
    public final int getOffsetWidth() {
        int start = 0;
        CheckableImageButton checkableImageButton = startIconView;
        if ((checkableImageButton.getVisibility() == 0)) {
            ViewGroup.LayoutParams layoutParams = checkableImageButton.getLayoutParams();
            int width = checkableImageButton.getMeasuredWidth() + ((ViewGroup.MarginLayoutParams) layoutParams).getMarginEnd();
            start = width;
        }
        WeakHashMap weakHashMap = S_2.a;
        return getPaddingStart() + start + prefixTextView.getPaddingStart();
    }

    /**
     * A non-null drawable is tinted with the stored list and mode, shown, and has its drawable
     * state refreshed. A null drawable hides the icon and clears its listeners and content
     * description.
     */
    public final void setStartIconDrawable(Drawable startIconDrawable) {
        CheckableImageButton startIconView2 = this.startIconView;
        startIconView2.setImageDrawable(startIconDrawable);
        if (startIconDrawable != null) {
            ColorStateList tintList = this.startIconTintList;
            PorterDuff.Mode tintMode = this.startIconTintMode;
            IconUtils.applyIconTint(textInputLayout, startIconView2, tintList, tintMode);
            setStartIconVisible(true);
            IconUtils.refreshIconDrawableState(textInputLayout, startIconView2, this.startIconTintList);
            return;
        }
        setStartIconVisible(false);
        View.OnLongClickListener onLongClickListener = longClickListener;
        startIconView2.setOnClickListener(null);
        IconUtils.setIconClickable(startIconView2, onLongClickListener);
        longClickListener = null;
        startIconView2.setOnLongClickListener(null);
        IconUtils.setIconClickable(startIconView2, null);
        if (startIconView2.getContentDescription() != null) {
            startIconView2.setContentDescription(null);
        }
    }

    public final void setStartIconVisible(boolean hasIcon) {
        CheckableImageButton checkableImageButton = startIconView;
        // The method does nothing unless the requested state differs from whether the icon is
        // currently VISIBLE.
        boolean changed = (checkableImageButton.getVisibility() == 0) != hasIcon;
        if (changed) {
            checkableImageButton.setVisibility(hasIcon ? 0 : 8);
            updatePrefixTextPadding();
            updateVisibility();
        }
    }

    /**
     * Nothing is done while the layout's EditText d is null.
     */
    public final void updatePrefixTextPadding() {
        EditText editText = textInputLayout.d;
        if (editText == null) {
            return;
        }
        // The prefix gets no start padding when the icon is visible; otherwise it copies the
        // EditText's start padding so it lines up with the text. Its top and bottom padding follow
        // the EditText's compound padding, and its end padding is the prefix-to-text spacing
        // resource.
        int startPaddingDefault = 0;
        if (!(startIconView.getVisibility() == 0)) {
            WeakHashMap weakHashMap = S_2.a;
            startPaddingDefault = editText.getPaddingStart();
        }
        int paddingTopDefault = editText.getCompoundPaddingTop();
        int textSize = getContext().getResources().getDimensionPixelSize(2131165793 /* R.dimen.material_input_text_to_prefix_suffix_padding */);
        int paddingBottomDefault = editText.getCompoundPaddingBottom();
        WeakHashMap weakHashMap = S_2.a;
        prefixTextView.setPaddingRelative(startPaddingDefault, paddingTopDefault, textSize, paddingBottomDefault);
    }

    public final void updateVisibility() {
        CharSequence charSequence = prefixText;
        // The prefix shows only when prefixText is non-null and hintEnabled is false, and the
        // container shows when the icon or the prefix does. For example, with no icon and prefix
        // "$", both show while hintEnabled is false, and both become GONE when hintEnabled is
        // true.
        int visibility = (!((charSequence == null || hintEnabled) ? false : true)) ? 8 : 0;
        int i2 = 0;
        setVisibility(((startIconView.getVisibility() != 0) && visibility != 0) ? 8 : 0);
        PrefixTextView prefixTextView2 = prefixTextView;
        if (visibility != 0) {
            i2 = 8;
        }
        prefixTextView2.setVisibility(i2);
        TextInputLayout textInputLayout2 = textInputLayout;
        textInputLayout2.q();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This runs after super so the prefix padding keeps following the EditText's current
        // padding.
        updatePrefixTextPadding();
    }
}
