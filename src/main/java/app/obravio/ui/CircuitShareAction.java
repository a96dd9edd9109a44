package app.obravio.ui;




import almetix.haze.rensator.ui.views.CustomizableBSDialog;

import app.ui.binding.InputScreenBinding;

import rensator.ui.util.UiUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import almetix.haze.rensator.R;
import almetix.haze.rensator.core.obravio.CircuitGenerator;
import almetix.haze.rensator.ui.obravio.ObraVioFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class CircuitShareAction implements Function3 {
    public final ObraVioFragment fragment;

    public CircuitShareAction(ObraVioFragment obraVioFragment) {
        this.fragment = obraVioFragment;
    }

    @Override
    public final Object invoke(Object firstArg, Object fnTextArg, Object typeArg) {
        View view;
        boolean booleanValue = ((Boolean) firstArg).booleanValue();
        String str = (String) fnTextArg;
        CircuitGenerator.CircuitType circuitGenerator$CircuitType = (CircuitGenerator.CircuitType) typeArg;
        ObraVioFragment obraVioFragment = this.fragment;
        Intrinsics.checkNotNullParameter(str, "fnText");
        FragmentManager childFragmentManager = obraVioFragment.getChildFragmentManager();
        Intrinsics.checkNotNullExpressionValue(childFragmentManager, "getChildFragmentManager(...)");
        String string = obraVioFragment.getString(R.string.lbl_watermark);
        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
        ShareUrlSupplier urlSupplier = new ShareUrlSupplier(obraVioFragment, 0);
        InputScreenBinding inputScreenBinding = obraVioFragment.binding;
        View view2 = null;
        // The binding is checked before each access; if it is unset, the method throws before
        // anything is drawn.
        if (booleanValue) {
            if (inputScreenBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            view = inputScreenBinding.imageOne;
        } else {
            if (inputScreenBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            view = inputScreenBinding.imageTwo;
        }
        if (booleanValue) {
            InputScreenBinding inputScreenBinding2 = obraVioFragment.binding;
            if (inputScreenBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            view2 = inputScreenBinding2.titleText;
        } else {
            InputScreenBinding inputScreenBinding3 = obraVioFragment.binding;
            if (inputScreenBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            view2 = inputScreenBinding3.subtitleText;
        }
        // The width adds 32dp to the image view width, which leaves the 16dp left inset from the
        // two 8dp translations on both sides. For example, at a density of 2 with a 300px view,
        // the width is 64 + 300 = 364px.
        int bitmapWidth = UiUtils.dpToPx(32) + view.getWidth();
        int bitmapHeight = UiUtils.dpToPx(72) + (view2.getHeight() + view.getHeight() + ((int) UiUtils.spToPx(12.0f)));
        Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Intrinsics.checkNotNullExpressionValue(bitmap, "createBitmap(...)");
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setTypeface(ResourcesCompat.getFont(obraVioFragment.requireContext(), R.font.nabla_bold));
        paint.setTextSize(UiUtils.spToPx(12.0f));
        paint.setAntiAlias(true);
        Context context = obraVioFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context, "requireContext(...)");
        // -1 is opaque white as an ARGB int, so the background is white blended 5.4% toward the
        // theme's colorOnSurface.
        paint.setColor(ColorUtils.blendARGB(-1, UiUtils.resolveThemeAttribute(context, R.attr.colorOnSurface), 0.054f));
        // This fill is drawn before any translate, so the background covers the whole bitmap edge
        // to edge.
        canvas.drawRect(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight(), paint);
        // The first 8dp margin is applied here. The caption is then drawn at (8dp, 16dp) from this
        // origin, which is 16dp from the left edge with its baseline 24dp from the top.
        canvas.translate(UiUtils.dipToPxFloat(8.0f), UiUtils.dipToPxFloat(8.0f));
        Context context2 = obraVioFragment.requireContext();
        Intrinsics.checkNotNullExpressionValue(context2, "requireContext(...)");
        paint.setColor(UiUtils.resolveThemeAttribute(context2, R.attr.colorOutline));
        // The caption depends on the enum ordinal: 1 gives the NAND caption, 2 gives the NOR
        // caption and any other ordinal gives the plain caption. Reordering the CircuitType
        // constants would change which text appears.
        int ordinal = circuitGenerator$CircuitType.ordinal();
        canvas.drawText(ordinal != 1 ? ordinal != 2 ? "Circuit For," : "NOR Only circuit for," : "NAND Only circuit for,", UiUtils.dipToPxFloat(8.0f), UiUtils.dipToPxFloat(16.0f), paint);
        paint.setTextSize(UiUtils.spToPx(18.0f));
        // This moves another 8dp right and down past the caption, so the text view starts 16dp
        // from the left and 8dp + 12sp + 12dp from the top.
        canvas.translate(UiUtils.dipToPxFloat(8.0f), UiUtils.spToPx(12.0f) + UiUtils.dipToPxFloat(12.0f));
        view2.draw(canvas);
        // This skips past the text view plus a 12sp gap before the image view is drawn.
        canvas.translate(0.0f, view2.getHeight() + UiUtils.spToPx(12.0f));
        view.draw(canvas);
        canvas.translate(UiUtils.dipToPxFloat(-12.0f), 0.0f);
        UiUtils.drawCopyrightText(obraVioFragment, canvas, view.getHeight() + UiUtils.dipToPxFloat(24.0f));
        BitmapSupplier bitmapSupplier = new BitmapSupplier(bitmap, 0);
        Context context3 = obraVioFragment.requireContext();
        NavController navController = NavHostFragment.findNavController(obraVioFragment);
        // The sheet is shown only when the SAVE_SHARE check passes; otherwise nothing is shared.
        CustomizableBSDialog.Companion.showSaveShareDialog(childFragmentManager, string, urlSupplier, bitmapSupplier, context3, navController);
        return Unit.INSTANCE;
    }
}
