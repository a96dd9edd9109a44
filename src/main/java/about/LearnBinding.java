package about;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View binding of the About screen (layout fragment_about): the version text and the three
 * buttons. The class name is the one AboutFragment uses; kind is the layout variant it passes
 * (3 = About).
 */
public final class LearnBinding {
    public final RelativeLayout root;
    public final TextView versionText;
    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;
    public final int kind;

    public LearnBinding(RelativeLayout root, TextView versionText, Button firstButton, Button secondButton, Button thirdButton, int kind) {
        this.root = root;
        this.versionText = versionText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.kind = kind;
    }
}
