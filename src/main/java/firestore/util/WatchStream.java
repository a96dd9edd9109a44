/*
 * The constructor copies the three views it is given into final fields, with no lookup and no null
 * check, so an instance always refers to the views it was built with.
 */
package firestore.util;

import android.view.View;

/** View binding of the Welcome screen: the root, the page flipper and the page indicator caption. */
public final class WatchStream {
    public final View root;
    public final View content;
    public final View caption;

    // The last two arguments are not used by the binding.
    public WatchStream(View root, View content, View caption, int kind, boolean flag) {
        this.root = root;
        this.content = content;
        this.caption = caption;
    }
}
