package app.ui.callbacks;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.lifecycle.E_2;

import com.google.android.material.chip.Chip;

import app.web.shared.WrapperAdapter;

import checkable.CheckGroup;
import checkable.CheckableListener;

import almetix.haze.rensator.ui.circuitsim.CircuitSimFragment;
import almetix.haze.rensator.ui.kmap.KMapFragment;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Check-change handler whose target type depends on the mode. Mode 0 expects a CircuitSimFragment,
 * 1 a KMapFragment, 2 an ArrayList of CheckBox, and any other value a Chip. A mismatch throws
 * ClassCastException.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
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
                ((E_2) ((CircuitSimFragment) this.target).getViewModel().lazyStateSix.getValue()).k(isChecked);
                return;
            case 1:
                ((E_2) ((KMapFragment) this.target).getViewModel().toggleState.getValue()).k(isChecked);
                return;
            case 2: {
                // Sets every checkbox in the list to the new state. Each one fires its own
                // listeners.
                Iterator it = ((ArrayList) this.target).iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    ((CheckBox) next).setChecked(isChecked);
                }
                return;
            }
            default: {
                Chip chip = (Chip) this.target;
                CheckableListener listener = chip.x;
                if (listener != null) {
                    CheckGroup group = (CheckGroup) ((WrapperAdapter) listener).delegate;
                    // The group is notified only when check or uncheck reports a change.
                    // Unchecking honours the group's selectionRequired flag.
                    if (isChecked ? group.check(chip) : group.uncheck(chip, group.selectionRequired)) {
                        group.notifyChanged();
                    }
                }
                // The chip's own listener w is forwarded after the group update, so it sees the
                // group state already applied.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.w;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(compoundButton, isChecked);
                }
                return;
            }
        }
    }
}
