/*
 * A Comparator whose kind picks both how compare works and what type its delegate must be. Kinds 0
 * and 1 defer to an ExpressionCombiner, kind 2 orders Entry objects, kind 3 uses a Comparison
 * delegate, and any other kind compares Map.Entry values. A delegate or argument of the wrong type
 * fails with a ClassCastException.
 */
package app.util.tables;

import comparison.ValueComparator;

import com.google.firebase.firestore.model.a_2;

import java.util.Comparator;
import java.util.Map;

import sorting.Comparison;
import sorting.Entry;
import sorting.EntryKeyOrder;

import firestore.util.FirestoreUtils;

public final class SortComparator implements Comparator {
    public final int kind;
    public final Object delegate;

    public SortComparator(Object delegate2, int kind2) {
        this.kind = kind2;
        delegate = delegate2;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (kind) {
            // Kinds 0 and 1 both unbox the combiner's Number result; with an ExpressionCombiner(0)
            // delegate, int arrays of length 2 sort before arrays of length 3.
            case 0:
                return ((Number) ((ExpressionCombiner) delegate).invoke(obj, obj2)).intValue();
            case 1:
                return ((Number) ((ExpressionCombiner) delegate).invoke(obj, obj2)).intValue();
            case 2:
                // Entries are ordered first by EntryKeyOrder.orderOf, and only on a tie by the
                // delegate order's comparator over their items.
                int typeOrder = FirestoreUtils.compareIntegers(EntryKeyOrder.orderOf((Entry) obj), EntryKeyOrder.orderOf((Entry) obj2));
                if (typeOrder != 0) {
                    return typeOrder;
                }
                return ((EntryKeyOrder) delegate).order.comparator().compare(((Entry) obj).item, ((Entry) obj2).item);
            case 3:
                // The delegate decides first, and its field a is consulted only on a tie.
                int comparison = ((Comparison) delegate).compare((a_2) obj, (a_2) obj2);
                if (comparison != 0) {
                    return comparison;
                }
                return ((a_2) obj).a.a(((a_2) obj2).a);
            default:
                // Only the entry values are compared; the keys are ignored.
                return ((ValueComparator) delegate).compare(((Map.Entry) obj).getValue(), ((Map.Entry) obj2).getValue());
        }
    }
}
