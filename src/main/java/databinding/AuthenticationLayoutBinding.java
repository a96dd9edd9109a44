/*
 * Holds the sign-in sheet's views under names for their roles. The constructor takes them under
 * their layout names and stores each one in its role field. It is a plain holder without getRoot,
 * so callers show root themselves.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.login.widget.LoginButton;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * The views of the sign-in sheet (layout fragment_authentication_layout), bound by
 * AuthenticateDialog.onCreateView.
 */
public final class AuthenticationLayoutBinding {
    public final ScrollView root;
    /** Back to the email step ("not you? try another email"); id email_login_button. */
    public final MaterialButton secondaryButton;
    /** The Facebook SDK's own login button, kept hidden; id facebook_login_button. */
    public final LoginButton facebookLoginButton;
    /** Sends the password-reset mail; id forget_password_button. */
    public final Button resetPasswordButton;
    /** Google sign-in; id google_sign_in. */
    public final Button googleSignInButton;
    /** Advances the email flow (continue, create account, log in); id btn_sign_in. */
    public final MaterialButton primaryButton;
    /** The visible Facebook button; id create_account_button. */
    public final Button facebookButton;
    /** The email form; id email_password. */
    public final LinearLayout formLayout;
    /**
     * emailEditText comes from the emailPasswordEdittext argument, passwordEditText from
     * signinPasswordEdittext and emailLayout from emailSigninLayout; the other fields keep their
     * arguments' names.
     */
    public final TextInputEditText emailEditText;
    public final TextInputEditText nameEditText;
    public final TextInputEditText passwordEditText;
    public final TextInputLayout nameLayout;
    public final TextInputLayout passwordLayout;
    public final TextInputLayout emailLayout;
    /** "Forgot password?", which shows the reset button; id sign_in_with_email. */
    public final TextView forgotPasswordText;

    /**
     * Arguments are matched by position, and several share a type: three Buttons, two
     * MaterialButtons, three edit texts and three layouts. Swapping two of them still compiles but
     * binds the wrong view to a field. For example, the seventh argument, createAccountButton,
     * becomes facebookButton.
     */
    public AuthenticationLayoutBinding(ScrollView root, MaterialButton emailLoginButton, LoginButton facebookLoginButton,
                                       Button forgetPasswordButton, Button googleSignIn, MaterialButton btnSignIn,
                                       Button createAccountButton, LinearLayout emailPassword,
                                       TextInputEditText emailPasswordEdittext, TextInputEditText nameEdittext,
                                       TextInputEditText signinPasswordEdittext, TextInputLayout nameLayout,
                                       TextInputLayout passwordLayout, TextInputLayout emailSigninLayout,
                                       TextView signInWithEmail) {
        this.root = root;
        this.secondaryButton = emailLoginButton;
        this.facebookLoginButton = facebookLoginButton;
        this.resetPasswordButton = forgetPasswordButton;
        this.googleSignInButton = googleSignIn;
        this.primaryButton = btnSignIn;
        this.facebookButton = createAccountButton;
        this.formLayout = emailPassword;
        this.emailEditText = emailPasswordEdittext;
        this.nameEditText = nameEdittext;
        this.passwordEditText = signinPasswordEdittext;
        this.nameLayout = nameLayout;
        this.passwordLayout = passwordLayout;
        this.emailLayout = emailSigninLayout;
        this.forgotPasswordText = signInWithEmail;
    }
}
