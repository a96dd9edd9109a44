/*
 * Binds a keypad layout whose root is a LinearLayout. bind looks up 39 views by id into locals v0
 * to v38 and passes them with the root to the constructor. The final fields use generic names, and
 * the getters expose each one under a name that follows its layout id. For example, getBtn0
 * returns key1Button, which bind fills from btn_0. Digit numbering is offset by one: key1Button to
 * key9Button hold btn_0 to btn_8, and key0Button holds btn_9. Lookups are unchecked, so a missing
 * id leaves null.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButtonToggleGroup;

import almetix.haze.rensator.R;

public final class KeypadScreenBinding implements ViewBinding {
    @NonNull public final LinearLayout root;
    @NonNull public final MaterialButtonToggleGroup modeToggleGroup;
    @NonNull public final Button key1Button;
    @NonNull public final Button key2Button;
    @NonNull public final Button key3Button;
    @NonNull public final Button key4Button;
    @NonNull public final Button key5Button;
    @NonNull public final Button key6Button;
    @NonNull public final Button key7Button;
    @NonNull public final Button key8Button;
    @NonNull public final Button key9Button;
    @NonNull public final Button key0Button;
    @NonNull public final Button key10Button;
    @NonNull public final Button key11Button;
    @NonNull public final Button key12Button;
    @NonNull public final Button key13Button;
    @NonNull public final ImageButton backspaceButton;
    @NonNull public final Button key14Button;
    @NonNull public final Button key15Button;
    @NonNull public final Button key16Button;
    @NonNull public final Button key17Button;
    @NonNull public final Button key18Button;
    @NonNull public final Button key19Button;
    @NonNull public final Button key20Button;
    @NonNull public final Button key21Button;
    @NonNull public final Button key22Button;
    @NonNull public final Button key23Button;
    @NonNull public final Button key24Button;
    @NonNull public final Button key25Button;
    @NonNull public final Button key26Button;
    @NonNull public final TextView displayText;
    @NonNull public final FrameLayout displayFrame;
    @NonNull public final LinearLayout displayLayout;
    @NonNull public final TextView resultText;
    @NonNull public final HorizontalScrollView scrollView;
    @NonNull public final TextView statusText;
    @NonNull public final Button actionButton1;
    @NonNull public final Button actionButton2;
    @NonNull public final Button actionButton3;
    @NonNull public final Button actionButton4;

    /**
     * Arguments are positional across 40 parameters, most of them Buttons, so only the order picks
     * which view fills which field. backspaceButton is an ImageButton placed between key13Button
     * and key14Button. bind therefore passes btn_bksp (v15) there and btn_c (v16) to key14Button.
     */
    public KeypadScreenBinding(@NonNull LinearLayout root, @NonNull MaterialButtonToggleGroup modeToggleGroup, @NonNull Button key1Button, @NonNull Button key2Button, @NonNull Button key3Button, @NonNull Button key4Button, @NonNull Button key5Button, @NonNull Button key6Button, @NonNull Button key7Button, @NonNull Button key8Button, @NonNull Button key9Button, @NonNull Button key0Button, @NonNull Button key10Button, @NonNull Button key11Button, @NonNull Button key12Button, @NonNull Button key13Button, @NonNull ImageButton backspaceButton, @NonNull Button key14Button, @NonNull Button key15Button, @NonNull Button key16Button, @NonNull Button key17Button, @NonNull Button key18Button, @NonNull Button key19Button, @NonNull Button key20Button, @NonNull Button key21Button, @NonNull Button key22Button, @NonNull Button key23Button, @NonNull Button key24Button, @NonNull Button key25Button, @NonNull Button key26Button, @NonNull TextView displayText, @NonNull FrameLayout displayFrame, @NonNull LinearLayout displayLayout, @NonNull TextView resultText, @NonNull HorizontalScrollView scrollView, @NonNull TextView statusText, @NonNull Button actionButton1, @NonNull Button actionButton2, @NonNull Button actionButton3, @NonNull Button actionButton4) {
        this.root = root;
        this.modeToggleGroup = modeToggleGroup;
        this.key1Button = key1Button;
        this.key2Button = key2Button;
        this.key3Button = key3Button;
        this.key4Button = key4Button;
        this.key5Button = key5Button;
        this.key6Button = key6Button;
        this.key7Button = key7Button;
        this.key8Button = key8Button;
        this.key9Button = key9Button;
        this.key0Button = key0Button;
        this.key10Button = key10Button;
        this.key11Button = key11Button;
        this.key12Button = key12Button;
        this.key13Button = key13Button;
        this.backspaceButton = backspaceButton;
        this.key14Button = key14Button;
        this.key15Button = key15Button;
        this.key16Button = key16Button;
        this.key17Button = key17Button;
        this.key18Button = key18Button;
        this.key19Button = key19Button;
        this.key20Button = key20Button;
        this.key21Button = key21Button;
        this.key22Button = key22Button;
        this.key23Button = key23Button;
        this.key24Button = key24Button;
        this.key25Button = key25Button;
        this.key26Button = key26Button;
        this.displayText = displayText;
        this.displayFrame = displayFrame;
        this.displayLayout = displayLayout;
        this.resultText = resultText;
        this.scrollView = scrollView;
        this.statusText = statusText;
        this.actionButton1 = actionButton1;
        this.actionButton2 = actionButton2;
        this.actionButton3 = actionButton3;
        this.actionButton4 = actionButton4;
    }

    @Override
    public final View getRoot() {
        // Returns the LinearLayout passed to bind.
        return this.root;
    }

    // The layout's own view names (fragment_calculator ids), read by CalculatorFragment.
    public Button getBtn0() { return key1Button; }
    public Button getBtn1() { return key2Button; }
    public Button getBtn2() { return key3Button; }
    public Button getBtn3() { return key4Button; }
    public Button getBtn4() { return key5Button; }
    public Button getBtn5() { return key6Button; }
    public Button getBtn6() { return key7Button; }
    public Button getBtn7() { return key8Button; }
    public Button getBtn8() { return key9Button; }
    /**
     * Returns key0Button, which bind fills from btn_9. key9Button holds btn_8 and backs getBtn8.
     */
    public Button getBtn9() { return key0Button; }
    /**
     * Letters and operators follow the lookup order in bind. key10Button to key13Button hold
     * btn_a, btn_ac, btn_and and btn_b. key14Button onward resumes after the backspace with btn_c,
     * through key26Button with btn_xor.
     */
    public Button getBtnA() { return key10Button; }
    public Button getBtnAc() { return key11Button; }
    public Button getBtnAnd() { return key12Button; }
    public Button getBtnB() { return key13Button; }
    public Button getBtnC() { return key14Button; }
    public Button getBtnCl() { return key15Button; }
    public Button getBtnD() { return key16Button; }
    public Button getBtnDivide() { return key17Button; }
    public Button getBtnE() { return key18Button; }
    public Button getBtnEquals() { return key19Button; }
    public Button getBtnF() { return key20Button; }
    public Button getBtnMinus() { return key21Button; }
    public Button getBtnMultiply() { return key22Button; }
    public Button getBtnOr() { return key23Button; }
    public Button getBtnPlus() { return key24Button; }
    public Button getBtnPm() { return key25Button; }
    public Button getBtnXor() { return key26Button; }
    /**
     * This is the only key typed as ImageButton, filled from btn_bksp.
     */
    public ImageButton getBtnBksp() { return backspaceButton; }
    public MaterialButtonToggleGroup getBaseToggles() { return modeToggleGroup; }
    /**
     * These getters are backed by formula, layout_adview, layout_base_container, result and
     * text_convert_to. scrollView, from scroll_result, has no getter here and is read through its
     * field.
     */
    public TextView getFormula() { return displayText; }
    public FrameLayout getLayoutAdview() { return displayFrame; }
    public LinearLayout getLayoutBaseContainer() { return displayLayout; }
    public TextView getResult() { return resultText; }
    public TextView getTextConvertTo() { return statusText; }
    /**
     * The four base toggles fill actionButton1 to actionButton4 from toggle_base_bin,
     * toggle_base_dec, toggle_base_hex and toggle_base_oct, in that order.
     */
    public Button getToggleBaseBin() { return actionButton1; }
    public Button getToggleBaseDec() { return actionButton2; }
    public Button getToggleBaseHex() { return actionButton3; }
    public Button getToggleBaseOct() { return actionButton4; }

    @NonNull
    public static KeypadScreenBinding bind(@NonNull View rootView) {
        // Each generic lookup is cast to its local's type. A wrong widget class under an id throws
        // ClassCastException here, while a missing id gives null.
        MaterialButtonToggleGroup v0 = rootView.findViewById(R.id.base_toggles);
        Button v1 = rootView.findViewById(R.id.btn_0);
        Button v2 = rootView.findViewById(R.id.btn_1);
        Button v3 = rootView.findViewById(R.id.btn_2);
        Button v4 = rootView.findViewById(R.id.btn_3);
        Button v5 = rootView.findViewById(R.id.btn_4);
        Button v6 = rootView.findViewById(R.id.btn_5);
        Button v7 = rootView.findViewById(R.id.btn_6);
        Button v8 = rootView.findViewById(R.id.btn_7);
        Button v9 = rootView.findViewById(R.id.btn_8);
        Button v10 = rootView.findViewById(R.id.btn_9);
        Button v11 = rootView.findViewById(R.id.btn_a);
        Button v12 = rootView.findViewById(R.id.btn_ac);
        Button v13 = rootView.findViewById(R.id.btn_and);
        Button v14 = rootView.findViewById(R.id.btn_b);
        ImageButton v15 = rootView.findViewById(R.id.btn_bksp);
        Button v16 = rootView.findViewById(R.id.btn_c);
        Button v17 = rootView.findViewById(R.id.btn_cl);
        Button v18 = rootView.findViewById(R.id.btn_d);
        Button v19 = rootView.findViewById(R.id.btn_divide);
        Button v20 = rootView.findViewById(R.id.btn_e);
        Button v21 = rootView.findViewById(R.id.btn_equals);
        Button v22 = rootView.findViewById(R.id.btn_f);
        Button v23 = rootView.findViewById(R.id.btn_minus);
        Button v24 = rootView.findViewById(R.id.btn_multiply);
        Button v25 = rootView.findViewById(R.id.btn_or);
        Button v26 = rootView.findViewById(R.id.btn_plus);
        Button v27 = rootView.findViewById(R.id.btn_pm);
        Button v28 = rootView.findViewById(R.id.btn_xor);
        TextView v29 = rootView.findViewById(R.id.formula);
        FrameLayout v30 = rootView.findViewById(R.id.layout_adview);
        LinearLayout v31 = rootView.findViewById(R.id.layout_base_container);
        TextView v32 = rootView.findViewById(R.id.result);
        HorizontalScrollView v33 = rootView.findViewById(R.id.scroll_result);
        TextView v34 = rootView.findViewById(R.id.text_convert_to);
        Button v35 = rootView.findViewById(R.id.toggle_base_bin);
        Button v36 = rootView.findViewById(R.id.toggle_base_dec);
        Button v37 = rootView.findViewById(R.id.toggle_base_hex);
        Button v38 = rootView.findViewById(R.id.toggle_base_oct);
        // Casting rootView requires the layout's top view to be a LinearLayout. The locals follow
        // the constructor's parameter order one for one.
        return new KeypadScreenBinding((LinearLayout) rootView, v0, v1, v2, v3, v4, v5, v6, v7, v8, v9, v10, v11, v12, v13, v14, v15, v16, v17, v18, v19, v20, v21, v22, v23, v24, v25, v26, v27, v28, v29, v30, v31, v32, v33, v34, v35, v36, v37, v38);
    }
}
