/*
 * Acts as a one-argument callback for the SoP/PoS screen. Kind 0 receives table data and rebuilds
 * the table grid with the current checked terms. Any other kind is a dialog content factory that
 * inflates the variable-name layout and returns its root view.
 */
package handlers;

import kotlin.jvm.functions.Function1;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.soppos.SoPPoSFragment;

import kotlin.jvm.internal.Intrinsics;

public final class TableGridObserver implements Function1<Object, Object> {
    public final int kind;
    public final SoPPoSFragment fragment;

    public TableGridObserver(SoPPoSFragment soPPoSFragment, int i) {
        this.kind = i;
        this.fragment = soPPoSFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String[][] strArr = (String[][]) obj;
                SoPPoSFragment soPPoSFragment = this.fragment;
                Log.d("SoPPoS", "onViewCreated: making table grid from table data");
                // Null table data is logged and otherwise ignored, so the existing grid is left as
                // it is.
                if (strArr != null) {
                    soPPoSFragment.makeTableGrid(strArr, soPPoSFragment.getViewModel().checkedTerms);
                    break;
                }
                break;
            default:
                LayoutInflater layoutInflater = (LayoutInflater) obj;
                SoPPoSFragment soPPoSFragment2 = this.fragment;
                Intrinsics.checkNotNullParameter(layoutInflater, "it");
                View inflate = layoutInflater.inflate(R.layout.dialog_variable_name, null, false);
                int i = R.id.key_text;
                // Looks up the view the same way generated view binding does: the key_text field
                // is required, and the factory throws if it is missing.
                TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(inflate, i);
                if (textInputEditText != null) {
                    LinearLayout linearLayout = (LinearLayout) inflate;
                    Character ch = soPPoSFragment2.getViewModel().getVariableListStart().getValue();
                    // Fills in the current first variable letter, or A when none is set.
                    textInputEditText.setText(String.valueOf(ch != null ? ch.toString() : "A"));
                    return linearLayout;
                }
                throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
        }
        // The table branch returns Unit; only the factory branch returns a view.
        return kotlin.Unit.INSTANCE;
    }
}
