/*
 * Reacts to view-model changes on the SoP/PoS screen. Kind 0 runs when the first variable letter
 * changes: it labels a button with the first three variable names and rebuilds the table grid. Any
 * other kind shows a throwable's message in the hint view, with a separate title for out-of-memory
 * errors.
 */
package handlers;

import almetix.haze.rensator.R;
import kotlin.jvm.functions.Function1;

import android.util.Log;


import com.google.android.material.button.MaterialButton;

import app.ui.binding.ExpandableGridScreenBinding;
import almetix.haze.rensator.ui.soppos.SoPPoSFragment;
import almetix.haze.views.HintView;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class VariableChangeObserver implements Function1<Object, Unit> {
    public final int kind;
    public final ExpandableGridScreenBinding binding;
    public final SoPPoSFragment fragment;

    public VariableChangeObserver(ExpandableGridScreenBinding expandableGridScreenBinding, SoPPoSFragment soPPoSFragment, int i) {
        this.kind = i;
        this.binding = expandableGridScreenBinding;
        this.fragment = soPPoSFragment;
    }

    @Override
    public final Unit invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Character ch = (Character) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding = this.binding;
                SoPPoSFragment soPPoSFragment = this.fragment;
                String[] variables = soPPoSFragment.getViewModel().getVariableNames();
                // only the first three variable names are shown on the button
                ArrayList arrayList = new ArrayList();
                int length = variables.length;
                int i2 = 0;
                int i3 = 0;
                while (i2 < length) {
                    String str = variables[i2];
                    int i4 = i3 + 1;
                    // i3 counts the names already seen, so only names at positions 0 to 2 are
                    // kept; for example, A, B, C, D gives A, B, C.
                    if (i3 < 3) {
                        arrayList.add(str);
                    }
                    i2++;
                    i3 = i4;
                }
                // The names are joined with no separator and three dots are always appended. So A,
                // B, C, D shows ABC..., and two names A, B show AB...
                String concat = CollectionsKt.joinToString(arrayList, "", "", "", -1, "...", null).concat("...");
                ((MaterialButton) expandableGridScreenBinding.viewOne).setText(concat);
                Log.d("SoPPoS", "onViewCreated: making table grid from variable change");
                String[][] strArr = soPPoSFragment.getViewModel().getTableData().getValue();
                if (strArr != null) {
                    // The grid is rebuilt with the checked terms that solving reads.
                    soPPoSFragment.makeTableGrid(strArr, soPPoSFragment.getViewModel().checkedTerms);
                    break;
                }
                break;
            default:
                Throwable th = (Throwable) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding2 = this.binding;
                Intrinsics.checkNotNullParameter(expandableGridScreenBinding2, "$this_with");
                SoPPoSFragment soPPoSFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(soPPoSFragment2, "this$0");
                // getMessage may return null, and that value is passed to the hint view unchanged.
                String message = th.getMessage();
                HintView hintView = expandableGridScreenBinding2.hintView;
                hintView.setMessage(message);
                int i5;
                // OutOfMemoryError gets its own title; every other throwable gets the general
                // error title.
                if (th instanceof OutOfMemoryError) {
                    i5 = R.string.common_title_oom;
                } else {
                    i5 = R.string.common_title_error;
                }
                hintView.setTitle(soPPoSFragment2.getString(i5));
                break;
        }
        return Unit.INSTANCE;
    }
}
