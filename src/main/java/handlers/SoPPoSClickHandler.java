/*
 * Handles clicks on the SoP/PoS screen, with one listener class whose kind picks the action. Kind
 * 0 opens a bottom sheet with four items, and each item is itself an instance of this class with a
 * kind from 1 to 4, so choosing an item runs onClick again. Kinds 1 to 3 navigate onward with
 * either the current answer or the truth-table selection, and kind 4 renders an image and opens a
 * save-and-share dialog. Kind 5 opens a variable-name dialog, kinds 6 and 7 ask the view model to
 * solve, and any other kind copies the answer to the clipboard. Every branch reads state through
 * the fragment's view model or binding.
 */
package handlers;

import almetix.haze.rensator.ui.views.CustomizableBSDialog;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import app.obravio.ui.BitmapSupplier;
import app.ui.binding.ExpandableGridScreenBinding;
import app.ui.callbacks.UiCallback;
import rensator.ui.util.UiUtils;
import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.soppos.SoPPoSFragment;
import almetix.haze.rensator.ui.soppos.SopPosViewModel;

import java.util.HashMap;

import kotlin.Pair;

import androidx.fragment.app.FragmentActivity;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import premium.LearnBinding;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import premium.Dismissible;

public final class SoPPoSClickHandler implements View.OnClickListener {
    /**
     * Picks the branch in onClick. The sheet built for kind 0 relies on kinds 1 to 4 keeping their
     * current meanings.
     */
    public final int kind;
    public final SoPPoSFragment fragment;

