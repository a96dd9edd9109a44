package handlers;

import T6.l_2;

import android.util.Log;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.binding.ExpandableGridScreenBinding;
import almetix.haze.rensator.ui.soppos.SopPosViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;

import H6.e_2;
import I6.i_2;
import U6.g_2;

/**
 * The kind picks the target: 0 sets the count input, 1 the second line, 2 the first line, and any
 * other kind applies a generating status to the views.
 */
public final class GeneratingStatusObserver implements l_2 {
    public final int kind;
    public final ExpandableGridScreenBinding binding;

    public GeneratingStatusObserver(ExpandableGridScreenBinding expandableGridScreenBinding, int i) {
        this.kind = i;
        this.binding = expandableGridScreenBinding;
    }

    @Override // T6.l_2
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Integer num = (Integer) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding = this.binding;
                g_2.f(expandableGridScreenBinding, "$this_with");
                expandableGridScreenBinding.variableCountInput.setText(num.toString());
                break;
            case 1:
                String str = (String) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding2 = this.binding;
                g_2.f(expandableGridScreenBinding2, "$this_with");
                expandableGridScreenBinding2.secondLineText.setText(str);
                break;
            case 2:
                String str2 = (String) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding3 = this.binding;
                g_2.f(expandableGridScreenBinding3, "$this_with");
                expandableGridScreenBinding3.firstLineText.setText(str2);
                break;
            default:
                SopPosViewModel.GeneratingStatus generatingStatus = (SopPosViewModel.GeneratingStatus) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding4 = this.binding;
                Log.d("SoPPoS", "onViewCreated: generating status : " + generatingStatus);
                // Only these views are toggled. A view absent from this list keeps whatever
                // visibility it already had.
                List allViews = i_2.v(new View[]{expandableGridScreenBinding4.mainCard, expandableGridScreenBinding4.progressBar, expandableGridScreenBinding4.hintView, expandableGridScreenBinding4.extraCard, expandableGridScreenBinding4.fab, expandableGridScreenBinding4.secondActionButton, expandableGridScreenBinding4.firstActionButton, expandableGridScreenBinding4.generateButton});
                // views that stay visible for the current status
                ArrayList arrayList = new ArrayList();
                // This switch goes by ordinal, so reordering the GeneratingStatus constants
                // changes which views are shown.
                switch (generatingStatus.ordinal()) {
                    case 0:
                        arrayList.add(expandableGridScreenBinding4.generateButton);
                        break;
                    case 1:
                        arrayList.add(expandableGridScreenBinding4.firstActionButton);
                        arrayList.add(expandableGridScreenBinding4.secondActionButton);
                        arrayList.add(expandableGridScreenBinding4.mainCard);
                        break;
                    case 2:
                        arrayList.add(expandableGridScreenBinding4.progressBar);
                        break;
                    case 3:
                        arrayList.add(expandableGridScreenBinding4.progressBar);
                        arrayList.add(expandableGridScreenBinding4.mainCard);
                        break;
                    case 4:
                        arrayList.add(expandableGridScreenBinding4.firstActionButton);
                        arrayList.add(expandableGridScreenBinding4.secondActionButton);
                        arrayList.add(expandableGridScreenBinding4.fab);
                        arrayList.add(expandableGridScreenBinding4.mainCard);
                        arrayList.add(expandableGridScreenBinding4.extraCard);
                        break;
                    case 5:
                        arrayList.add(expandableGridScreenBinding4.hintView);
                        break;
                    default:
                        // An ordinal outside 0 to 5 throws instead of leaving the views unchanged.
                        throw new NoWhenBranchMatchedException();
                }
                Iterator it = allViews.iterator();
                while (it.hasNext()) {
                    View view = (View) it.next();
                    // Floating action buttons are shown or hidden through their own calls, not
                    // through setVisibility.
                    if (view instanceof FloatingActionButton) {
                        if (arrayList.contains(view)) {
                            ((FloatingActionButton) view).f(true);
                        } else {
                            ((FloatingActionButton) view).d(true);
                        }
                    } else {
                        // 0 is VISIBLE and 8 is GONE, so hidden views also give up their layout
                        // space.
                        view.setVisibility(arrayList.contains(view) ? 0 : 8);
                    }
                }
                break;
        }
        return e_2.a;
    }
}
