package almetix.haze.rensator.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.NavigationUI;

import account.MainBinding;
import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.views.SmartInputV2View;
import app.core.AppContainer;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import listeners.ClickHandler;
import showcase.ShowcaseHelper;

/**
 * The app's single activity: the navigation host of every tool screen, the expression keyboard
 * that the screens' input fields share, and the account button.
 */
public final class MainActivity extends AppCompatActivity {
    public MainBinding binding;
    public NavController navController;
    public SmartInputV2View smartInputV2;
    // The app's own keyboard is used unless the user switches to the system one.
    public boolean keyboardVisible = true;
    public MenuItem menuItemToggleKeyboard;
    // The running first-visit tour of the screen shown, if any.
    public Object adController;
    public ActivityResultLauncher<String[]> permissionsLauncher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        setSupportActionBar(binding.toolbar);
        // Stands in until the options menu is made, for a field that gets focus before that.
        menuItemToggleKeyboard = binding.toolbar.getMenu().add(R.string.toggle_keyboard).setVisible(false);
        smartInputV2 = binding.smartInputV2;
        permissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            if (result.containsValue(false)) {
                Toast.makeText(this, "Permission denied !", Toast.LENGTH_LONG).show();
            }
        });
        NavHostFragment host = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = host.getNavController();
        NavigationUI.setupActionBarWithNavController(this, navController);
        navController.addOnDestinationChangedListener((controller, destination, arguments) -> {
            hideInputPanel();
            ShowcaseHelper.dismiss(adController);
            adController = null;
        });
        if (AppContainer.getInstance().isSignedIn()) {
            binding.authButton.setText(R.string.logout);
        }
        binding.authButton.setOnClickListener(new ClickHandler(0, binding, this));
        if (savedInstanceState == null) {
            openSharedLink(getIntent());
        }
    }

    /** The K-map screen's name for the tour holder: the same field, adController. */
    public Object getAdsManager() {
        return adController;
    }

    public void setAdsManager(Object tour) {
        adController = tour;
    }

    /**
     * A shared link (tx = tool, dt = data, mode ...; forwarded by Loading) opens that tool
     * with its input as the arg_deep_data JSON the tool reads.
     */
    void openSharedLink(Intent intent) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.getEncodedQuery() == null) {
            return;
        }
        // Read by hand: getQueryParameter would turn the links' '+' separators into spaces.
        Map<String, String> q = new HashMap<>();
        for (String part : uri.getEncodedQuery().split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                // The expression codes of UiUtils.encodeExpression: %01 ' %02 ^ %04 ( %05 ).
                q.put(part.substring(0, eq), Uri.decode(part.substring(eq + 1)).replace('\u0001', '\'')
                        .replace('\u0002', '^').replace('\u0004', '(').replace('\u0005', ')'));
            }
        }
        String tool = q.get("tx");
        try {
            JSONObject data = new JSONObject();
            int destination;
            if ("simplify".equals(tool)) {
                destination = R.id.minimizeFragment;
                String mode = q.get("mode");
                data.put("exp", q.containsKey("dt") ? q.get("dt") : "");
                data.put("mode", mode == null || mode.equals("null") ? "BOOLEAN" : mode);
            } else if ("kmap".equals(tool)) {
                destination = R.id.kmapFragment;
                // dt: terms joined by '+', each its index with "xm" (selected) or "xd" (don't care).
                JSONObject values = new JSONObject();
                for (String term : (q.containsKey("dt") ? q.get("dt") : "").split("\\+")) {
                    if (term.endsWith("xm") || term.endsWith("xd")) {
                        values.put(term.substring(0, term.length() - 2), term.endsWith("xm") ? "SELECTED" : "DONT_CARE");
                    }
                }
                JSONArray variables = new JSONArray();
                for (char c : (q.containsKey("vars") ? q.get("vars") : "ABCD").toCharArray()) {
                    variables.put(String.valueOf(c));
                }
                data.put("varCount", Integer.parseInt(q.get("ic")));
                data.put("values", values.toString());
                data.put("variables", variables);
                data.put("orientation", "V".equals(q.get("ori")) ? "VERTICAL" : "HORIZONTAL");
                data.put("selectionMode", "0".equals(q.get("mode")) ? "ZEROs" : "ONEs");
            } else if ("sp".equals(tool)) {
                destination = R.id.soppoSopKmapFragment;
                JSONArray checked = new JSONArray();
                for (String term : (q.containsKey("ard") ? q.get("ard") : "").split("\\+")) {
                    if (!term.isEmpty()) {
                        checked.put(Integer.parseInt(term));
                    }
                }
                data.put("inputCount", Integer.parseInt(q.get("inc")));
                data.put("checkedTerms", checked);
                data.put("varStart", "A");
            } else if ("cgen".equals(tool)) {
                destination = R.id.circuitFragment;
                data.put("exp", q.containsKey("exp") ? q.get("exp") : q.get("dt"));
            } else {
                return;
            }
            Bundle args = new Bundle();
            args.putString("arg_deep_data", data.toString());
            navController.navigate(destination, args);
        } catch (Exception e) {
            // A malformed link leaves the app on its home screen.
            Toast.makeText(this, R.string.misc_link_invalid, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The item stays as the fields' focus set it (shown while a field has focus, with either keyboard).
        boolean fieldFocused = menuItemToggleKeyboard.isVisible();
        getMenuInflater().inflate(R.menu.main_menu, menu);
        menuItemToggleKeyboard = menu.findItem(R.id.toggleKeyboard);
        menuItemToggleKeyboard.setVisible(fieldFocused);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.toggleKeyboard) {
            // Switches between the app's keyboard and the system one for the focused field.
            keyboardVisible = !keyboardVisible;
            View focused = getCurrentFocus();
            if (keyboardVisible) {
                showInputPanel();
            } else if (focused != null) {
                hideInputPanel();
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onSupportNavigateUp() {
        return navController.navigateUp() || super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back first closes a running tour, then the keyboard, then goes back.
        if (adController != null && ShowcaseHelper.dismiss(adController)) {
            adController = null;
            return;
        }
        if (smartInputV2.getVisibility() == View.VISIBLE) {
            hideInputPanel();
            return;
        }
        super.onBackPressed();
    }

    public void showInputPanel() {
        View focused = getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
        smartInputV2.setVisibility(View.VISIBLE);
    }

    public void hideInputPanel() {
        smartInputV2.setVisibility(View.GONE);
    }
}
