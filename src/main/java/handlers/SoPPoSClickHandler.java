package handlers;

import navactions.NavActionWrapper;

import J.o_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.E_2;

import app.obravio.ui.BitmapSupplier;
import app.ui.binding.ExpandableGridScreenBinding;
import app.ui.callbacks.UiCallback;
import rensator.ui.util.UiUtils;
import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.soppos.SoPPoSFragment;
import almetix.haze.rensator.ui.soppos.SopPosViewModel;

import java.util.HashMap;

import kotlin.Pair;

import o0.z_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import features.LearnBinding;
import U6.g_2;
import bottomsheet.BottomSheetAdapter;
import bottomsheet.BottomSheetFragment;
import bottomsheet.BottomSheetItem;
import bottomsheet.SaveShareCallback;

/**
 * One listener class serves every action on the SoP/PoS screen. The kind fixed at construction
 * picks the action, and every action reads from or acts on the given fragment.
 */
public final class SoPPoSClickHandler implements View.OnClickListener {
    public final int kind;
    public final SoPPoSFragment fragment;

    public SoPPoSClickHandler(SoPPoSFragment soPPoSFragment, int i) {
        this.kind = i;
        this.fragment = soPPoSFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        final int i = 2;
        final int i2 = 1;
        int i3 = 0;
        final int i4 = 0;
        String str = "";
        SoPPoSFragment soPPoSFragment = this.fragment;
        // kind selects which action of the SoP/PoS screen this listener performs
        switch (this.kind) {
            // The four sheet rows are new handlers of kinds 1, 2, 3 and 4, so this menu depends on
            // those case numbers staying in step with the switch.
            case 0:
                FragmentManager childFragmentManager = soPPoSFragment.getChildFragmentManager();
                g_2.e(childFragmentManager, "getChildFragmentManager(...)");
                Context requireContext = soPPoSFragment.requireContext();
                g_2.e(requireContext, "requireContext(...)");
                String string = soPPoSFragment.getString(2132017753);
                g_2.e(string, "getString(...)");
                Integer valueOf = Integer.valueOf(2131230948);
                String string2 = soPPoSFragment.getString(2132017752);
                g_2.e(string2, "getString(...)");
                SoPPoSClickHandler soPPoSClickHandler = new SoPPoSClickHandler(soPPoSFragment, i2);
                BottomSheetItem bottomSheetItem = new BottomSheetItem(valueOf, string2, soPPoSClickHandler);
                Integer valueOf2 = Integer.valueOf(2131230956);
                String string3 = soPPoSFragment.getString(2132017751);
                g_2.e(string3, "getString(...)");
                SoPPoSClickHandler soPPoSClickHandler2 = new SoPPoSClickHandler(soPPoSFragment, i);
                BottomSheetItem bottomSheetItem2 = new BottomSheetItem(valueOf2, string3, soPPoSClickHandler2);
                Integer valueOf3 = Integer.valueOf(2131230946);
                String string4 = soPPoSFragment.getString(2132017750);
                g_2.e(string4, "getString(...)");
                SoPPoSClickHandler soPPoSClickHandler3 = new SoPPoSClickHandler(soPPoSFragment, 3);
                BottomSheetItem bottomSheetItem3 = new BottomSheetItem(valueOf3, string4, soPPoSClickHandler3);
                Integer valueOf4 = Integer.valueOf(2131230962);
                String string5 = soPPoSFragment.getString(2132017286);
                g_2.e(string5, "getString(...)");
                SoPPoSClickHandler soPPoSClickHandler4 = new SoPPoSClickHandler(soPPoSFragment, 4);
                BottomSheetItem bottomSheetItem4 = new BottomSheetItem(valueOf4, string5, soPPoSClickHandler4);
                BottomSheetItem[] bottomSheetItemArr = {bottomSheetItem, bottomSheetItem2, bottomSheetItem3, bottomSheetItem4};
                BottomSheetFragment bottomSheetFragment = new BottomSheetFragment();
                bottomSheetFragment.setTitle(string);
                bottomSheetFragment.setMessage(null);
                bottomSheetFragment.contentFactory = new BottomSheetAdapter(requireContext, bottomSheetItemArr, bottomSheetFragment);
                bottomSheetFragment.showSheet(childFragmentManager, "list-bottom-sheet");
                return;
            case 1:
                androidx.navigation.e_2 navigator = H1.i_2.k(soPPoSFragment);
                String str2 = (String) ((E_2) soPPoSFragment.getViewModel().answer.getValue()).d();
                // A missing answer becomes an empty string, so the navigation arguments always
                // carry an "exp" entry.
                if (str2 != null) {
                    str = str2;
                }
                navigator.m(R.id.action_SoP_PoS_To_BooleanSimplification, UiUtils.createArgumentsBundle(new Pair("exp", str), new Pair("mode", "BOOLEAN")), null);
                return;
            case 2:
                Integer variableCountValue = (Integer) soPPoSFragment.getViewModel().getVariableCount().d();
                // A missing variable count counts as 5. That is above the limit of 4, so the grid
                // screen is refused with a message and nothing navigates.
                if ((variableCountValue != null ? variableCountValue.intValue() : 5) > 4) {
                    ExpandableGridScreenBinding binding = soPPoSFragment.getBinding();
                    int[] iArr = N3.i_2.B;
                    View view2 = binding.root;
                    N3.i_2.f(view2, view2.getResources().getText(2132017748), 0).g();
                    return;
                }
                HashMap hashMap = new HashMap();
                boolean[] zArr = soPPoSFragment.getViewModel().checkedTerms;
                // With no checked terms the map stays empty and "values" is sent as "{}".
                if (zArr == null) {
                    zArr = new boolean[0];
                }
                int length = zArr.length;
                // Keys are term indices as strings, and only checked terms are added. For example,
                // terms 1 and 3 checked give {"1":"SELECTED","3":"SELECTED"}.
                while (i3 < length) {
                    if (zArr[i3]) {
                        hashMap.put(String.valueOf(i3), "SELECTED");
                    }
                    i3++;
                }
                androidx.navigation.e_2 navigator2 = H1.i_2.k(soPPoSFragment);
                Object variableCount = soPPoSFragment.getViewModel().getVariableCount().d();
                g_2.c(variableCount);
                Pair pair = new Pair("varCount", variableCount);
                JSONObject jSONObject = new JSONObject(hashMap);
                Pair pair2 = new Pair("values", jSONObject.toString());
                String[] variables = soPPoSFragment.getViewModel().getVariables();
                JSONArray jSONArray;
                // The JSONArray constructor declares JSONException. It is passed on unchecked, so
                // a failure here ends the click instead of navigating.
                try {
                    jSONArray = new JSONArray(variables);
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
                Pair pair3 = new Pair("variables", jSONArray);
                Pair pair4 = new Pair("orientation", "HORIZONTAL");
                // PoS marks the zero rows of the table and SoP marks the one rows.
                String str3 = soPPoSFragment.getViewModel().mode == SopPosViewModel.Mode.PoS ? "ZEROs" : "ONEs";
                Bundle createArgumentsBundle = UiUtils.createArgumentsBundle(pair, pair2, pair3, pair4, new Pair("selectionMode", str3));
                navigator2.m(R.id.action_SoP_PoS_To_Logisim, createArgumentsBundle, null);
                return;
            case 3:
                androidx.navigation.e_2 navigator3 = H1.i_2.k(soPPoSFragment);
                String str4 = (String) ((E_2) soPPoSFragment.getViewModel().answer.getValue()).d();
                if (str4 != null) {
                    str = str4;
                }
                navigator3.m(R.id.action_SoP_PoS_To_KarnaughMap, UiUtils.createArgumentsBundle(new Pair("exp", str)), null);
                return;
            case 4:
                FragmentManager childFragmentManager2 = soPPoSFragment.getChildFragmentManager();
                g_2.e(childFragmentManager2, "getChildFragmentManager(...)");
                String string6 = soPPoSFragment.getString(2132017754);
                g_2.e(string6, "getString(...)");
                // Kind 0 of the provider builds the share link from the checked terms.
                ShareLinkProvider shareLinkProvider = new ShareLinkProvider(soPPoSFragment, i4);
                View view3 = soPPoSFragment.getBinding().tableView;
                View view4 = soPPoSFragment.getBinding().secondLineText;
                View view5 = soPPoSFragment.getBinding().firstLineText;
                // render the table and both text lines into one bitmap for saving or sharing
                int dpToPx = UiUtils.dpToPx(24) + view3.getWidth();
                int dpToPx2 = view4.getHeight() + view3.getHeight() + view5.getHeight() + ((int) UiUtils.spToPx(16.0f));
                final Bitmap imageBitmap = Bitmap.createBitmap(dpToPx, UiUtils.dpToPx(42) + dpToPx2, Bitmap.Config.ARGB_8888);
                g_2.e(imageBitmap, "createBitmap(...)");
                Canvas canvas = new Canvas(imageBitmap);
                Paint paint = new Paint();
                Context requireContext2 = soPPoSFragment.requireContext();
                g_2.e(requireContext2, "requireContext(...)");
                paint.setColor(UiUtils.resolveThemeAttribute(requireContext2, 2130968882));
                // The background is filled before anything is drawn, so areas the views leave
                // transparent take the theme colour.
                canvas.drawRect(0.0f, 0.0f, imageBitmap.getWidth(), imageBitmap.getHeight(), paint);
                Paint paint2 = new Paint();
                paint2.setTypeface(o_2.b(soPPoSFragment.requireContext(), 2131296258));
                paint2.setTextSize(UiUtils.spToPx(18.0f));
                paint2.setAntiAlias(true);
                Context requireContext3 = soPPoSFragment.requireContext();
                g_2.e(requireContext3, "requireContext(...)");
                paint2.setColor(UiUtils.resolveThemeAttribute(requireContext3, 2130968858));
                // Translations add up. Each one moves the origin below the view just drawn, so the
                // draw order is table, then first line, then second line.
                canvas.translate(UiUtils.dipToPxFloat(12.0f), UiUtils.dipToPxFloat(12.0f));
                view3.draw(canvas);
                canvas.translate(0.0f, UiUtils.dipToPxFloat(12.0f) + view3.getHeight());
                view5.draw(canvas);
                canvas.translate(0.0f, UiUtils.dipToPxFloat(4.0f) + view5.getHeight());
                view4.draw(canvas);
                canvas.translate(UiUtils.dipToPxFloat(-8.0f), 0.0f);
                UiUtils.drawCopyrightText(soPPoSFragment, canvas, UiUtils.dipToPxFloat(16.0f) + view4.getHeight());
                final BitmapSupplier bitmapSupplier = new BitmapSupplier(imageBitmap, 3);
                final Context context = view.getContext();
                final androidx.navigation.e_2 navigator4 = H1.i_2.k(soPPoSFragment);
                NavActionWrapper navActionWrapper = new NavActionWrapper(navigator4, 16);
                // The save/share sheet appears only when the feature is allowed; otherwise the
                // click does nothing further here.
                if (LearnBinding.getInstance().isFeatureAllowed(context, "SAVE_SHARE", navActionWrapper)) {
                    final BottomSheetFragment bottomSheetFragment2 = new BottomSheetFragment();
                    bottomSheetFragment2.contentFactory = new SaveShareCallback(bottomSheetFragment2, string6, bitmapSupplier, shareLinkProvider, context);
                    // Kind 2 of the task checks storage permissions before saving.
                    bottomSheetFragment2.permissionRequest = new SoPPoSTask(2, bitmapSupplier, bottomSheetFragment2);
                    bottomSheetFragment2.showSheet(childFragmentManager2, "save-share-dialog");
                    return;
                }
                return;
            case 5:
                FragmentManager childFragmentManager3 = soPPoSFragment.getChildFragmentManager();
                g_2.e(childFragmentManager3, "getChildFragmentManager(...)");
                BottomSheetFragment bottomSheetFragment3 = new BottomSheetFragment();
                bottomSheetFragment3.setTitle(soPPoSFragment.getString(2132017749));
                bottomSheetFragment3.setMessage(soPPoSFragment.getString(2132017747));
                // Kind 1 of the grid observer inflates the variable-name input, prefilled with the
                // start variable.
                bottomSheetFragment3.contentFactory = new TableGridObserver(soPPoSFragment, i2);
                bottomSheetFragment3.onConfirm = new UiCallback(4, soPPoSFragment, bottomSheetFragment3);
                bottomSheetFragment3.showSheet(childFragmentManager3, "sop-pos-var-dialog");
                return;
            case 6:
                // Kinds 6 and 7 differ only in the target mode; both pass the same two strings.
                SopPosViewModel viewModel = soPPoSFragment.getViewModel();
                SopPosViewModel.Mode mode = SopPosViewModel.Mode.PoS;
                String string7 = soPPoSFragment.getString(2132017744);
                g_2.e(string7, "getString(...)");
                String string8 = soPPoSFragment.getString(2132017745);
                g_2.e(string8, "getString(...)");
                viewModel.switchMode(mode, string7, string8);
                return;
            case 7:
                SopPosViewModel viewModel2 = soPPoSFragment.getViewModel();
                SopPosViewModel.Mode mode2 = SopPosViewModel.Mode.SoP;
                String string9 = soPPoSFragment.getString(2132017744);
                g_2.e(string9, "getString(...)");
                String string10 = soPPoSFragment.getString(2132017745);
                g_2.e(string10, "getString(...)");
                viewModel2.switchMode(mode2, string9, string10);
                return;
            default:
                // Copies the answer to the clipboard, or an empty string when there is none.
                z_2 requireActivity = soPPoSFragment.requireActivity();
                g_2.e(requireActivity, "requireActivity(...)");
                String str5 = (String) ((E_2) soPPoSFragment.getViewModel().answer.getValue()).d();
                if (str5 != null) {
                    str = str5;
                }
                UiUtils.copyToClipboard(requireActivity, "SoP PoS Answer", str);
                return;
        }
    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
