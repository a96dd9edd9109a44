/*
 * Inflates MainActivity's layout and looks up the toolbar, sign-in button and expression keyboard
 * once, keeping them in final fields. The private constructor makes inflate the only way to build
 * one.
 */
package account;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.button.MaterialButton;

import almetix.haze.rensator.R;
import almetix.haze.rensator.ui.views.SmartInputV2View;

/** View binding of MainActivity's layout: the toolbar with its sign-in button, the expression keyboard. */
public final class MainBinding {
    public final View root;
    public final Toolbar toolbar;
    public final MaterialButton authButton;
    public final SmartInputV2View smartInputV2;

    private MainBinding(View root) {
        this.root = root;
        this.toolbar = root.findViewById(R.id.toolbar);
        this.authButton = root.findViewById(R.id.authButton);
        this.smartInputV2 = root.findViewById(R.id.smartInputV2);
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so the caller must still hand root to
        // setContentView, as MainActivity does.
        return new MainBinding(inflater.inflate(R.layout.activity_main, null, false));
    }
}
