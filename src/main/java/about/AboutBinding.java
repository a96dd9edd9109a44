/*
 * Holds the About screen's root layout, version text, three buttons and layout variant in final
 * fields set once by the constructor. It looks up no views itself, so whoever builds it must find
 * each view and pass it in.
 */
package about;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View binding of the About screen (layout fragment_about): the version text and the three
 * buttons; kind is the layout variant AboutFragment passes (3 = About).
 */
public final class AboutBinding {
    public final RelativeLayout root;
    public final TextView versionText;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final int kind;

    public AboutBinding(RelativeLayout root, TextView versionText, Button firstButton, Button secondButton, Button thirdButton, int kind) {
        this.root = root;
        this.versionText = versionText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.kind = kind;
    }
}
