/*
 * Pushes view-model values into the views of the expandable grid screen, using one callback class
 * whose kind field picks the action. Kind 0 shows an integer in the input field, and kinds 1 and 2
 * set the subtitle and title text. Any other kind maps a generating status to the views it should
 * show out of eight. Every listed view that the status does not choose is hidden, so each status
 * sets the whole layout instead of adding to the one before. An instance holds only its binding
 * and kind, so one binding can back several observers at once.
 */
package handlers;

import kotlin.jvm.functions.Function1;

import android.util.Log;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.binding.ExpandableGridScreenBinding;
import almetix.haze.rensator.ui.soppos.SopPosViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class GeneratingStatusObserver implements Function1<Object, Unit> {
    /**
     * Set at construction and read in invoke to pick a branch. Values 0, 1 and 2 have their own
     * branches; every other value takes the status branch.
     */
    public final int kind;
    public final ExpandableGridScreenBinding binding;

    public GeneratingStatusObserver(ExpandableGridScreenBinding expandableGridScreenBinding, int i) {
        this.kind = i;
        this.binding = expandableGridScreenBinding;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // A kind-0 instance must receive an Integer. Any other type throws
                // ClassCastException here, and a null value fails at toString below.
                Integer num = (Integer) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding = this.binding;
                Intrinsics.checkNotNullParameter(expandableGridScreenBinding, "$this_with");
                expandableGridScreenBinding.inputField.setText(num.toString());
                break;
            case 1:
                String str = (String) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding2 = this.binding;
                Intrinsics.checkNotNullParameter(expandableGridScreenBinding2, "$this_with");
                expandableGridScreenBinding2.subtitleText.setText(str);
                break;
            case 2:
                String str2 = (String) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding3 = this.binding;
                Intrinsics.checkNotNullParameter(expandableGridScreenBinding3, "$this_with");
                expandableGridScreenBinding3.titleText.setText(str2);
                break;
            default:
                SopPosViewModel.GeneratingStatus generatingStatus = (SopPosViewModel.GeneratingStatus) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding4 = this.binding;
                Log.d("SoPPoS", "onViewCreated: generating status : " + generatingStatus);
                // These are the only views the status can affect. A view in the layout that is not
                // in this list keeps whatever visibility it already had.
                List allViews = CollectionsKt.listOf(new View[]{expandableGridScreenBinding4.viewGroup, expandableGridScreenBinding4.progressBar, expandableGridScreenBinding4.hintView, expandableGridScreenBinding4.cardTwo, expandableGridScreenBinding4.fab, expandableGridScreenBinding4.viewThree, expandableGridScreenBinding4.viewTwo, expandableGridScreenBinding4.extendedFab});
                // views that stay visible for the current status
                ArrayList arrayList = new ArrayList();
                // The switch uses the enum's ordinal, so reordering the GeneratingStatus constants
                // changes which views each status shows. For example, ordinal 2 leaves only the
                // progress bar visible, while ordinal 3 shows the progress bar and the view group
                // together.
                switch (generatingStatus.ordinal()) {
                    case 0:
                        arrayList.add(expandableGridScreenBinding4.extendedFab);
                        break;
                    case 1:
                        arrayList.add(expandableGridScreenBinding4.viewTwo);
                        arrayList.add(expandableGridScreenBinding4.viewThree);
                        arrayList.add(expandableGridScreenBinding4.viewGroup);
                        break;
                    case 2:
                        arrayList.add(expandableGridScreenBinding4.progressBar);
                        break;
                    case 3:
                        arrayList.add(expandableGridScreenBinding4.progressBar);
                        arrayList.add(expandableGridScreenBinding4.viewGroup);
                        break;
                    case 4:
                        arrayList.add(expandableGridScreenBinding4.viewTwo);
                        arrayList.add(expandableGridScreenBinding4.viewThree);
                        arrayList.add(expandableGridScreenBinding4.fab);
                        arrayList.add(expandableGridScreenBinding4.viewGroup);
                        arrayList.add(expandableGridScreenBinding4.cardTwo);
                        break;
                    case 5:
                        arrayList.add(expandableGridScreenBinding4.hintView);
                        break;
                    default:
                        // This is reached only if GeneratingStatus has a constant past ordinal 5
                        // with no case here.
                        throw new NoWhenBranchMatchedException();
                }
                Iterator it = allViews.iterator();
                while (it.hasNext()) {
                    View view = (View) it.next();
                    // Floating action buttons use their own show and hide methods instead of
                    // setVisibility, so the library handles their visibility change.
                    if (view instanceof FloatingActionButton) {
                        if (arrayList.contains(view)) {
                            ((FloatingActionButton) view).show();
                        } else {
                            ((FloatingActionButton) view).hide();
                        }
                    } else {
                        // GONE, so hidden views also give up their layout space.
                        view.setVisibility(arrayList.contains(view) ? View.VISIBLE : View.GONE);
                    }
                }
                break;
        }
        // Every kind returns Unit, so callers get no result from the update.
        return Unit.INSTANCE;
    }
}
