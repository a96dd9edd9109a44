/*
 * Shows a bottom-sheet login form and signs the user in through Firebase with Google, Facebook, or
 * email and password. The email path is a small state machine: buttonState decides what a click on
 * the primary button does. It moves from showing the email field, to asking Firebase which sign-in
 * methods that email has, to either logging in or creating an account, and the visible views and
 * button text change at each step. Google sign-in returns through onActivityResult under request
 * code 1010, and Facebook through the shared callbackManager; Google and email outcomes end in
 * handleUser. onCreateView must run before onViewCreated and onClick, since both read the binding
 * it builds.
 */
package almetix.haze.commons.ui;

import android.animation.LayoutTransition;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.CallbackManager;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.SignInMethodQueryResult;
import com.google.firebase.auth.UserProfileChangeRequest;

import java.util.List;

import app.core.AppContainer;
import app.billing.DismissListener;
import app.billing.AuthEditorActionListener;
import app.help.DialogShowListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.snackbar.Snackbar;
import androidx.transition.TransitionManager;
import databinding.AuthenticationLayoutBinding;
import facebookcallback.FacebookLoginCallback;
import almetix.haze.commons.R;
import premium.LearnBinding;
import androidx.viewbinding.ViewBindings;

/** A {@code DialogFragment} that displays a login screen and handles the authentication.
 */

