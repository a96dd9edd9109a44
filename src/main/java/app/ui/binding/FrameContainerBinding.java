/*
 * Wraps a single FrameLayout so it can go wherever a ViewBinding is expected; getRoot returns that
 * same layout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameContainerBinding implements ViewBinding {
    @NonNull public final FrameLayout root;

    public FrameContainerBinding(@NonNull FrameLayout root) {
        this.root = root;
    }

    @Override
    public final View getRoot() {
        return this.root;
    }
}
