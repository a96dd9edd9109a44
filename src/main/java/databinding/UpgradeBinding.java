/*
 * Holds every view of the upgrade screen in one object, built once by UpgradeFragment from its own
 * view lookups and read afterwards through the fields. The constructor only copies its 24
 * arguments into fields; it finds nothing itself and checks nothing, so a null argument stays null
 * in its field. Most fields keep the short names the fragment reads, with the provider buttons,
 * the empty view and the plans block under readable names.
 */
package databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The views of the upgrade screen (layout fragment_upgrade), bound by UpgradeFragment.onCreateView.
 * The short field names are the ones UpgradeFragment uses.
 */
public final class UpgradeBinding {
    /** The root. */
    public final ScrollView a;
    /** Opens the debug log (UpgradeClickListener kind 3). */
    public final Button b;
    /** Reloads the account to see whether the email is verified (UpgradeClickListener kind 2). */
    public final Button e;
    /** Sign in / sign out (UpgradeClickListener kind 0). */
    public final Button f;
    /** Sends the verification mail again (UpgradeClickListener kind 1). */
    public final Button u;
    /** The Google Play and PayHere buttons of the provider toggle. */
    public final Button googlePlayButton;
    public final Button payHereButton;
    /** Shown when no plan is offered. */
    public final View emptyView;
    /** The account's picture. */
    public final ShapeableImageView w;
    /** The free-user block. */
    public final LinearLayout y;
    /** The premium blocks (expiry, days left). */
    public final LinearLayout B;
    public final LinearLayout E;
    /** Loading the plans, and loading their Play details. */
    public final LinearLayout z;
    public final LinearLayout A;
    /** The plans block: the provider toggle and the plans list. */
    public final LinearLayout plansLayout;
    /** The plans list. */
    public final RecyclerView D;
    /** Account name and email. */
    public final TextView I;
    public final TextView H;
    /** "Expires on ..." and the days left. */
    public final TextView G;
    public final TextView J;
    /** The verify-your-email notice. */
    public final TextView C;
    /** The provider-suspended warning. */
    public final TextView x;
    /** The provider toggle (Google Play, PayHere). */
    public final MaterialButtonToggleGroup K;
    /** The plan description page. */
    public final WebView L;

    /**
     * Arguments in UpgradeFragment's lookup order (the ids' name order): btn_debug_log, btn_google_play,
     * btn_payhere, button_action_upgrade, button_sign_in, button_verify_email, divider_line (the
     * empty view), image_user_avatar, layout_account (plans block), layout_expiry (plans loading),
     * layout_free, layout_premium, layout_premium_days, layout_suspended (Play details loading),
     * recycler_plans, textAccount (expiry), text_days_left, textEmail, text_name, text_notice,
     * textWarning, toggle_billing_provider, web_view_description.
     */
    public UpgradeBinding(ScrollView root, Button debugLogButton, Button googlePlayButton, Button payHereButton,
                          Button reloadButton, Button signInButton, Button verifyEmailButton, View emptyView,
                          ShapeableImageView avatar, LinearLayout plansLayout, LinearLayout loadingLayout,
                          LinearLayout freeLayout, LinearLayout premiumLayout, LinearLayout premiumDaysLayout,
                          LinearLayout detailsLoadingLayout, RecyclerView planList, TextView expiryText,
                          TextView daysLeftText, TextView emailText, TextView nameText, TextView verifyEmailText,
                          TextView suspendedText, MaterialButtonToggleGroup providerToggle, WebView descriptionWebView) {
        // The assignments do not follow the field declaration order: each parameter goes to the
        // field its name pairs with, so adding a view means changing the parameter list, the
        // fragment's call and one assignment together.
        this.a = root;
        this.b = debugLogButton;
        this.googlePlayButton = googlePlayButton;
        this.payHereButton = payHereButton;
        this.e = reloadButton;
        this.f = signInButton;
        this.u = verifyEmailButton;
        // emptyView is typed as a plain View, so the layout may use any view class there; only
        // View methods such as visibility are available through it.
        this.emptyView = emptyView;
        this.w = avatar;
        this.plansLayout = plansLayout;
        this.z = loadingLayout;
        this.y = freeLayout;
        this.B = premiumLayout;
        this.E = premiumDaysLayout;
        this.A = detailsLoadingLayout;
        this.D = planList;
        this.G = expiryText;
        this.J = daysLeftText;
        this.H = emailText;
        this.I = nameText;
        this.C = verifyEmailText;
        this.x = suspendedText;
        this.K = providerToggle;
        // All fields are final and set only here, so a binding always points at the view tree it
        // was built from; a recreated view needs a new UpgradeBinding.
        this.L = descriptionWebView;
    }
}
