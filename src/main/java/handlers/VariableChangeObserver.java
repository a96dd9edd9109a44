package handlers;

import T6.l_2;

import android.util.Log;

import androidx.lifecycle.E_2;

import com.google.android.material.button.MaterialButton;

import app.ui.binding.ExpandableGridScreenBinding;
import almetix.haze.rensator.ui.soppos.SoPPoSFragment;
import almetix.haze.views.HintView;

import java.util.ArrayList;

import kotlin.collections.b_2;

import H6.e_2;
import U6.g_2;

/**
 * Kind 0 reacts to a change of start variable. Any other kind shows a generation error in the hint
 * view.
 */
public final class VariableChangeObserver implements l_2 {
    public final int kind;
    public final ExpandableGridScreenBinding binding;
    public final SoPPoSFragment fragment;

    public VariableChangeObserver(ExpandableGridScreenBinding expandableGridScreenBinding, SoPPoSFragment soPPoSFragment, int i) {
        this.kind = i;
        this.binding = expandableGridScreenBinding;
        this.fragment = soPPoSFragment;
    }

    @Override // T6.l_2
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Character ch = (Character) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding = this.binding;
                SoPPoSFragment soPPoSFragment = this.fragment;
                String[] variables = soPPoSFragment.getViewModel().getVariables();
                // only the first three variable names are shown on the button
                ArrayList arrayList = new ArrayList();
                int length = variables.length;
                int i2 = 0;
                int i3 = 0;
                // At most the first three names are kept, and "..." is always appended. A, B, C, D
                // gives "ABC...", and A, B gives "AB...".
                while (i2 < length) {
                    String str = variables[i2];
                    int i4 = i3 + 1;
                    if (i3 < 3) {
                        arrayList.add(str);
                    }
                    i2++;
                    i3 = i4;
                }
                String concat = b_2.S(arrayList, "", null, null, null, 62).concat("...");
                ((MaterialButton) expandableGridScreenBinding.variablesButton).setText(concat);
                Log.d("SoPPoS", "onViewCreated: making table grid from variable change");
                String[][] strArr = (String[][]) ((E_2) soPPoSFragment.getViewModel().tableData.getValue()).d();
                if (strArr != null) {
                    // The grid is rebuilt with no checked terms, so earlier selections are not
                    // re-applied.
                    soPPoSFragment.makeTableGrid(strArr, null);
                    break;
                }
                break;
            default:
                Throwable th = (Throwable) obj;
                ExpandableGridScreenBinding expandableGridScreenBinding2 = this.binding;
                g_2.f(expandableGridScreenBinding2, "$this_with");
                SoPPoSFragment soPPoSFragment2 = this.fragment;
                g_2.f(soPPoSFragment2, "this$0");
                String message = th.getMessage();
                HintView hintView = expandableGridScreenBinding2.hintView;
                hintView.setMessage(message);
                int i5;
                // Running out of memory gets its own title. The message comes from the throwable
                // and may be null.
                if (th instanceof OutOfMemoryError) {
                    i5 = 2132017318;
                } else {
                    i5 = 2132017316;
                }
                hintView.setTitle(soPPoSFragment2.getString(i5));
                break;
        }
        return e_2.a;
    }
}