    public SoPPoSClickHandler(SoPPoSFragment soPPoSFragment, int i) {
        this.kind = i;
        this.fragment = soPPoSFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind values handed to the listeners and the provider created below. i3 is the loop
        // counter for kind 2. str starts empty so that a missing answer is passed on as an empty
        // string.
        final int i = 2;
        final int i2 = 1;
        int i3 = 0;
        final int i4 = 0;
        String str = "";
        SoPPoSFragment soPPoSFragment = this.fragment;
        // kind selects which action of the SoP/PoS screen this listener performs
        switch (this.kind) {
            case 0:
                FragmentManager childFragmentManager = soPPoSFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
                Context requireContext = soPPoSFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                String string = soPPoSFragment.getString(R.string.sop_pos_open_title);
                Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                Integer valueOf = Integer.valueOf(R.drawable.icon_minimize);
                String string2 = soPPoSFragment.getString(R.string.sop_pos_open_simplifier);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
                // Each sheet item gets a new listener of this class on the same fragment, so
                // choosing the item runs the matching kind below.
                SoPPoSClickHandler soPPoSClickHandler = new SoPPoSClickHandler(soPPoSFragment, i2);
                CustomizableBSDialog.ListItem bottomSheetItem = new CustomizableBSDialog.ListItem(valueOf, string2, soPPoSClickHandler);
                Integer valueOf2 = Integer.valueOf(R.drawable.icon_obravio);
                String string3 = soPPoSFragment.getString(R.string.sop_pos_open_kmap);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
                SoPPoSClickHandler soPPoSClickHandler2 = new SoPPoSClickHandler(soPPoSFragment, i);
                CustomizableBSDialog.ListItem bottomSheetItem2 = new CustomizableBSDialog.ListItem(valueOf2, string3, soPPoSClickHandler2);
                Integer valueOf3 = Integer.valueOf(R.drawable.icon_kmap);
                String string4 = soPPoSFragment.getString(R.string.sop_pos_open_circuit);
                Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
                SoPPoSClickHandler soPPoSClickHandler3 = new SoPPoSClickHandler(soPPoSFragment, 3);
                CustomizableBSDialog.ListItem bottomSheetItem3 = new CustomizableBSDialog.ListItem(valueOf3, string4, soPPoSClickHandler3);
                Integer valueOf4 = Integer.valueOf(R.drawable.icon_share);
                String string5 = soPPoSFragment.getString(R.string.common_save_share);
                Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
                SoPPoSClickHandler soPPoSClickHandler4 = new SoPPoSClickHandler(soPPoSFragment, 4);
                CustomizableBSDialog.ListItem bottomSheetItem4 = new CustomizableBSDialog.ListItem(valueOf4, string5, soPPoSClickHandler4);
                CustomizableBSDialog.ListItem[] bottomSheetItemArr = {bottomSheetItem, bottomSheetItem2, bottomSheetItem3, bottomSheetItem4};
                CustomizableBSDialog.Companion.showListViewBottomSheet(childFragmentManager, requireContext, string, "", bottomSheetItemArr);
                return;
            case 1:
                NavController navigator = NavHostFragment.findNavController(soPPoSFragment);
                // A null answer becomes the empty string, so the destination always receives an
                // exp argument.
                String str2 = soPPoSFragment.getViewModel().getAnswerString().getValue();
                if (str2 != null) {
                    str = str2;
                }
                navigator.navigate(R.id.action_SoP_PoS_To_BooleanSimplification, UiUtils.createDeepDataBundle(new Pair("exp", str), new Pair("mode", "BOOLEAN")), null);
                return;
            case 2:
                Integer variableCountValue = soPPoSFragment.getViewModel().getInputCount().getValue();
                // A missing input count is treated as 5 and rejected like any count above 4. For
                // example, 4 goes on, while 5 or null shows the over-limit snackbar.
                if ((variableCountValue != null ? variableCountValue.intValue() : 5) > 4) {
                    ExpandableGridScreenBinding binding = soPPoSFragment.getBinding();
                    View view2 = binding.root;
                    Snackbar.make(view2, view2.getResources().getText(R.string.sop_pos_input_over_limit), Snackbar.LENGTH_LONG).show();
                    return;
                }
                HashMap hashMap = new HashMap();
                boolean[] zArr = soPPoSFragment.getViewModel().checkedTerms;
                // With no checkedTerms array the map stays empty and the selection sent on is
                // empty.
                if (zArr == null) {
                    zArr = new boolean[0];
                }
                int length = zArr.length;
                // Keys are term indices as strings: checked terms, or in PoS unchecked ones. For example,
                // terms 1 and 3 checked give {"1":"SELECTED","3":"SELECTED"}.
                while (i3 < length) {
                    // The test depends on the mode: in SoP a true entry is selected, and in PoS a
                    // false one is. This matches the selectionMode of ONEs or ZEROs sent below.
                    if (zArr[i3] != (soPPoSFragment.getViewModel().mode == SopPosViewModel.Mode.PoS)) {
                        hashMap.put(String.valueOf(i3), "SELECTED");
                    }
                    i3++;
                }
                NavController navigator2 = NavHostFragment.findNavController(soPPoSFragment);
                Object variableCount = soPPoSFragment.getViewModel().getInputCount().getValue();
                // This cannot fail, because the limit check above has already returned when the
                // count was null.
                Intrinsics.checkNotNull(variableCount);
                Pair pair = new Pair("varCount", variableCount);
                JSONObject jSONObject = new JSONObject(hashMap);
                Pair pair2 = new Pair("values", jSONObject.toString());
                String[] variables = soPPoSFragment.getViewModel().getVariableNames();
                JSONArray jSONArray;
                try {
                    // The JSONArray array constructor declares JSONException, so the exception is
                    // rethrown without being wrapped.
                    jSONArray = new JSONArray(variables);
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
                Pair pair3 = new Pair("variables", jSONArray);
                Pair pair4 = new Pair("orientation", "HORIZONTAL");
                String str3 = soPPoSFragment.getViewModel().mode == SopPosViewModel.Mode.PoS ? "ZEROs" : "ONEs";
                // All five pairs go into one bundle for the destination. The values entry is the
                // JSON text of the selection map.
                Bundle createArgumentsBundle = UiUtils.createDeepDataBundle(pair, pair2, pair3, pair4, new Pair("selectionMode", str3));
                navigator2.navigate(R.id.action_SoP_PoS_To_Logisim, createArgumentsBundle, null);
                return;
            case 3:
                NavController navigator3 = NavHostFragment.findNavController(soPPoSFragment);
                String str4 = soPPoSFragment.getViewModel().getAnswerString().getValue();
                if (str4 != null) {
                    str = str4;
                }
                navigator3.navigate(R.id.action_SoP_PoS_To_KarnaughMap, UiUtils.createDeepDataBundle(new Pair("exp", str)), null);
                return;
            case 4:
                FragmentManager childFragmentManager2 = soPPoSFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager2, "getChildFragmentManager(...)");
                String string6 = soPPoSFragment.getString(R.string.sop_pos_share_title);
                Intrinsics.checkNotNullExpressionValue(string6, "getString(...)");
                // A kind-0 provider, so the dialog can build the share link only when it asks for
                // it.
                ShareLinkProvider shareLinkProvider = new ShareLinkProvider(soPPoSFragment, i4);
                View view3 = soPPoSFragment.getBinding().viewGroup;
                View view4 = soPPoSFragment.getBinding().subtitleText;
                View view5 = soPPoSFragment.getBinding().titleText;
                // render the table and both text lines into one bitmap for saving or sharing
                int dpToPx = UiUtils.dpToPx(24) + view3.getWidth();
                // The height adds up the three views plus 16sp. The bitmap then gets 42dp more for
                // the offsets and gaps between the drawn parts.
                int dpToPx2 = view4.getHeight() + view3.getHeight() + view5.getHeight() + ((int) UiUtils.spToPx(16.0f));
                final Bitmap imageBitmap = Bitmap.createBitmap(dpToPx, UiUtils.dpToPx(42) + dpToPx2, Bitmap.Config.ARGB_8888);
                Intrinsics.checkNotNullExpressionValue(imageBitmap, "createBitmap(...)");
                Canvas canvas = new Canvas(imageBitmap);
                Paint paint = new Paint();
                Context requireContext2 = soPPoSFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext(...)");
                paint.setColor(UiUtils.resolveThemeAttribute(requireContext2, R.attr.colorOnSurface));
                // Fills the whole bitmap with the background colour before any view is drawn over
                // it.
                canvas.drawRect(0.0f, 0.0f, imageBitmap.getWidth(), imageBitmap.getHeight(), paint);
                Paint paint2 = new Paint();
                paint2.setTypeface(ResourcesCompat.getFont(soPPoSFragment.requireContext(), R.font.nabla_bold));
                paint2.setTextSize(UiUtils.spToPx(18.0f));
                paint2.setAntiAlias(true);
                Context requireContext3 = soPPoSFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext3, "requireContext(...)");
                paint2.setColor(UiUtils.resolveThemeAttribute(requireContext3, R.attr.colorCanvasText));
                // The translations add up. The table is drawn 12dp in from the corner, the title
                // after a further 12dp below the table, and the subtitle 4dp below the title.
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
                final NavController navigator4 = NavHostFragment.findNavController(soPPoSFragment);
                // Handed to the access check; when it runs, it navigates to the upgrade screen.
                Dismissible navActionWrapper = () -> navigator4.navigate(R.id.upgradeFragment);
                // The dialog opens only when the access check returns true. Otherwise this click
                // shows nothing itself.
                if (LearnBinding.getInstance().checkAccess(context, "SAVE_SHARE", navActionWrapper)) {
                    // The sheet checks storage permissions before saving.
                    CustomizableBSDialog.Companion.showSaveShareDialog(childFragmentManager2, string6, (Function0) shareLinkProvider, bitmapSupplier, context, navigator4);
                    return;
                }
                return;
            case 5:
                FragmentManager childFragmentManager3 = soPPoSFragment.getChildFragmentManager();
                Intrinsics.checkNotNullExpressionValue(childFragmentManager3, "getChildFragmentManager(...)");
                CustomizableBSDialog bottomSheetFragment3 = new CustomizableBSDialog();
                bottomSheetFragment3.setTitle(soPPoSFragment.getString(R.string.sop_pos_input_title));
                bottomSheetFragment3.setSubtitle(soPPoSFragment.getString(R.string.sop_pos_input_names_message));
                // A kind-1 factory inflates the variable-name field and fills it with the current
                // first variable letter.
                bottomSheetFragment3.setContentFactory((Function1) new TableGridObserver(soPPoSFragment, i2));
                bottomSheetFragment3.onConfirm = new UiCallback(4, soPPoSFragment, bottomSheetFragment3);
                // Shown on the child fragment manager under a fixed tag.
                bottomSheetFragment3.show(childFragmentManager3, "sop-pos-var-dialog");
                return;
            case 6:
                SopPosViewModel viewModel = soPPoSFragment.getViewModel();
                SopPosViewModel.Mode mode = SopPosViewModel.Mode.PoS;
                String string7 = soPPoSFragment.getString(R.string.sop_pos_history_label);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(...)");
                String string8 = soPPoSFragment.getString(R.string.sop_pos_history_mode);
                Intrinsics.checkNotNullExpressionValue(string8, "getString(...)");
                // Kind 6 solves in PoS mode and kind 7 in SoP mode. Both pass the same two history
                // strings.
                viewModel.solveForAnswer(mode, string7, string8);
                return;
            case 7:
                SopPosViewModel viewModel2 = soPPoSFragment.getViewModel();
                SopPosViewModel.Mode mode2 = SopPosViewModel.Mode.SoP;
                String string9 = soPPoSFragment.getString(R.string.sop_pos_history_label);
                Intrinsics.checkNotNullExpressionValue(string9, "getString(...)");
                String string10 = soPPoSFragment.getString(R.string.sop_pos_history_mode);
                Intrinsics.checkNotNullExpressionValue(string10, "getString(...)");
                viewModel2.solveForAnswer(mode2, string9, string10);
                return;
            default:
                FragmentActivity requireActivity = soPPoSFragment.requireActivity();
                Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
                String str5 = soPPoSFragment.getViewModel().getAnswerString().getValue();
                if (str5 != null) {
                    str = str5;
                }
                // Copies the current answer, or the empty string when there is none.
                UiUtils.copyToClipboard(requireActivity, "SoP PoS Answer", str);
                return;
        }
    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception pass as unchecked. The method never
        // returns, so callers write throw sneakyThrow(e) to end the branch for the compiler.
        throw (T) thrown;
    }
}
