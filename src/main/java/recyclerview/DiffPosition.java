/*
 * Only currentPos changes after construction: DiffResult.findPostponedUpdate moves it by one for
 * entries listed after a removed one, while posInOwnerList and removal keep their constructed
 * values.
 */
package recyclerview;

/**
 * A move whose other end is not reached yet while dispatching a diff: the item's position in its
 * own list, its current position in the list being updated, and whether it was a removal.
 */
public final class DiffPosition {
    public final int posInOwnerList;
    public int currentPos;
    public final boolean removal;

    public DiffPosition(int posInOwnerList, int currentPos, boolean removal) {
        this.posInOwnerList = posInOwnerList;
        this.currentPos = currentPos;
        this.removal = removal;
    }
}
