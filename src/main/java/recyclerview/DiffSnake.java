/*
 * DiffComparator orders these by x then y, and DiffResult pairs old positions x to x+size-1 with
 * new positions y to y+size-1.
 */
package recyclerview;

/**
 * A run of matching items found by HistoryAdapter's list diff: it starts at old position x and new
 * position y and spans size items; removal and reverse tell how the path entered it.
 */
public final class DiffSnake {
    public int x;
    public int y;
    public int size;
    public boolean removal;
    public boolean reverse;
}
