package app.billing;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import C1.i_2;

import i.d_2;

import o0.p_2;

/**
 * Dialog fragment that shows logText with Copy and Cancel buttons.
 */
public final class DebugLogDialog extends p_2 {
    public String logText;

    @Override
    public Dialog C(Bundle savedInstanceState) {
        // Title, view and button labels are set on the builder's parameters before a() builds the
        // dialog.
        i_2 dialog = new i_2(requireActivity());
        View view = requireActivity().getLayoutInflater().inflate(2131558493, null);
        ((TextView) view.findViewById(2131362855)).setText(logText);

        d_2 seq = (d_2) dialog.c;
        seq.p = view;

        DebugLogClickListener onCopyClick = new DebugLogClickListener(this, 0);
        seq.h = "Copy";
        seq.i = onCopyClick;

        DebugLogClickListener onCancelClick = new DebugLogClickListener(this, 1);
        seq.j = "Cancel";
        seq.k = onCancelClick;

        seq.e = "Debug Log";

        return dialog.a();
    }
}
