/*
 * Runs one of four deferred tasks chosen by kind, with two untyped objects that each kind casts to
 * the types it needs. Kind 0 restores checked terms from a saved JSON object into the view model
 * and redraws the table grid. Kind 1 moves from the loading screen to the main activity and
 * forwards the launch intent. Kind 2 works out which storage permissions are missing and requests
 * them. Any other kind posts a load-complete runnable for a web view to the main thread, and a
 * JSONException from kind 0 is rethrown without being wrapped.
 */
package handlers;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import almetix.haze.rensator.main.MainActivity;
import almetix.haze.rensator.ui.soppos.SoPPoSFragment;
import almetix.haze.rensator.ui.soppos.SopPosViewModel;
import almetix.haze.rensator.ui.startup.Loading;
import almetix.haze.rensator.ui.startup.Welcome;
import almetix.haze.views.HintView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import rensator.ui.util.UiUtils;
import almetix.haze.rensator.util.SaveShare;
import androidx.core.content.ContextCompat;
import prefs.PrefsHelper;
import webclient.LoadCompleteRunnable;

public final class SoPPoSTask implements Function0<Object> {
    public final int kind;
    /**
     * primary and secondary have no fixed type, and each kind casts them. The caller must pair
     * them with the kind; for example, kind 0 needs a JSONObject and a SoPPoSFragment.
     */
    public final Object primary;
    public final Object secondary;

    public SoPPoSTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    JSONArray jSONArray = ((JSONObject) this.primary).getJSONArray("checkedTerms");
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        SoPPoSFragment soPPoSFragment = (SoPPoSFragment) this.secondary;
                        SopPosViewModel viewModel = soPPoSFragment.getViewModel();
                        // Each entry is a term index. An index past the end of checkedTerms throws
                        // ArrayIndexOutOfBoundsException, and a null array skips the entry.
                        int i2 = jSONArray.getInt(i);
                        boolean[] zArr = viewModel.checkedTerms;
                        if (zArr != null) {
                            zArr[i2] = true;
                        }
                    }
                    SoPPoSFragment soPPoSFragment2 = (SoPPoSFragment) this.secondary;
                    String[][] strArr = soPPoSFragment2.getViewModel().getTableData().getValue();
                    // Without table data the flags are still set but the grid is not redrawn.
                    if (strArr != null) {
                        soPPoSFragment2.makeTableGrid(strArr, soPPoSFragment2.getViewModel().checkedTerms);
                        break;
                    }
                    break;
                case 1:
                    PrefsHelper.isFlagSet((Loading) this.primary, "v0_welcome_viewed");
                    // constant condition: the welcome screen branch is never taken
                    if (1 != 0) {
                        Loading loading = (Loading) this.primary;
                        Intent intent = new Intent(loading, MainActivity.class);
                        // Copies the launch intent's data, action and extras, so the main activity
                        // receives the same input as the loading screen.
                        intent.setData(loading.getIntent().getData());
                        intent.setAction(loading.getIntent().getAction());
                        if (loading.getIntent().getExtras() != null) {
                            Bundle extras = loading.getIntent().getExtras();
                            Intrinsics.checkNotNull(extras);
                            intent.putExtras(extras);
                        }
                        // The bundle's extras are added last, so for a key present in both, the
                        // bundle's value wins.
                        Bundle bundle = (Bundle) this.secondary;
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        ((Loading) this.primary).startActivity(intent);
                        ((Loading) this.primary).finish();
                        // The fade is set with overridePendingTransition only below API 34.
                        if (Build.VERSION.SDK_INT < 34) {
                            ((Loading) this.primary).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        }
                    } else {
                        PrefsHelper.setFlag((Loading) this.primary, "v0_welcome_viewed");
                        ((Loading) this.primary).startActivity(new Intent((Loading) this.primary, Welcome.class));
                        ((Loading) this.primary).finish();
                        if (Build.VERSION.SDK_INT < 34) {
                            ((Loading) this.primary).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        }
                    }
                    break;
                case 2:
                    Fragment bottomSheetFragment = (Fragment) this.secondary;
                    // Nothing happens unless primary is non-null and getMainActivity returns an
                    // activity.
                    if (((Function0) this.primary) != null) {
                        MainActivity mainActivity = UiUtils.getMainActivity(bottomSheetFragment);
                        if (mainActivity != null) {
                            // checkSelfPermission returns 0, which is PERMISSION_GRANTED, when the
                            // permission is held.
                            boolean z = ContextCompat.checkSelfPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
                            boolean z2 = ContextCompat.checkSelfPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
                            // from Android 10 on, writing needs no storage permission
                            boolean z3 = Build.VERSION.SDK_INT >= 29;
                            // The read result goes into saveInProgress and the write result into
                            // shareInProgress, and the request list below is built from these two
                            // fields. For example, on API 29 or later with read denied, only
                            // READ_EXTERNAL_STORAGE is requested.
                            SaveShare.saveInProgress = z;
                            SaveShare.shareInProgress = z2 || z3;
                            ArrayList<String> arrayList = new ArrayList<>();
                            if (!SaveShare.shareInProgress) {
                                arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                            }
                            if (!SaveShare.saveInProgress) {
                                arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
                            }
                            // Launches only when at least one permission is missing.
                            if (!arrayList.isEmpty()) {
                                androidx.activity.result.ActivityResultLauncher<String[]> launcher = mainActivity.permissionsLauncher;
                                if (launcher != null) {
                                    launcher.launch(arrayList.toArray(new String[0]));
                                } else {
                                    // Mirrors Kotlin's lateinit check: an unset launcher throws
                                    // here, so throw null is never reached.
                                    Intrinsics.throwUninitializedPropertyAccessException("permissionsLauncher");
                                    throw null;
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
                default:
                    WebView webView = (WebView) this.primary;
                    Intrinsics.checkNotNullParameter(webView, "$web");
                    final HintView hintView = (HintView) this.secondary;
                    // Posted to the main looper, so the runnable uses the web view and hint view
                    // on the UI thread wherever invoke is called from.
                    new Handler(Looper.getMainLooper()).post(new LoadCompleteRunnable(webView, hintView));
                    return Unit.INSTANCE;
            }
            // Kinds 0 and 1 break out of the switch and return here.
            return Unit.INSTANCE;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
