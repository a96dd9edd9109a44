/*
 * Keeps one truth-table checkbox in step with the checkedTerms entry at its index, and labels the
 * box 1 or 0 as it is toggled.
 */
package handlers;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import almetix.haze.rensator.ui.soppos.SoPPoSFragment;

public final class TermCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox checkBox;
    public final SoPPoSFragment fragment;
    public final int index;

    public TermCheckListener(CheckBox checkBox, SoPPoSFragment soPPoSFragment, int i) {
        this.checkBox = checkBox;
        this.fragment = soPPoSFragment;
        this.index = i;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.checkBox.setText(z ? "1" : "0");
        boolean[] zArr = this.fragment.getViewModel().checkedTerms;
        // With no checkedTerms array the label still changes, but nothing is recorded.
        if (zArr != null) {
            zArr[this.index] = z;
        }
    }
}
