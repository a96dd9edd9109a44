/*
 * Dispatches a click, by kind, to one of two fragment actions.
 */
package click;

import androidx.fragment.app.DialogFragment;

/** Click on a fragment's button; kind 6: the help sheet's close button dismisses the sheet; kind 4: the circuit generator's clear button. */
public final class FragmentClickListener implements android.view.View.OnClickListener {
    public final Object fragment;
    public final int kind;

    public FragmentClickListener(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(android.view.View view) {
        // fragment must be a DialogFragment for kind 6 and an ObraVioFragment for kind 4, or the
        // cast throws; any other kind does nothing.
        if (kind == 6) {
            ((DialogFragment) fragment).dismiss();
        } else if (kind == 4) {
            // The circuit generator's clear button empties its expression input.
            ((almetix.haze.rensator.ui.obravio.ObraVioFragment) fragment).binding.inputField.setText("");
        }
    }
}
