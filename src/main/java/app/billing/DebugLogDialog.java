/*
 * Shows logText in a scrollable Material alert dialog titled "Debug Log". Its Copy and Cancel
 * buttons are backed by two DebugLogClickListener instances that differ only by kind.
 */
package app.billing;

import almetix.haze.rensator.R;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class DebugLogDialog extends DialogFragment {
    /**
     * Read once in onCreateDialog, so it has to be assigned before the dialog is shown; later
     * changes do not update the TextView.
     */
    public String logText;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(requireActivity());
        // Inflated with a null root because the alert dialog supplies the parent when the view is
        // set.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.scroll_debug_log, null);
        ((TextView) view.findViewById(R.id.textview_debug_log)).setText(logText);

        dialog.setView(view);

        DebugLogClickListener onCopyClick = new DebugLogClickListener(this, 0);
        dialog.setPositiveButton("Copy", onCopyClick);

        DebugLogClickListener onCancelClick = new DebugLogClickListener(this, 1);
        dialog.setNegativeButton("Cancel", onCancelClick);

        dialog.setTitle("Debug Log");

        return dialog.create();
    }
}
