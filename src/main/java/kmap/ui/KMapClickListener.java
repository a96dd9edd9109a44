/*
 * Handles every clickable action on the K-map screen through one listener class, where the
 * constructor's kind picks the action. Kinds 0 and 1 fill the map, 2 and 3 pass the answer to the
 * minimize or circuit screens, 4 renders and shares an image, 5 refreshes the solution, 6 opens a
 * menu, and any other kind copies the answer. The menu builds new instances of this class with
 * kinds 2, 3 and 4, so picking an item re-enters onClick with that kind.
 */
package kmap.ui;

import almetix.haze.rensator.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;

import premium.LearnBinding;

import premium.Dismissible;

import app.obravio.ui.BitmapSupplier;
import app.help.ActionRunner;
import app.ui.binding.KMapScreenBinding;

import rensator.ui.util.UiUtils;

import almetix.haze.rensator.ui.kmap.KMapFragment;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import androidx.navigation.fragment.NavHostFragment;

import almetix.haze.rensator.ui.views.CustomizableBSDialog;


public final class KMapClickListener implements View.OnClickListener {
    public final KMapFragment fragment;
    public final int kind;

    public KMapClickListener(KMapFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        KMapFragment kMapFragment = this.fragment;
        switch (this.kind) {
            case 0:
                // Kind 0 fills with false and kind 1 with true; both return at once.
                kMapFragment.fillAll(false);
                return;
            case 1:
                kMapFragment.fillAll(true);
                return;
            case 2:
                {
                    // Kinds 2 and 3 differ only in destination. Both send the view model's answer
                    // string under the "exp" key.
                    NavController navController = NavHostFragment.findNavController(kMapFragment);
                    String answer = kMapFragment.getViewModel().getAnswerString();
                    navController.navigate(R.id.action_kmapFragment_to_minimizeFragment, androidx.core.os.BundleKt.bundleOf(new Pair<>("exp", answer)), null);
                    return;
                }
            case 3:
                {
                    NavController navController = NavHostFragment.findNavController(kMapFragment);
                    String answer = kMapFragment.getViewModel().getAnswerString();
                    navController.navigate(R.id.action_kmapFragment_to_circuitFragment, androidx.core.os.BundleKt.bundleOf(new Pair<>("exp", answer)), null);
                    return;
                }
            case 4:
                {
                    FragmentManager childFragmentManager = kMapFragment.getChildFragmentManager();
                    String string = kMapFragment.getString(R.string.kmap_share_title);
                    ActionRunner runner = new ActionRunner(kMapFragment, 2);
                    KMapScreenBinding binding = kMapFragment.binding;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View mapView = binding.kMapView;
                    if (binding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    View labelsView = binding.constraintOne;
                    // Draws the map and the row beneath it into a single bitmap
                    int width = mapView.getWidth();
                    // The bitmap is the map width plus 16dp wide, and the map plus label-row
                    // height plus 64dp tall. With 1px per dp, a 300×300 map and 50px labels give a
                    // 316×414 bitmap.
                    int bitmapWidth = UiUtils.dpToPx(16) + width;
                    int height = mapView.getHeight();
                    int contentHeight = labelsView.getHeight() + height;
                    Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, UiUtils.dpToPx(64) + contentHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.translate(UiUtils.dipToPxFloat(8.0f), UiUtils.dipToPxFloat(8.0f));
                    mapView.draw(canvas);
                    float mapHeight = mapView.getHeight();
                    canvas.translate(0.0f, UiUtils.dipToPxFloat(8.0f) + mapHeight);
                    labelsView.draw(canvas);
                    float labelsHeight = labelsView.getHeight();
                    UiUtils.drawCopyrightText(kMapFragment, canvas, UiUtils.dipToPxFloat(32.0f) + labelsHeight);
                    BitmapSupplier supplier = new BitmapSupplier(bitmap, 2);
                    Context context = view.getContext();
                    NavController navController = NavHostFragment.findNavController(kMapFragment);
                    // The share dialog opens only when checkAccess returns true for "SAVE_SHARE".
                    // The callback handed to it navigates to the upgrade screen.
                    if (LearnBinding.getInstance().checkAccess(context, "SAVE_SHARE", (Dismissible) () -> navController.navigate(R.id.upgradeFragment))) {
                        CustomizableBSDialog.Companion.showSaveShareDialog(childFragmentManager, string, runner, supplier, context, navController);
                    }
                    return;
                }
            case 5:
                // Kind 5 delegates to the fragment's static refreshSolution with argument 2.
                KMapFragment.refreshSolution(kMapFragment, 2);
                return;
            case 6:
                {
                    FragmentManager childFragmentManager = kMapFragment.getChildFragmentManager();
                    Context context = kMapFragment.requireContext();
                    String title = kMapFragment.getString(R.string.kmap_open_title);
                    Integer icon = R.drawable.icon_transfer;
                    String string1 = kMapFragment.getString(R.string.kmap_open_simplifier);
                    // Each menu item's listener is another instance of this class, so its action
                    // is the matching case above.
                    KMapClickListener listener = new KMapClickListener(kMapFragment, 2);
                    CustomizableBSDialog.ListItem item = new CustomizableBSDialog.ListItem(icon, string1, listener);
                    String string2 = kMapFragment.getString(R.string.kmap_open_circuit);
                    KMapClickListener listener1 = new KMapClickListener(kMapFragment, 3);
                    CustomizableBSDialog.ListItem item1 = new CustomizableBSDialog.ListItem(icon, string2, listener1);
                    Integer icon1 = R.drawable.icon_share;
                    String string3 = kMapFragment.getString(R.string.common_save_share);
                    KMapClickListener listener2 = new KMapClickListener(kMapFragment, 4);
                    CustomizableBSDialog.ListItem[] items = {item, item1, new CustomizableBSDialog.ListItem(icon1, string3, listener2)};
                    // The bottom sheet is shown with an empty string as its fourth argument and
                    // the three items in this order.
                    CustomizableBSDialog.Companion.showListViewBottomSheet(childFragmentManager, context, title, "", items);
                    return;
                }
            default:
                {
                    // Any kind not matched above, such as 7, copies the answer string to the
                    // clipboard under the label "KMap Answer".
                    FragmentActivity activity = kMapFragment.requireActivity();
                    UiUtils.copyToClipboard(activity, "KMap Answer", kMapFragment.getViewModel().getAnswerString());
                    return;
                }
        }
    }
}
