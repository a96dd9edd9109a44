/*
 * Drives the upgrade screen: it binds the inflated layout, shows the signed-in user and the
 * current package state, lists purchasable plans for the chosen billing provider, and records
 * PayHere payments that come back through onActivityResult. onCreateView must finish first, since
 * every other method reads binding. onViewCreated wires click listeners, installs result listeners
 * on the BillingManager and LearnBinding singletons and observes their LiveData, whose observers
 * call back into this fragment. selectProvider, refreshUser and updateSubscription each redraw
 * part of the screen. plans, signedIn, selectedProvider and the two suspension flags are public
 * state that those listeners and observers can read or set.
 */
package almetix.haze.commons.ui;

import almetix.haze.commons.R;
import premium.LearnBinding;
import androidx.viewbinding.ViewBindings;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.FirebaseFirestore;

import toggle.ProviderToggleListener;

import app.circuit.saved.ProductAdapter;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import app.billing.AuthCompleteListener;
import upgrade.UpgradeClickListener;
import app.billing.UpgradeObserver;
import app.billing.UpgradeResultListener;
import app.billing.UpgradeTask;

import almetix.haze.commons.billing.PackageProvider;
import almetix.haze.commons.premium.PackageData;

import app.core.AppContainer;

import java.util.ArrayList;

import lk.payhere.androidsdk.PHResponse;
import lk.payhere.androidsdk.model.StatusResponse;

import databinding.UpgradeBinding;

import analytics.EventLogger;

import billing.BillingManager;
import billing.ProductInfo;
import store.PurchasesQueryListener;
import billing.RemoteFetchTask;

import org.joda.time.DateTime;
import org.joda.time.Days;

import almetix.haze.commons.premium.PackageData.Order;

public class UpgradeFragment extends Fragment {

    public UpgradeBinding binding;
    /**
     * Starts on Google Play. selectProvider overwrites it only when the requested provider is not
     * suspended.
     */
    public PackageProvider selectedProvider = PackageProvider.GOOGLE_PLAY;
    public boolean signedIn = false;

    /**
     * Read by showSuspensionWarning. Nothing in this class sets either flag, so both stay false
     * unless they are set from outside.
     */
    public boolean payHereSuspended = false;
    public boolean googlePlaySuspended = false;
    /**
     * Raw list read as ProductInfo items. Null means not loaded yet, which selectProvider reports
     * with a toast instead of building a list.
     */
    public ArrayList plans;



    // In-memory log of the upgrade flow.
    public static final StringBuilder logBuffer = new StringBuilder();

