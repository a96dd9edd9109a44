/*
 * Sorting snakes with this comparator puts them in path order, e.g. (2,3) before (2,5) before
 * (4,0); any argument that is not a DiffSnake throws ClassCastException.
 */
package recyclerview;

import java.util.Comparator;

/** Orders snakes by old position, then new position. */
public final class DiffComparator {
    public static final Comparator<Object> POSITION_COMPARATOR = (a, b) -> {
        DiffSnake first = (DiffSnake) a;
        DiffSnake second = (DiffSnake) b;
        int cmp = first.x - second.x;
        return cmp == 0 ? first.y - second.y : cmp;
    };

    private DiffComparator() {
    }
}
