/*
 * Fills a pair row by putting the pair's first value in the title view and its second in the
 * subtitle view, and returns H6.e_2.a.
 */
package simplify.ui;

import kotlin.Pair;

public final class PairBinder implements T6.q_2 {
    @Override
    public final Object d(Object obj, Object obj2, Object obj3) {
        PairViewHolder pairViewHolder = (PairViewHolder) obj;
        Pair pair = (Pair) obj3;
        U6.g_2.f(pairViewHolder, "$this$onBind");
        // Both pair components are cast to CharSequence, so non-text values fail here.
        pairViewHolder.titleView.setText((CharSequence) pair.a);
        pairViewHolder.subtitleView.setText((CharSequence) pair.b);
        return H6.e_2.a;
    }
}
