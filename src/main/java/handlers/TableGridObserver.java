package handlers;

import T6.l_2;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.E_2;

import com.google.android.material.textfield.TextInputEditText;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.soppos.SoPPoSFragment;

import U6.g_2;

/**
 * Kind 0 rebuilds the grid from new table data. Any other kind inflates the content of the
 * start-variable dialog.
 */
public final class TableGridObserver implements l_2 {
    public final int kind;
    public final SoPPoSFragment fragment;

    public TableGridObserver(SoPPoSFragment soPPoSFragment, int i) {
        this.kind = i;
        this.fragment = soPPoSFragment;
    }

    @Override // T6.l_2
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String[][] strArr = (String[][]) obj;
                SoPPoSFragment soPPoSFragment = this.fragment;
                Log.d("SoPPoS", "onViewCreated: making table grid from table data");
                // Null table data skips the rebuild. The current checked terms are passed along so
                // that existing selections survive.
                if (strArr != null) {
                    soPPoSFragment.makeTableGrid(strArr, (boolean[]) ((E_2) soPPoSFragment.getViewModel().checkedTermsData.getValue()).d());
                    break;
                }
                break;
            default:
                LayoutInflater layoutInflater = (LayoutInflater) obj;
                SoPPoSFragment soPPoSFragment2 = this.fragment;
                g_2.f(layoutInflater, "it");
                // The layout is inflated without a parent, so it is not attached here; the caller
                // places the returned view.
                View inflate = layoutInflater.inflate(2131558462, null, false);
                int i = R.id.editTextVariableName;
                TextInputEditText textInputEditText = (TextInputEditText) N1.e_2.k(inflate, i);
                if (textInputEditText != null) {
                    LinearLayout linearLayout = (LinearLayout) inflate;
                    Character ch = (Character) ((E_2) soPPoSFragment2.getViewModel().startVariable.getValue()).d();
                    // With no start variable the input shows "A".
                    textInputEditText.setText(String.valueOf(ch != null ? ch.toString() : "A"));
                    return linearLayout;
                }
                // A layout without the name field fails at once, naming the missing resource.
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        }
        return H6.e_2.a;
    }
}
