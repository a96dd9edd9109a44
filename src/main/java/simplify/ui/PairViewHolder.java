package simplify.ui;

import M0.d0_2;

import android.view.View;
import android.widget.TextView;

/**
 * Holds the title and subtitle views, which are filled in after construction.
 */
public final class PairViewHolder extends d0_2 {
    public TextView subtitleView;
    public TextView titleView;
    public PairViewHolder(View view) {
        super(view);
    }
}
