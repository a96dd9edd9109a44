/*
 * Watches one EditText inside a TextInputLayout and does its work only after each edit, since the
 * before-change and on-change hooks are empty. After an edit it calls the layout's u with the
 * inverse of O0, hands the new text to n when y is set and to v when G is set, and then compares
 * the EditText's line count with the count from the previous change. That count is first taken in
 * the constructor, so the first edit is measured against the text present when the watcher was
 * made.
 */
package app.textfield.layout;

import S.S_2;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

import java.util.WeakHashMap;

public final class EditTextWatcher implements TextWatcher {
    public final TextInputLayout layout;
    public final EditText editText;
    public int previousLineCount;

    public EditTextWatcher(TextInputLayout textInputLayout, EditText editText) {
        layout = textInputLayout;
        this.editText = editText;
        previousLineCount = editText.getLineCount();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        TextInputLayout layout = this.layout;
        layout.u(!layout.O0, false);
        if (layout.y) {
            layout.n(editable);
        }
        if (layout.G) {
            layout.v(editable);
        }
        EditText editText = this.editText;
        int lineCount = editText.getLineCount();
        if (lineCount != this.previousLineCount) {
            // Only a drop in line count resets the minimum height to the layout's H0, for example
            // going from 3 lines to 2; growing from 2 to 3 only records 3. The height is written
            // only when it differs from the current minimum.
            if (lineCount < this.previousLineCount) {
                WeakHashMap weakHashMap = S_2.a;
                int minimumHeight = editText.getMinimumHeight();
                int textInputMinHeight = layout.H0;
                if (minimumHeight != textInputMinHeight) {
                    editText.setMinimumHeight(textInputMinHeight);
                }
            }
            this.previousLineCount = lineCount;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
