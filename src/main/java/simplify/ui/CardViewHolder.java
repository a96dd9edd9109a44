/*
 * Holds one card view and, on click, marks that card as the adapter's single selected card. The
 * clicked card is raised and its two child views swap visibility, and the card the adapter last
 * stored as selected gets the opposite styling. The adapter's selectedView field is the state
 * shared by all holders of that adapter.
 */
package simplify.ui;

import M0.d0_2;

import W0.i0_2;

import android.view.View;

import com.google.android.material.card.MaterialCardView;

public final class CardViewHolder extends d0_2 implements View.OnClickListener {
    public final View rootView;
    public final CardAdapter owner;
    public CardViewHolder(CardAdapter cardAdapter, View view) {
        super(view);
        this.owner = cardAdapter;
        this.rootView = view;
        // The holder is its own click listener, so every bound card view reports clicks here.
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        CardAdapter cardAdapter = this.owner;
        View view2 = this.rootView;
        try {
            // raise the clicked card and lower the previously selected one
            ((MaterialCardView) view2.findViewById(2131362452)).setCardElevation(6.0f);
            view2.findViewById(2131362424).setPadding(8, 6, 8, 8);
            // 0 is View.VISIBLE and 8 is View.GONE, so these two children trade places; the
            // previous card gets the reverse below.
            view2.findViewById(2131362363).setVisibility( 0);
            view2.findViewById(2131362784).setVisibility( 8);
            // This is skipped when the same card is clicked again or when nothing was selected
            // before.
            if (cardAdapter.selectedView != view2 && cardAdapter.selectedView != null) {
                ((MaterialCardView) cardAdapter.selectedView.findViewById(2131362452)).setCardElevation(1.0f);
                cardAdapter.selectedView.findViewById(2131362424).setPadding(0, 0, 0, 1);
                cardAdapter.selectedView.findViewById(2131362363).setVisibility( 8);
                cardAdapter.selectedView.findViewById(2131362784).setVisibility( 0);
            }
            // Storing the view on the adapter is what lets the next click, from any holder, reset
            // this card.
            cardAdapter.selectedView = view2;
            i0_2.a(cardAdapter.container, null);
        } catch (Exception e) {
        }
    }
}
