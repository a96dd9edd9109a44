package handlers;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import androidx.lifecycle.E_2;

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

import H6.e_2;
import T6.a_2;
import U6.g_2;
import rensator.ui.util.UiUtils;
import bottomsheet.BottomSheetFragment;
import I.h_2;
import prefs.FlagPrefs;
import almetix.haze.rensator.util.StoragePermissions;
import runnables.ViewActionRunnable;

/**
 * The kind decides what primary and secondary hold: 0 is JSON and fragment, 1 is Loading and a
 * Bundle, 2 is a supplier and sheet, other is a WebView and HintView.
 */
public final class SoPPoSTask implements a_2 {
    public final int kind;
    public final Object primary;
    public final Object secondary;

    public SoPPoSTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.primary = obj;
        this.secondary = obj2;
    }

    @Override // T6.a_2
    public final Object b() {
        try {
            switch (this.kind) {
                case 0:
                    // Each index under "checkedTerms" is set to true. Marks already set are not
                    // cleared, and an index beyond the array throws.
                    JSONArray jSONArray = ((JSONObject) this.primary).getJSONArray("checkedTerms");
                    int length = jSONArray.length();
                    for (int i = 0; i < length; i++) {
                        SoPPoSFragment soPPoSFragment = (SoPPoSFragment) this.secondary;
                        SopPosViewModel viewModel = soPPoSFragment.getViewModel();
                        int i2 = jSONArray.getInt(i);
                        boolean[] zArr = viewModel.checkedTerms;
                        if (zArr != null) {
                            zArr[i2] = true;
                        }
                    }
                    SoPPoSFragment soPPoSFragment2 = (SoPPoSFragment) this.secondary;
                    String[][] strArr = (String[][]) ((E_2) soPPoSFragment2.getViewModel().tableData.getValue()).d();
                    if (strArr != null) {
                        soPPoSFragment2.makeTableGrid(strArr, soPPoSFragment2.getViewModel().checkedTerms);
                        break;
                    }
                    break;
                case 1:
                    int i3 = Loading.initMarker;
                    FlagPrefs.getFlag((Loading) this.primary, "v0_welcome_viewed");
                    // constant condition: the welcome screen branch is never taken
                    if (1 != 0) {
                        Loading loading = (Loading) this.primary;
                        // The launching intent's data, action and extras carry over. The extra
                        // bundle is added afterwards, so its keys win on a clash.
                        Intent intent = new Intent(loading, MainActivity.class);
                        intent.setData(loading.getIntent().getData());
                        intent.setAction(loading.getIntent().getAction());
                        if (loading.getIntent().getExtras() != null) {
                            Bundle extras = loading.getIntent().getExtras();
                            g_2.c(extras);
                            intent.putExtras(extras);
                        }
                        Bundle bundle = (Bundle) this.secondary;
                        if (bundle != null) {
                            intent.putExtras(bundle);
                        }
                        ((Loading) this.primary).startActivity(intent);
                        ((Loading) this.primary).finish();
                        // The fade transition is set only below API 34.
                        if (Build.VERSION.SDK_INT < 34) {
                            ((Loading) this.primary).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        }
                    } else {
                        FlagPrefs.setFlag((Loading) this.primary, "v0_welcome_viewed");
                        ((Loading) this.primary).startActivity(new Intent((Loading) this.primary, Welcome.class));
                        ((Loading) this.primary).finish();
                        if (Build.VERSION.SDK_INT < 34) {
                            ((Loading) this.primary).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            break;
                        }
                    }
                    break;
                case 2:
                    BottomSheetFragment bottomSheetFragment = (BottomSheetFragment) this.secondary;
                    // The check runs only when a supplier exists and the hosting MainActivity can
                    // be found.
                    if (((a_2) this.primary) != null) {
                        MainActivity mainActivity = UiUtils.getMainActivity(bottomSheetFragment);
                        if (mainActivity != null) {
                            boolean z = h_2.checkSelfPermission(mainActivity, "android.permission.READ_EXTERNAL_STORAGE") == 0;
                            boolean z2 = h_2.checkSelfPermission(mainActivity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
                            // from Android 10 on, writing needs no storage permission
                            boolean z3 = Build.VERSION.SDK_INT >= 29;
                            StoragePermissions.readGranted = z;
                            // Write counts as granted on Android 10 and later whatever the
                            // permission check returned.
                            StoragePermissions.writeGranted = z2 || z3;
                            ArrayList arrayList = new ArrayList();
                            if (!StoragePermissions.writeGranted) {
                                arrayList.add("android.permission.WRITE_EXTERNAL_STORAGE");
                            }
                            if (!StoragePermissions.readGranted) {
                                arrayList.add("android.permission.READ_EXTERNAL_STORAGE");
                            }
                            // The launcher is called only when at least one permission is missing.
                            // A missing launcher throws.
                            if (!arrayList.isEmpty()) {
                                f.b_2 launcher = mainActivity.permissionsLauncher;
                                if (launcher != null) {
                                    launcher.a(arrayList.toArray(new String[0]));
                                } else {
                                    g_2.l("permissionsLauncher");
                                    throw null;
                                }
                            }
                        }
                    }
                    return e_2.a;
                default:
                    WebView webView = (WebView) this.primary;
                    int i4 = HintView.initMarker;
                    g_2.f(webView, "$web");
                    final HintView hintView = (HintView) this.secondary;
                    // The view action is posted to the main looper, so it runs on the UI thread
                    // after this call returns.
                    new Handler(Looper.getMainLooper()).post(new ViewActionRunnable(14, webView, hintView));
                    return e_2.a;
            }
            return e_2.a;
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
