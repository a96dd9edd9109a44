/*
 * Handles the two buttons of DebugLogDialog: kind 0 copies the dialog's logText to the system
 * clipboard as plain text labelled "debug_log", and every other kind cancels the dialog.
 */
package app.billing;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;

public final class DebugLogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final DebugLogDialog dialog;

    public DebugLogClickListener(DebugLogDialog dialog, int kind) {
        super();
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch(this.kind) {
            case 0:
                DebugLogDialog debugLogDialog = this.dialog;
                // requireActivity() throws if the fragment is no longer attached when the button
                // is pressed.
                ClipboardManager clipboard = (ClipboardManager)debugLogDialog.requireActivity().getSystemService("clipboard");
                ClipData clip = ClipData.newPlainText("debug_log", debugLogDialog.logText);
                clipboard.setPrimaryClip(clip);
                return;
            default:
                this.dialog.requireDialog().cancel();
                break;
        }
    }
}