    /**
     * Every entry is preceded by a newline, so entries never run together and the buffer itself
     * begins with one. Being static, the buffer is shared by every instance and outlives view
     * recreation.
     */
    public static void appendLog(String s) {
        logBuffer.append('\n');
        logBuffer.append(s);

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since onCreateView must return the root rather than add it
        // to container.
        View view = inflater.inflate(R.layout.fragment_upgrade, container, false);

        // every view is required; the first one missing is reported by its id
        int missingId = R.id.btn_debug_log;
        // Each lookup first stores its id in missingId, so a break leaves the id of the first
        // absent view for the exception below. Views that are only tested for null must still
        // exist, but they are not passed to UpgradeBinding.
        bind:
        {
            Button button = (Button) ViewBindings.findChildViewById(view, missingId);
            if (button == null) break bind;
            missingId = R.id.btn_google_play;
            Button button1 = (Button) ViewBindings.findChildViewById(view, missingId);
            if (button1 == null) break bind;
            missingId = R.id.btn_payhere;
            Button button2 = (Button) ViewBindings.findChildViewById(view, missingId);
            if (button2 == null) break bind;
            missingId = R.id.button_action_upgrade;
            Button button3 = (Button) ViewBindings.findChildViewById(view, missingId);
            if (button3 == null) break bind;
            missingId = R.id.button_sign_in;
            Button button4 = (Button) ViewBindings.findChildViewById(view, missingId);
            if (button4 == null) break bind;
            missingId = R.id.button_verify_email;
            Button button5 = (Button) ViewBindings.findChildViewById(view, missingId);
            if (button5 == null) break bind;
            missingId = R.id.divider_line;
            View plainView = ViewBindings.findChildViewById(view, missingId);
            if (plainView == null) break bind;
            missingId = R.id.image_banner;
            if ((AppCompatImageView) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = R.id.image_user_avatar;
            ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(view, missingId);
            if (avatarImage == null) break bind;
            missingId = R.id.layout_account;
            LinearLayout layout = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (layout == null) break bind;
            missingId = R.id.layout_expiry;
            LinearLayout layout1 = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (layout1 == null) break bind;
            missingId = R.id.layout_free;
            LinearLayout layout2 = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (layout2 == null) break bind;
            missingId = R.id.layout_premium;
            LinearLayout layout3 = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (layout3 == null) break bind;
            missingId = R.id.layout_premium_days;
            LinearLayout layout4 = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (layout4 == null) break bind;
            missingId = R.id.layout_suspended;
            LinearLayout layout5 = (LinearLayout) ViewBindings.findChildViewById(view, missingId);
            if (layout5 == null) break bind;
            missingId = R.id.progressBar;
            if ((ProgressBar) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = R.id.recycler_plans;
            RecyclerView planList = (RecyclerView) ViewBindings.findChildViewById(view, missingId);
            if (planList == null) break bind;
            missingId = R.id.textAccount;
            TextView text = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (text == null) break bind;
            missingId = R.id.text_days_left;
            TextView text1 = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (text1 == null) break bind;
            missingId = R.id.textEmail;
            TextView text2 = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (text2 == null) break bind;
            missingId = R.id.textLabelPlans;
            if ((TextView) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = R.id.text_name;
            TextView text3 = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (text3 == null) break bind;
            missingId = R.id.text_notice;
            TextView text4 = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (text4 == null) break bind;
            missingId = R.id.textView10;
            if ((TextView) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = R.id.textView17;
            if ((TextView) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = R.id.textView19;
            if ((TextView) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = R.id.textView21;
            if ((TextView) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = R.id.textView24;
            if ((TextView) ViewBindings.findChildViewById(view, missingId) == null) break bind;
            missingId = R.id.textWarning;
            TextView text5 = (TextView) ViewBindings.findChildViewById(view, missingId);
            if (text5 == null) break bind;
            missingId = R.id.toggle_billing_provider;
            MaterialButtonToggleGroup providerToggle = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(view, missingId);
            if (providerToggle == null) break bind;
            missingId = R.id.web_view_description;
            WebView descriptionWebView = (WebView) ViewBindings.findChildViewById(view, missingId);
            if (descriptionWebView == null) break bind;

            // Reached only when every lookup succeeds. The cast throws ClassCastException if the
            // layout root is not a ScrollView. The two view events are logged only on this success
            // path.
            binding = new UpgradeBinding((ScrollView) view, button, button1, button2, button3, button4,
                    button5, plainView, avatarImage, layout, layout1, layout2, layout3, layout4, layout5,
                    planList, text, text1, text2, text3, text4, text5, providerToggle, descriptionWebView);
            EventLogger.getInstance().logEvent("fragment_view", "upgrade", false);
            EventLogger.getInstance().logEvent("upgrade_view", null, true);


            return binding.a;
        }
        // Only a failed lookup reaches this point. The resource name makes the crash message point
        // at the missing view.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // UpgradeClickListener takes a mode number. The four listeners in this method use modes 0
        // to 3, one per view.
        binding.f.setOnClickListener(new UpgradeClickListener(this,0));

        // Seeded from AppContainer here, then recomputed by refreshUser from the current Firebase
        // user a few lines later, which also rewrites the text of binding.f.
        signedIn = AppContainer.getInstance().isSignedIn();

        if (signedIn){
            binding.f.setText(R.string.common_sign_out);
        }

        // Draws the non-premium state first. data may be null here because that branch never reads
        // it.
        updateSubscription(false, null);
        refreshUser();

        // Skipped when BillingManager already reports enabled, so coming back to this screen does
        // not initialize billing again.
        if (!BillingManager.getInstance().enabled) {
            BillingManager.getInstance().initialize(requireActivity());
        }

        binding.u.setOnClickListener

                (new UpgradeClickListener(this,1));

        binding.e.setOnClickListener

                (new UpgradeClickListener(this,2));

        // binding.D and binding.A stay hidden and binding.z stays shown until selectProvider
        // decides what to display.
        binding.D.setVisibility(View.GONE);
        binding.z.setVisibility(View.VISIBLE);
        binding.A.setVisibility(View.GONE);



        // Each singleton gets its own UpgradeResultListener in mode 4, so messages from either one
        // reach this fragment. The next call to onViewCreated overwrites both fields.
        BillingManager.getInstance().messenger = new UpgradeResultListener(this,4);

        LearnBinding.getInstance().messenger = new UpgradeResultListener(this,4);

        // query the in-app purchases the user already owns
        BillingManager manager = BillingManager.getInstance();
        // Owned one-time products ("inapp") are queried only when previous validation is not
        // skipped and a billing client exists. The results go to a PurchasesQueryListener bound to
        // the manager, not to this fragment.
        if (!manager.skipPreviousValidation) {
            if (manager.billingClient != null) {
                manager.billingClient.queryPurchasesAsync("inapp", new PurchasesQueryListener(manager));
            }
        }

        // The observers are tied to the view lifecycle, so LiveData stops delivering once the view
        // is destroyed. It delivers the latest value again when a new view starts observing.
        BillingManager.getInstance().productsLive.observe(getViewLifecycleOwner(),
                 new UpgradeObserver(this,0));

        LearnBinding.getInstance().packageDataLive.observe(getViewLifecycleOwner(),
                new UpgradeObserver(this,1));

        BillingManager.getInstance().availabilityLive.observe(getViewLifecycleOwner(),
        new UpgradeObserver(this,2));


        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip relayout of the parent.
        binding.D.setLayoutManager(new LinearLayoutManager(requireActivity()));
        binding.D.setHasFixedSize(true);


        // Checked-state changes in the provider toggle group are forwarded to
        // ProviderToggleListener in mode 1.
        binding.K.addOnButtonCheckedListener

                (new ProviderToggleListener(this, 1));

        WebView webView = binding.L;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);

        // Falls back to the light page in two cases, and the catch handles both: value.string
        // stays null when the theme lacks themeName, so equals throws, and a null context also
        // throws.
        boolean darkMode = false;
        try {
            TypedValue value = new TypedValue();
            getContext().getTheme().resolveAttribute(R.attr.themeName, value, true);
            darkMode = value.string.equals("dark");
        } catch (Exception e) {
            // theme attribute unavailable: the light page is shown
        }

        // The {mode} placeholder becomes dark or light, which picks one of two description pages.
        binding.L.loadUrl(

                "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/" +
                        "o/upgrade_data_v2%2FupgradeDescription_{mode}_v01.html?alt=media"

                        .replace("{mode}", darkMode ? "dark" : "light"));

        binding.b.setOnClickListener(new UpgradeClickListener(this,3));
    }

    /**
     * Rebuilds the account area from the current Firebase user and sets signedIn to match. It also
     * passes LearnBinding the user id, or null when signed out. Any exception is printed and sent
     * to Crashlytics, and the label of binding.f is still updated afterwards from whatever
     * signedIn holds at that point.
     */
    public final void refreshUser() {
        try {

            FirebaseUser user = AppContainer.getInstance().auth.getCurrentUser();

            if (user != null) {

                LearnBinding.getInstance().setUserId(user.getUid());
                binding.I.setText(user.getDisplayName());
                binding.H.setText(user.getEmail());

                // A null photo URL is handed to RemoteFetchTask as null rather than skipped.
                new

                        RemoteFetchTask(binding.w).execute(user.getPhotoUrl() != null ? user.getPhotoUrl().toString() : null);
                signedIn = true;

                // binding.C is visible only while the email is unverified.
                binding.C.setVisibility(user.isEmailVerified() ? View.GONE : View.VISIBLE);

                // The ban lookup runs only on the signed-in path.
                checkBanned();


            } else {

                signedIn = false;
                LearnBinding.getInstance().setUserId(null);

                binding.I.setText(R.string.upgrade_user_unknown);
                binding.H.setText(R.string.account_email_placeholder);
                binding.w.setImageResource(R.drawable.ic_user);

            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        binding.f.setText(signedIn ? R.string.common_sign_out : R.string.upgrade_sign_in);
    }

    /**
     * Reads document Banned/<uid> from Firestore. The answer arrives asynchronously through
     * AuthCompleteListener in mode 4, which wraps an UpgradeResultListener in mode 0 bound to this
     * fragment. Nothing happens when AppContainer reports no sign-in.
     */
    public final void checkBanned() {

        if(AppContainer.getInstance().isSignedIn()) {

            String uid = AppContainer.getInstance().auth.getCurrentUser().getUid();

            UpgradeResultListener listener = new UpgradeResultListener(this, 0);

            com.google.firebase.firestore.DocumentReference query = FirebaseFirestore.getInstance().collection("Banned").document(uid);

            query.get().addOnCompleteListener(new AuthCompleteListener(listener, 4));



        }
    }

    /**
     * Gate before a purchase. Sign-in is checked before verification, so a signed-out user sees
     * only the sign-in warning. If the sign-in check passes but there is no current user, the
     * method still returns true.
     */
    public final boolean canPurchase(){



        if(!AppContainer.getInstance().isSignedIn()){
            showMessage("Sign in first", "Please sign in before making a purchase", OnMessageListener.MessageType.WARNING);
            return false;
        }

        FirebaseUser user = AppContainer.getInstance().auth.getCurrentUser();
        if (user != null && !user.isEmailVerified()) {
            showMessage("Email Verification Required", "Please verify email before purchasing premium", OnMessageListener.MessageType.WARNING);
            return false;
        }

        return true;
    }

    /**
     * When the given provider's flag is set, this shows binding.x, hides binding.D, logs the event
     * on every call and returns true. Otherwise it returns false without touching any view, so
     * callers hide binding.x themselves. Example: with payHereSuspended true and
     * googlePlaySuspended false, PAY_HERE gives true and GOOGLE_PLAY gives false.
     */
    public final boolean showSuspensionWarning(PackageProvider provider){
        if((provider == PackageProvider.PAY_HERE && payHereSuspended)
                || (provider == PackageProvider.GOOGLE_PLAY && googlePlaySuspended)){

            binding.x.setVisibility(View.VISIBLE);
            binding.D.setVisibility(View.GONE);
            EventLogger.getInstance().logEvent("suspension_warning", "suspended "+provider.name(), true);

            return true;
        }
        return false;
    }

    /**
     * Static, so the count is shared by all instances and survives view recreation. selectProvider
     * starts a load thread only while it is below 4.
     */
    public static int loadAttempts = 0;

    /**
     * For a suspended provider nothing further happens and selectedProvider stays unchanged.
     * Otherwise the provider is recorded, and the method waits for plans, starts a background
     * load, or binds the plan list.
     */
    public final void selectProvider(PackageProvider provider) {


        if (!showSuspensionWarning(provider)) {
            binding.x.setVisibility(View.GONE);
            selectedProvider = provider;


            if (plans == null) {
                Toast.makeText(requireContext(), "Plans still loading...", Toast.LENGTH_LONG).show();
                appendLog("plans still loading...");
                return;
            }


            // Google Play plans count as not yet loaded when the first entry lacks skuDetails. The
            // loading view binding.A then replaces the list and an UpgradeTask runs on a new
            // thread. When loadAttempts is 4 or more, the thread is built but never started, so
            // the loading view stays. An empty list skips this branch and binds an empty adapter.
            if (provider == PackageProvider.GOOGLE_PLAY && plans.size() > 0 && ((ProductInfo) plans.get(0)).skuDetails == null) {


                binding.A.setVisibility(View.VISIBLE);
                binding.D.setVisibility(View.GONE);

                Thread loadThread = new Thread(new UpgradeTask(this,provider,0));

                if (loadAttempts < 4) {
                    loadThread.start();
                }
            } else {

                binding.A.setVisibility(View.GONE);

                // Suspension is checked again before binding.D is shown. With unchanged flags this
                // repeats the earlier false result.
                if (!showSuspensionWarning(provider)) {
                    binding.x.setVisibility(View.GONE);
                    binding.D.setVisibility(View.VISIBLE);
                }

                // Both providers use the same plans list and receive selectedProvider. Only the
                // UpgradeResultListener mode differs: 2 for Google Play, 3 for the other provider.
                if (provider == PackageProvider.GOOGLE_PLAY) {
                    binding.D.setAdapter(new ProductAdapter(plans, new UpgradeResultListener(this,2), selectedProvider));

                } else {
                    binding.D.setAdapter

                            (new ProductAdapter(plans, new UpgradeResultListener(this,3), selectedProvider));


                }
            }
        }
    }

    /**
     * Shows an alert dialog with the x-circle icon for ERROR and the warning icon for every other
     * type. If building or showing the dialog fails, for instance when requireActivity throws
     * because the fragment is detached, a long toast is shown instead. If the toast also fails,
     * the original dialog exception, not the toast one, is sent to Crashlytics.
     */
    public final void showMessage(String title, String message, OnMessageListener.MessageType type) {

        try {

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity());
        builder.setTitle(title);
        builder.setIcon

        (type == OnMessageListener.MessageType.ERROR ? R.drawable.icon_x_circle :
        R.drawable.icon_warning);
        builder.setMessage(message);
        builder.setPositiveButton("ok", null);
        builder.create().show();

    }
        catch(Exception e){
        try{
            Toast.makeText(requireActivity(), message, Toast.LENGTH_LONG).show();
        }
        catch(Exception e1){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    }

    /**
     * When premium is false, data is ignored and may be null. When premium is true, data must be
     * non-null, since its startDate and period are read.
     */
    public final void updateSubscription(boolean premium, PackageData data) {

        if (!premium) {
            binding.y.setVisibility(View.VISIBLE);

            binding.G.setVisibility(View.GONE);
            binding.B.setVisibility(View.GONE);
            binding.J.setVisibility(View.GONE);
            binding.E.setVisibility(View.GONE);

        } else {

            binding.y.setVisibility(View.GONE);



            // expiry date: the start date moved on by the package period
            DateTime start = new DateTime(data.startDate);
            int period = data.period;
            // A period of 0 leaves the expiry equal to the start date.
            if (period != 0) {
                start = start.plusDays(period);
            }


            binding.G.setText("Expires on " + org.joda.time.format.DateTimeFormat.forPattern("d MMMM, yyyy").print(start));

            // daysBetween counts whole days, and 1 is added so the current part-day counts.
            // Example: an expiry 3 days and 5 hours ahead shows 3 + 1 = 4. One that passed 5 hours
            // ago shows 0 + 1 = 1, and one exactly 2 days past shows -2 + 1 = -1.
            int daysLeft = Days.daysBetween(new DateTime(), start).getDays() + 1;

            binding.J.setText(String.valueOf(daysLeft));

            binding.B.setVisibility(View.VISIBLE);
            binding.G.setVisibility(View.VISIBLE);

            binding.J.setVisibility(View.VISIBLE);

            binding.E.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 2000 only refreshes the user area and returns. Every other result is
        // treated as a possible PayHere payment carried in the INTENT_EXTRA_RESULT extra.
        if (requestCode == 2000) {
            refreshUser();
            return;

        }

        if(data != null && data.hasExtra("INTENT_EXTRA_RESULT")) {

            final PHResponse<StatusResponse> response = (PHResponse<StatusResponse>) data.getSerializableExtra("INTENT_EXTRA_RESULT");

            // A successful response goes on to match its request code to a product. Responses that
            // are not successful fall to the branches further down.
            if (response != null && response.isSuccess()) {

                response.getData().toString();

                // position of the request code among the PayHere package request codes
                int index = -1;
                // Request codes and products share positions. A code equal to requestCodes[2]
                // selects products.get(2), provided productsLive holds at least 3 items. Only the
                // first 7 codes are searched, and a code that matches none leaves index at -1.
                for (int i = 0; i < 7; i++) {
                    if (BillingManager.requestCodes[i] == requestCode) {
                        index = i;
                        break;
                    }
                }

                ArrayList

                        products = (ArrayList) BillingManager.getInstance().productsLive.getValue();

                if(index != -1 && products != null && products.size() > index){

                    ProductInfo product = (ProductInfo) products.get(index);

                    long paymentNo = response.getData().getPaymentNo();

                    // Only a positive payment number is accepted. A value of 0 or below leads to
                    // the invalid-purchase message.
                    if (paymentNo > 0) {

                        // The order is stored as VALIDATED at once, with the current time and the
                        // matched product's sku.
                        Order purchase = new Order();
                        purchase.oid = String.valueOf(paymentNo);
                        purchase.purchaseDate = System.currentTimeMillis();
                        purchase.sku = product.skuId;
                        purchase.status

                                = PackageData.Order.Status.VALIDATED;
                        purchase.provider = PackageProvider.PAY_HERE;

                        LearnBinding premium = LearnBinding.getInstance();
                        PackageData subscription = premium.packageDataLive.getValue();
                        // The order is appended and saved only when package data is already
                        // loaded. applyUpgrade below runs either way.
                        if (subscription != null) {
                            subscription.addOrder(purchase);
                            premium.savePackageData

                                    (subscription);
                        }

                        LearnBinding.getInstance().applyUpgrade

                                (product);

                        // Analytics records the product price under a fixed USD currency. A
                        // failure here is only printed and does not undo the upgrade.
                        double amount = product.price;

                        try {
                            Bundle bundle = new Bundle();

                            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, String.valueOf(paymentNo));
                            bundle.putString(FirebaseAnalytics.Param.AFFILIATION, "PayHere");

                            bundle.putString(FirebaseAnalytics.Param.CURRENCY, "USD");
                            bundle.putDouble(FirebaseAnalytics.Param.VALUE, amount);

                            FirebaseAnalytics.getInstance(requireContext()).logEvent("purchase", bundle);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        return;

                    }
                    else{
                        try{
                            EventLogger.getInstance().logEvent("invalid_purchase",
                                    "unverified. payhere id : "+paymentNo, true);
                            // Shown through BillingManager rather than this fragment's
                            // showMessage. Any failure is only printed.
                            BillingManager.getInstance().showMessage("Invalid Purchase",
                                    "Your purchase can't be validated.\nPlease contact developer with your payment receipt",
                                    OnMessageListener.MessageType.ERROR);
                        }
                        catch (Exception e1){
                            e1.printStackTrace();
                        }


                    }
                }
                else{

                    // Reached when the request code matched no entry, or the product list is null
                    // or too short for the matched index.
                    BillingManager.getInstance().showMessage("Package not found !",
                            "There was an internal error. Please contact developer if your upgrade unsuccessful",
                            OnMessageListener.MessageType.ERROR);
                    EventLogger.getInstance().logEvent("packages_not_found_ph", null, true);

                }

            }

        else if (response != null && response.getData() == null) {
            // A response with no data stays silent when its status equals the CANCELED value. Any
            // other status shows the card-method message and logs payhere_error.
            if (response.getStatus() != StatusResponse.Status.CANCELED.value()) {
                //result error
                BillingManager.getInstance().showMessage

                        ("Method not valid", "VISA / MASTER card is only available method at the moment",
                                OnMessageListener.MessageType.ERROR);
                EventLogger.getInstance().logEvent("payhere_error", "method_not_found", true);
            }

        } else if (response != null && response.getData() != null) {
            //result error
            BillingManager.getInstance().showMessage("Payment Error",
                    response.getData().getMessage(), OnMessageListener.MessageType.ERROR);

        }

        if(response != null)
            response.toString();

    }

    }


}