public class AuthenticateDialog extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * The step of the email flow that onClick's switch acts on. LOGGING_IN and CREATING_PROFILE
     * have no case there, so primary-button clicks are ignored while a login or sign-up request is
     * in flight, until something else sets buttonState.
     */
    public enum ButtonState{
        SIGN_IN_WITH_EMAIL,
        CONTINUE,
        CREATE_USER,
        LOG_IN,
        LOGGING_IN,
        CREATING_PROFILE
    }

    /**
     * Built in onCreateView and null before that, so onViewCreated and onClick depend on it having
     * run first.
     */
    public AuthenticationLayoutBinding binding;
    /**
     * Starts at SIGN_IN_WITH_EMAIL, so the first primary click only reveals the email field;
     * handleUser checks this same value to tell whether the email form has been opened.
     */
    public ButtonState buttonState = ButtonState.SIGN_IN_WITH_EMAIL;
    /**
     * Never assigned in this class; when set from outside, onClick animates each click's view
     * changes inside it.
     */
    public FrameLayout transitionLayout = null;
    /**
     * Refreshed from binding at the start of each onClick, so both are null until the first click.
     */
    public MaterialButton primaryButton, secondaryButton;
    /**
     * Optional; called only after a successful sign-in has closed the dialog.
     */
    public DismissListener dismissListener;

    //for social.
    public final CallbackManager callbackManager = CallbackManager.Factory.create();

    @NonNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // BottomSheetDialogFragment builds a BottomSheetDialog, so the cast holds; the show
        // listener is attached before the dialog is returned so it is in place for the first show.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new DialogShowListener(this, 3));
        return dialog;
    }

    /**
     * Exchanges the Google account's ID token for a Firebase credential, with null as the access
     * token, and signs in with it. The result goes to handleUser either way: the signed-in user on
     * success, null on failure.
     */
    public final void firebaseAuthWithGoogle(@NonNull GoogleSignInAccount acct) {

        Log.d("AuthenticateDialog", "firebaseAuthWithGoogle:" + acct.getId());

        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        AppContainer.getInstance().auth.signInWithCredential(credential)
                .addOnCompleteListener(
                        task -> {
                            if (task.isSuccessful()) {
                                handleUser(task.getResult().getUser());
                            } else {
                                handleUser(null);
                            }
                        });
    }

    /**
     * Anchors the snackbar to the dialog window's decor view rather than the activity, so it
     * appears over the bottom sheet; allowing up to five lines keeps longer messages from being
     * cut.
     */
    public final void showSnackbar(String str){

        Snackbar snackBar = Snackbar.make(requireDialog().getWindow().getDecorView(), str, Snackbar.LENGTH_LONG);
        TextView textView = snackBar.getView().findViewById(com.google.android.material.R.id.snackbar_text);
        textView.setMaxLines(5);
        snackBar.show();
    }

    /**
     * With a user, the dialog closes first, then the uid is handed to LearnBinding, then
     * dismissListener runs if set. With null nothing closes; if the email form has moved past its
     * first step, a click on the secondary button is replayed through onClick, which acts on that
     * view's id. A null before the email form opens has no visible effect here.
     */
    public final void handleUser(FirebaseUser firebaseUser){

        if (firebaseUser != null){
            dismiss();
            LearnBinding.getInstance().setUserId(firebaseUser.getUid());
            if(dismissListener != null){
                dismissListener.onDismiss();
            }
        }else {
            if (buttonState != ButtonState.SIGN_IN_WITH_EMAIL) {
                onClick(binding.secondaryButton);
            }
        }
    }

    /**
     * Receives the Google sign-in result started by onClick under request code 1010; other codes
     * skip that branch. callbackManager gets every result afterwards, the 1010 one included, so
     * Facebook login results reach the callback registered in onViewCreated.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == 1010) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // Reached only when getResult did not throw, so the account is the one the user
                // picked.
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w("AuthenticateDialog", "signInResult:failed code=" + e.getStatusCode());
                // A failed Google sign-in is treated the same as a failed Firebase sign-in.
                handleUser(null);
            }
        }

        //callback for social logins
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches every click by view id. Each local below is an alias of the binding field on its
     * right, and the branches use the local names, so check the field before changing a branch. A
     * delayed transition is started at the end of every click except when the CONTINUE step
     * returns early on an empty email.
     */
    @Override
    public final void onClick(View v) {

        TextInputLayout emailLayout = binding.emailLayout, passwordLayout = binding.passwordLayout, nameLayout = binding.nameLayout;
        TextView createAccountButton = binding.forgotPasswordText, forgetPasswordButton = binding.secondaryButton;
        TextView signInWithEmailButton = binding.resetPasswordButton;
        secondaryButton = binding.secondaryButton;
        primaryButton = binding.primaryButton;
        if (v.getId() == R.id.google_sign_in){

            // Google sign-in runs as a separate activity; its result comes back through
            // onActivityResult with the same request code 1010.
            Intent intent = AppContainer.getInstance().signInClient.getSignInIntent();
            startActivityForResult(intent, 1010);
        }
        else if (v.getId() == R.id.btn_sign_in) {
            switch (buttonState) {
                // The first primary click only reveals the email field and turns the button into
                // Continue.
                case SIGN_IN_WITH_EMAIL:
                    emailLayout.setVisibility(View.VISIBLE);
                    primaryButton.setText(R.string.continue_text);
                    buttonState = ButtonState.CONTINUE;
                    break;
                case CONTINUE:
                    String emailS = binding.emailEditText.getText().toString().trim();
                    if (!emailS.trim().equals("")) {
                        FirebaseAuth auth = AppContainer.getInstance().auth;
                        Preconditions.checkNotEmpty(emailS);
                        auth.fetchSignInMethodsForEmail(emailS)
                                .addOnCompleteListener(
                                        task -> {
                                            if (task.isSuccessful()) {
                                                SignInMethodQueryResult result = task.getResult();
                                                List<String> signInMethods = result.getSignInMethods();
                                                // Email and password is checked before Google and
                                                // Facebook, so an account linked to both email and
                                                // Google goes to the password step. An email with
                                                // none of these three providers falls to the last
                                                // branch and is treated as a new account.
                                                if (signInMethods.contains(EmailAuthProvider.PROVIDER_ID)) {

                                                    // Locking the email field keeps the queried address
                                                    // from changing before the login or sign-up request
                                                    // uses it.
                                                    emailLayout.setEnabled(false);
                                                    passwordLayout.setVisibility(View.VISIBLE);
                                                    primaryButton.setText(R.string.login);
                                                    signInWithEmailButton.setVisibility(View.VISIBLE);
                                                    forgetPasswordButton.setText(R.string.not_you_try_another_email);
                                                    forgetPasswordButton.setVisibility(View.VISIBLE);
                                                    buttonState = ButtonState.LOG_IN;
                                                } else if (signInMethods.contains(GoogleAuthProvider.PROVIDER_ID)) {
                                                    // buttonState stays CONTINUE here and below, so the
                                                    // next primary click queries the sign-in methods
                                                    // again.
                                                    showSnackbar("This account is using Google account sign-in method");
                                                } else if (signInMethods.contains(FacebookAuthProvider.PROVIDER_ID)) {
                                                    showSnackbar("This account is using Facebook account sign-in method");
                                                } else {
                                                    emailLayout.setEnabled(false);
                                                    primaryButton.setText(R.string.create_account);
                                                    nameLayout.setVisibility(View.VISIBLE);
                                                    passwordLayout.setVisibility(View.VISIBLE);
                                                    forgetPasswordButton.setText(R.string.not_you_try_another_email);
                                                    forgetPasswordButton.setVisibility(View.VISIBLE);
                                                    buttonState = ButtonState.CREATE_USER;
                                                }
                                            } else {
                                                // A failed lookup also leaves buttonState at
                                                // CONTINUE.
                                                showSnackbar("Email verification failed!");
                                            }

                                        });
                    } else
                        return;
                    break;
                case CREATE_USER:
                    // The state moves to CREATING_PROFILE before the fields are checked, so a
                    // second primary click during the request falls through the switch and does
                    // nothing.
                    primaryButton.setText(R.string.creating_profile);
                    buttonState = ButtonState.CREATING_PROFILE;
                    String email = binding.emailEditText.getText().toString().trim();
                    // The password is not trimmed, so surrounding spaces are kept as part of it.
                    String password = binding.passwordEditText.getText().toString();
                    String name = binding.nameEditText.getText().toString().trim();

                    // The emptiness test trims only for the check, so a spaces-only password is
                    // refused; the name may be empty and is not checked.
                    if (!email.trim().equals("") && !password.trim().equals("")) {
                        FirebaseAuth auth = AppContainer.getInstance().auth;
                        Preconditions.checkNotEmpty(email);
                        Preconditions.checkNotEmpty(password);
                        auth.createUserWithEmailAndPassword(email, password)
                                .addOnCompleteListener(
                                        task -> {
                                            FirebaseAuth firebaseAuth = AppContainer.getInstance().auth;
                                            if (task.isSuccessful()) {
                                                // Runs only after creation succeeded, so
                                                // getCurrentUser is the new account. The chain is:
                                                // set the display name, store the uid in
                                                // LearnBinding, send the verification email, then
                                                // handleUser. A failure at the name or email step
                                                // signs out and shows a snackbar without calling
                                                // handleUser.
                                                firebaseAuth.getCurrentUser().updateProfile(new UserProfileChangeRequest.Builder().setDisplayName(name).build())
                                                        .addOnCompleteListener(
                                                                task1 -> {
                                                                    if (task1.isSuccessful()) {
                                                                        LearnBinding.getInstance().setUserId(firebaseAuth.getCurrentUser().getUid());
                                                                        firebaseAuth.getCurrentUser().sendEmailVerification().addOnCompleteListener(
                                                                                task2 -> {
                                                                                    if (task2.isSuccessful()) {
                                                                                        handleUser(firebaseAuth.getCurrentUser());
                                                                                    } else {
                                                                                        firebaseAuth.signOut();
                                                                                        showSnackbar("Email verification failed !");
                                                                                    }
                                                                                });
                                                                    } else {
                                                                        firebaseAuth.signOut();
                                                                        showSnackbar("Name assigning failed !");
                                                                    }
                                                                });
                                            } else {
                                                // Creation failure goes through handleUser(null),
                                                // which replays the secondary-button click because
                                                // buttonState is now CREATING_PROFILE.
                                                handleUser(null);
                                            }

                                        });
                    } else {
                        // buttonState stays CREATING_PROFILE here; performClick sends the
                        // secondary button through onClick, as handleUser(null) does.
                        showSnackbar("All field should be filled");
                        forgetPasswordButton.performClick();
                    }
                    break;
                case LOG_IN: {

                    // As with sign-up, the state changes first so repeated primary clicks are
                    // ignored while the request runs.
                    primaryButton.setText(R.string.logging_in_);

                    buttonState = ButtonState.LOGGING_IN;

                    try {
                        String email_ = binding.emailEditText.getText().toString().trim();
                        String password_ = binding.passwordEditText.getText().toString();
                        FirebaseAuth auth = AppContainer.getInstance().auth;
                        String trimmedEmail = email_.trim();
                        // checkNotEmpty throws on an empty email or password; the catch below
                        // turns that into the invalid-credentials snackbar and a secondary-button
                        // click, with no network request. An untrimmed spaces-only password passes
                        // and is sent.
                        Preconditions.checkNotEmpty(trimmedEmail);
                        Preconditions.checkNotEmpty(password_);
                        auth.signInWithEmailAndPassword(trimmedEmail, password_)
                                .addOnCompleteListener(
                                        task -> {
                                            if (task.isSuccessful()) {
                                                // A wrong password arrives here as a failed task and
                                                // goes to handleUser(null), not to the catch.
                                                handleUser(task.getResult().getUser());
                                            } else {
                                                handleUser(null);
                                            }

                                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        showSnackbar("Invalid password or email !");
                        forgetPasswordButton.performClick();
                    }
                    break;
                }
            }
        }
        else if (v.getId() == R.id.email_login_button){
            // Returns the form to the email step: the email field is unlocked and the password,
            // name and extra buttons hidden, so the next primary click runs the sign-in method
            // lookup again.
            emailLayout.setEnabled(true);
            primaryButton.setText(R.string.continue_text);
            buttonState = ButtonState.CONTINUE;
            passwordLayout.setVisibility(View.GONE);
            nameLayout.setVisibility(View.GONE);
            signInWithEmailButton.setVisibility(View.GONE);
            forgetPasswordButton.setVisibility(View.GONE);
            createAccountButton.setVisibility(View.GONE);
        }
        else if (v.getId() == R.id.sign_in_with_email){
            signInWithEmailButton.setVisibility(View.VISIBLE);
        }
        else if (v.getId() == R.id.forget_password_button){
            String userEmail = binding.emailEditText.getText().toString().trim();
            FirebaseAuth firebaseAuth = AppContainer.getInstance().auth;
            // An empty email sends nothing and shows no message; otherwise Firebase mails a reset
            // link to the trimmed address and a snackbar reports the outcome.
            if (!userEmail.isEmpty())
            firebaseAuth.sendPasswordResetEmail(userEmail).addOnCompleteListener(
                    task -> {
                        if (task.isSuccessful()){
                            showSnackbar("Password reset link sent to your email id");
                        }
                        else{
                            showSnackbar("Password reset failed");
                        }
                    }
            );
        }
        // Runs after the branch above has changed visibilities; passing null uses the default
        // transition.
        if (transitionLayout != null)
        {
            TransitionManager.beginDelayedTransition(transitionLayout, null);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view binding is built by hand; the layout is inflated without attaching because the
        // fragment attaches the returned root itself.
        View root = inflater.inflate(R.layout.fragment_authentication_layout, container, false);

        // id is assigned inside each lookup so that, after a break out of the labelled block, it
        // holds the id of the first view not found. The block returns root on success, so the code
        // after it runs only when a view is missing.
        int id;
        // every required view must exist, otherwise the id of the missing one is reported
        missingView: {
            MaterialButton emailLoginButton = (MaterialButton) ViewBindings.findChildViewById(root, id = R.id.email_login_button);
            if (emailLoginButton == null) break missingView;
            LoginButton facebookLoginButton = (LoginButton) ViewBindings.findChildViewById(root, id = R.id.facebook_login_button);
            if (facebookLoginButton == null) break missingView;
            Button forgetPasswordButton = (Button) ViewBindings.findChildViewById(root, id = R.id.forget_password_button);
            if (forgetPasswordButton == null) break missingView;
            Button googleSignIn = (Button) ViewBindings.findChildViewById(root, id = R.id.google_sign_in);
            if (googleSignIn == null) break missingView;
            MaterialButton btnSignIn = (MaterialButton) ViewBindings.findChildViewById(root, id = R.id.btn_sign_in);
            if (btnSignIn == null) break missingView;
            Button createAccountButton = (Button) ViewBindings.findChildViewById(root, id = R.id.create_account_button);
            if (createAccountButton == null) break missingView;
            LinearLayout emailPassword = (LinearLayout) ViewBindings.findChildViewById(root, id = R.id.email_password);
            if (emailPassword == null) break missingView;
            TextInputEditText emailPasswordEdittext = (TextInputEditText) ViewBindings.findChildViewById(root, id = R.id.email_password_edittext);
            if (emailPasswordEdittext == null) break missingView;
            TextInputEditText nameEdittext = (TextInputEditText) ViewBindings.findChildViewById(root, id = R.id.name_edittext);
            if (nameEdittext == null) break missingView;
            TextInputEditText signinPasswordEdittext = (TextInputEditText) ViewBindings.findChildViewById(root, id = R.id.signin_password_edittext);
            if (signinPasswordEdittext == null) break missingView;
            TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(root, id = R.id.name_layout);
            if (nameLayout == null) break missingView;
            TextInputLayout passwordLayout = (TextInputLayout) ViewBindings.findChildViewById(root, id = R.id.password_layout);
            if (passwordLayout == null) break missingView;
            TextInputLayout emailSigninLayout = (TextInputLayout) ViewBindings.findChildViewById(root, id = R.id.email_signin_layout);
            if (emailSigninLayout == null) break missingView;
            TextView signInWithEmail = (TextView) ViewBindings.findChildViewById(root, id = R.id.sign_in_with_email);
            if (signInWithEmail == null) break missingView;

            // The root must be a ScrollView or the cast fails; the views are passed in the order
            // the binding's constructor takes them.
            binding = new AuthenticationLayoutBinding((ScrollView) root,
                    emailLoginButton,
                    facebookLoginButton,
                    forgetPasswordButton,
                    googleSignIn,
                    btnSignIn,
                    createAccountButton,
                    emailPassword,
                    emailPasswordEdittext,
                    nameEdittext,
                    signinPasswordEdittext,
                    nameLayout,
                    passwordLayout,
                    emailSigninLayout,
                    signInWithEmail);

            return root;
        }
        // Turns the missing id into its resource name for the error message.
        String resourceName = root.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These five views share onClick, which tells them apart by view id.
        binding.googleSignInButton.setOnClickListener(this);
        binding.primaryButton.setOnClickListener(this);
        binding.secondaryButton.setOnClickListener(this);
        binding.resetPasswordButton.setOnClickListener(this);
        binding.forgotPasswordText.setOnClickListener(this);

        //facebook login
        LoginButton loginButton = binding.facebookLoginButton;
        // setFragment makes the login button start its activity from this fragment, so the result
        // arrives in this fragment's onActivityResult and then in callbackManager.
        loginButton.setPermissions("email", "public_profile");
        loginButton.setFragment(this);

        FacebookLoginCallback facebookCallback = new FacebookLoginCallback(this);
        CallbackManager callbackManager1 = callbackManager;
        // The Facebook callback is registered with the dialog's callback manager, which
        // onActivityResult passes every result on to.
        loginButton.registerCallback(callbackManager1, facebookCallback);

        // The visible Facebook button only forwards its click to the SDK's LoginButton.
        binding.facebookButton.setOnClickListener(v -> loginButton.performClick());

        LayoutTransition t = new LayoutTransition();
        // Animates view changes inside the form only, without also animating the parent hierarchy
        // of the bottom sheet.
        t.setAnimateParentHierarchy(false);
        binding.formLayout.setLayoutTransition(t);

        // One editor-action listener, built with this dialog, serves both the email and password
        // fields.
        AuthEditorActionListener listenerCallback = new AuthEditorActionListener(this);
        binding.emailEditText.setOnEditorActionListener(listenerCallback);
        binding.passwordEditText.setOnEditorActionListener(listenerCallback);

    }
}
