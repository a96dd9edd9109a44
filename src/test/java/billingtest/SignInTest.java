/*
 * Drives MainActivity's account sign-in sheet through Robolectric, pressing its one primary button
 * step by step and checking the signed-in state that AppContainer and FirebaseAuth report.
 * openSheet opens the sheet from the account button and looks it up by its fragment tag, and next
 * fills whichever fields it is given before pressing on. Every test starts from reset(), and the
 * second test creates its own account, so no test needs an account or sign-in left by another.
 */
package billingtest;

import static billingtest.BillingTestHost.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.Button;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import almetix.haze.commons.ui.AuthenticateDialog;
import almetix.haze.rensator.R;
import almetix.haze.rensator.main.MainActivity;
import app.core.AppContainer;

/** Sign up, sign out, log in and reset password from MainActivity's account button. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Before
    public void setUp() {
        reset();
    }

    /**
     * idle() runs first so the queued fragment transaction from the click has happened before the
     * sheet is looked up by its tag.
     */
    private AuthenticateDialog openSheet(MainActivity main) {
        main.findViewById(R.id.authButton).performClick();
        idle();
        return (AuthenticateDialog) main.getSupportFragmentManager().findFragmentByTag("authenticate-dialog");
    }

    /** Presses the sheet's main button after filling the given fields (null = leave as is). */
    private void next(AuthenticateDialog sheet, String email, String name, String password) {
        if (email != null) sheet.binding.emailEditText.setText(email);
        if (name != null) sheet.binding.nameEditText.setText(name);
        if (password != null) sheet.binding.passwordEditText.setText(password);
        sheet.binding.primaryButton.performClick();
        // Idling after each press lets the sheet's queued work and callbacks finish before the
        // caller reads buttonState or a visibility.
        idle();
    }

    @Test
    public void signUpSignOutAndLogIn() {
        MainActivity main = start();
        Button account = main.findViewById(R.id.authButton);
        AuthenticateDialog sheet = openSheet(main);
        // An empty first press moves the sheet to its email step.
        next(sheet, null, null, null);
        assertEquals(View.VISIBLE, sheet.binding.emailLayout.getVisibility());
        // An address with no account yet leads to the CREATE_USER step, where the next press takes
        // a name and a password.
        next(sheet, "fay@example.com", null, null);
        assertEquals(AuthenticateDialog.ButtonState.CREATE_USER, sheet.buttonState);
        next(sheet, null, "Fay Lee", "secret123");
        assertTrue(AppContainer.getInstance().isSignedIn());
        assertEquals("Fay Lee", FirebaseAuth.getInstance().getCurrentUser().getDisplayName());
        // Once signed in, the same account button shows the logout text, and the next click on it
        // signs out instead of opening the sheet.
        assertEquals(main.getString(R.string.logout), account.getText().toString());

        account.performClick(); // signs out
        idle();
        assertFalse(AppContainer.getInstance().isSignedIn());

        sheet = openSheet(main);
        next(sheet, null, null, null);
        // The address registered above now has an account, so the same steps lead to LOG_IN rather
        // than CREATE_USER.
        next(sheet, "fay@example.com", null, null);
        assertEquals(AuthenticateDialog.ButtonState.LOG_IN, sheet.buttonState);
        next(sheet, null, null, "secret123");
        assertTrue(AppContainer.getInstance().isSignedIn());
    }

    @Test
    public void wrongPasswordFailsAndResetLinkIsSent() {
        // The account is made outside the UI and then signed out, so the sheet starts with a known
        // address and nobody signed in.
        signUp("gil@example.com", false);
        FirebaseAuth.getInstance().signOut();
        MainActivity main = start();
        AuthenticateDialog sheet = openSheet(main);
        next(sheet, null, null, null);
        next(sheet, "gil@example.com", null, null);
        next(sheet, null, null, "wrong-password");
        assertFalse(AppContainer.getInstance().isSignedIn());
        // A failed log-in keeps the user signed out and puts the sheet back on CONTINUE instead of
        // closing it.
        assertEquals(AuthenticateDialog.ButtonState.CONTINUE, sheet.buttonState);
        next(sheet, null, null, null); // back to the log-in step
        sheet.binding.resetPasswordButton.performClick();
        idle();
        // The confirmation is searched for as text anywhere in the dialog's view tree, so the test
        // does not depend on which view shows it.
        StringBuilder shown = new StringBuilder();
        collect(sheet.requireDialog().getWindow().getDecorView(), shown);
        assertTrue(shown.toString().contains("Password reset link sent"));
    }

    @Test
    public void googleSignInWithoutAnAccountStaysSignedOut() {
        MainActivity main = start();
        AuthenticateDialog sheet = openSheet(main);
        sheet.binding.googleSignInButton.performClick();
        idle();
        // The Google sign-in result is fed back by hand as RESULT_CANCELED with no data, and the
        // user must stay signed out.
        sheet.onActivityResult(1010, android.app.Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(AppContainer.getInstance().isSignedIn());
    }
}
