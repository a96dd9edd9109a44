/*
 * Acts as a Kotlin callback for KMapFragment. The constructor's kind selects which observed value
 * it handles: an expression string, a visibility flag, a label set, new map data, or a solving
 * state. Each branch casts the incoming object, updates the view model or the fragment's binding,
 * and returns Unit.INSTANCE as Function1 requires. Every branch that touches the views needs the
 * binding to be set, and throws otherwise. The map-data branch shares the fragment's pendingSave
 * flag, which lets one update pass without redrawing.
 */
package kmap.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.E_2;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.chip.Chip;

import app.ui.binding.KMapScreenBinding;
import app.util.tables.NamedPairs;

import almetix.haze.rensator.ui.kmap.KMapData;
import almetix.haze.rensator.ui.kmap.KMapFragment;
import almetix.haze.rensator.ui.kmap.KMapView;
import almetix.haze.rensator.ui.kmap.KMapViewModel;

import java.util.ArrayList;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import util.ArrayUtils;

public final class KMapObserver implements Function1 {
    public final KMapFragment fragment;
    public final int kind;

    public KMapObserver(KMapFragment kMapFragment, int i) {
        this.kind = i;
        this.fragment = kMapFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                KMapFragment kMapFragment = this.fragment;
                // Kind 0 forwards the string straight to the view model, with no check here.
                kMapFragment.getViewModel().updateExpression(str);
                return Unit.INSTANCE;
            case 1:
                Boolean isVisible = (Boolean) obj;
                KMapFragment kMapFragment2 = this.fragment;
                // Kind 1 calls the extended button's e with 1 when the flag is true and 0 when it
                // is false.
                if (isVisible.booleanValue()) {
                    KMapScreenBinding binding = kMapFragment2.binding;
                    if (binding != null) {
                        binding.extendedFab.e(1);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    KMapScreenBinding binding2 = kMapFragment2.binding;
                    if (binding2 != null) {
                        binding2.extendedFab.e(0);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                KMapScreenBinding binding3 = kMapFragment2.binding;
                if (binding3 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Chip chip = binding3.chipOne;
                // chipOne is updated only when the binding has that chip; otherwise this step is
                // skipped.
                if (chip != null) {
                    chip.setChecked(isVisible.booleanValue());
                }
                return Unit.INSTANCE;
            case 2:
                NamedPairs namedPairs = (NamedPairs) obj;
                KMapFragment kMapFragment3 = this.fragment;
                // Kind 2: a null label set hides the card (visibility 8, GONE), while any other
                // value shows it (0, VISIBLE) and rebuilds its labels.
                if (namedPairs == null) {
                    KMapScreenBinding binding4 = kMapFragment3.binding;
                    if (binding4 != null) {
                        binding4.cardTwo.setVisibility(8);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    KMapScreenBinding binding5 = kMapFragment3.binding;
                    if (binding5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    binding5.cardTwo.setVisibility(0);
                    ViewGroup viewGroup = binding5.constraintOne;
                    // Removes every child except the first, so rebuilding never stacks labels from
                    // earlier updates.
                    viewGroup.removeViews(1, viewGroup.getChildCount() - 1);
                    ArrayList arrayList = new ArrayList<>();
                    Pair[] pairs = namedPairs.pairs;
                    int length = pairs.length;
                    for (int i = 0; i < length; i++) {
                        Pair pair = pairs[i];
                        View label = kMapFragment3.createLabel((String) pair.getFirst(), (Integer) pair.getSecond());
                        viewGroup.addView(label);
                        arrayList.add(Integer.valueOf(label.getId()));
                        // A separator label, using namedPairs.label and no second value, goes
                        // between neighbouring pairs only. Three pairs give five views in the
                        // order L0, S, L1, S, L2, and zero pairs give none.
                        if (i != pairs.length - 1) {
                            View separator = kMapFragment3.createLabel(namedPairs.label, (Integer) null);
                            viewGroup.addView(separator);
                            arrayList.add(Integer.valueOf(separator.getId()));
                        }
                    }
                    // The flow receives the new ids in insertion order, which sets the order the
                    // labels are laid out in.
                    binding5.flow.setReferencedIds(CollectionsKt.toIntArray(arrayList));
                }
                return Unit.INSTANCE;
            case 3:
                KMapData kMapData = (KMapData) obj;
                KMapFragment kMapFragment4 = this.fragment;
                Log.d("KMapFragment", "observe KMap: " + kMapFragment4.pendingSave + " : " + kMapData);
                // While the flag is set, one update is consumed without touching the views
                if (kMapFragment4.pendingSave) {
                    kMapFragment4.pendingSave = false;
                    return Unit.INSTANCE;
                }
                KMapScreenBinding binding6 = kMapFragment4.binding;
                if (binding6 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // Beyond this point a null KMapData throws, since the flag check above has already
                // passed.
                Intrinsics.checkNotNull(kMapData);
                binding6.kMapView.setData(kMapData);
                // HORIZONTAL selects actionButton1 and any other orientation actionButton2. ONEs
                // selects actionButton4 and anything else actionButton3. This is the same id
                // mapping ToggleListener reads back.
                int i2 = kMapData.orientation == KMapView.KMapOrientation.HORIZONTAL ? binding6.actionButton1.getId() : binding6.actionButton2.getId();
                MaterialButtonToggleGroup materialButtonToggleGroup = binding6.toggleGroupThree;
                materialButtonToggleGroup.c(i2, true);
                int i3 = kMapData.selectionMode == KMapView.SelectionMode.ONEs ? binding6.actionButton4.getId() : binding6.actionButton3.getId();
                MaterialButtonToggleGroup materialButtonToggleGroup2 = binding6.toggleGroupOne;
                materialButtonToggleGroup2.c(i3, true);
                // The button text is the variables joined with an empty separator, so two
                // variables such as A and B read "AB".
                binding6.button3.setText(ArrayUtils.joinToString(kMapData.variables, "", null, 62));
                // The solution is refreshed only when the showSolution value's d() is exactly
                // Boolean.FALSE.
                if (Intrinsics.areEqual(((E_2) kMapFragment4.getViewModel().showSolution.getValue()).d(), Boolean.FALSE)) {
                    kMapFragment4.updateSolution(true, false);
                }
                return Unit.INSTANCE;
            default:
                KMapViewModel.SolvingState solvingState = (KMapViewModel.SolvingState) obj;
                KMapFragment kMapFragment5 = this.fragment;
                // Any kind from 4 upward handles the solving state. Only DONE acts, by showing the
                // solution on the map; every other state is ignored.
                if (solvingState == KMapViewModel.SolvingState.DONE) {
                    KMapScreenBinding binding7 = kMapFragment5.binding;
                    if (binding7 != null) {
                        binding7.kMapView.showSolution();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
