/*
 * Mutable holder of the start and end of each list's part, with no checks of its own.
 */
package recyclerview;

/** A part of the old and the new list still to be diffed (HistoryAdapter's list diff). */
public final class DiffRange {
    public int oldListStart;
    public int oldListEnd;
    public int newListStart;
    public int newListEnd;
}
