/*
 * Lets the keyboard's action key submit the authentication form. On action id 2
 * (EditorInfo.IME_ACTION_GO) it hides the soft keyboard from whatever view has focus, then runs
 * the dialog's primary-button click handler.
 */
package app.billing;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import almetix.haze.commons.ui.AuthenticateDialog;

public final class AuthEditorActionListener implements TextView.OnEditorActionListener {
    public final AuthenticateDialog dialog;

    public AuthEditorActionListener(AuthenticateDialog authenticateDialog) {
        this.dialog = authenticateDialog;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        AuthenticateDialog authenticateDialog = this.dialog;
        authenticateDialog.getClass();
        // Other actions return false so the TextView applies its default handling.
        if (i != 2) {
            return false;
        }
        // Hiding the keyboard is best effort; any exception is printed and the form is still
        // submitted below.
        try {
            View currentFocus = authenticateDialog.requireDialog().getCurrentFocus();
            if (currentFocus != null) {
                ((InputMethodManager) authenticateDialog.getActivity().getSystemService("input_method")).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        authenticateDialog.onClick(authenticateDialog.binding.primaryButton);
        return true;
    }
}
