/*
 * Routes one checkbox or chip toggle to a target chosen by the integer mode. Mode 0 pushes the new
 * state into a LiveData held by the circuit simulator's view model, and mode 1 pushes it into the
 * K-map view model's show-result value. Mode 2 copies it onto every CheckBox in a list, and any
 * other mode only casts its target to a Chip.
 */
package app.ui.callbacks;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.lifecycle.MutableLiveData;

import com.google.android.material.chip.Chip;



import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;
import almetix.haze.rensator.ui.kmap.KMapFragment;

import java.util.ArrayList;
import java.util.Iterator;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged, and target must be the type that branch casts to or
     * a ClassCastException is thrown.
     */
    public final int mode;
    public final Object target;

    public CheckedChangeListener(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                ((MutableLiveData) ((CircuitSimFragment) this.target).getViewModel().lazyStateSix.getValue()).setValue(isChecked);
                return;
            case 1:
                ((KMapFragment) this.target).getViewModel().getShowResult().setValue(isChecked);
                return;
            case 2: {
                Iterator it = ((ArrayList) this.target).iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    ((CheckBox) next).setChecked(isChecked);
                }
                return;
            }
            default: {
                Chip chip = (Chip) this.target;
                return;
            }
        }
    }
}
