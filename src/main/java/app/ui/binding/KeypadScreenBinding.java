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

/**
 * Holds one reference per view of the keypad screen so callers reach each widget through a field
 * instead of a lookup by id.
 */
public final class KeypadScreenBinding implements ViewBinding {
    /**
     * Every field is final and marked non-null, so a binding is only built once all its views
     * exist and is never re-pointed afterwards.
     */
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
    /**
     * key0Button sits between key9Button and key10Button here and in the constructor, so the
     * declaration order is not strictly numeric.
     */
    @NonNull public final Button key0Button;
    @NonNull public final Button key10Button;
    @NonNull public final Button key11Button;
    @NonNull public final Button key12Button;
    @NonNull public final Button key13Button;
    /**
     * backspaceButton is the only ImageButton among the keys and splits key13Button from
     * key14Button in the parameter list.
     */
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
     * Parameters are positional and many share the type Button, so swapping two arguments still
     * compiles and silently wires the wrong key.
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
        return this.root;
    }
}
