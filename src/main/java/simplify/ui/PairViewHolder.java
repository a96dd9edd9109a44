/*
 * Looks up the title and subtitle text views once when the holder is created, so binding can set
 * their text without searching the view again.
 */
package simplify.ui;

import androidx.recyclerview.widget.RecyclerView;

import android.view.View;
import android.widget.TextView;

public final class PairViewHolder extends RecyclerView.ViewHolder {
    public TextView subtitleView;
    public TextView titleView;
    public PairViewHolder(View view) {
        super(view);
        titleView = view.findViewById(almetix.haze.rensator.R.id.pair_title);
        subtitleView = view.findViewById(almetix.haze.rensator.R.id.pair_subtitle);
    }
}
