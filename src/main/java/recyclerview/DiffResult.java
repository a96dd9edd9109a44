/*
 * The constructor does all the work: it clears both status arrays, adds a root snake if needed,
 * then walks the snakes from last to first, pairing the items inside each snake and looking for a
 * moved partner for each unmatched item in the gaps between them. Results are read back as status
 * >> 5 for the partner position and status & 31 for the flag. findPostponedUpdate is a standalone
 * helper over lists of DiffPosition.
 */
package recyclerview;

import java.util.Arrays;
import java.util.List;

import firestore.local.LocalSerializer;

/**
 * The outcome of HistoryAdapter's list diff: for every old and new position a status, the flag in
 * the low 5 bits (0 not matched, 1 same, 2 changed, 4 moved and changed, 8 moved, 16 postponed
 * move) and the partner position above them. Moves are detected.
 */
public final class DiffResult {
    private static final int FLAG_NOT_CHANGED = 1;
    private static final int FLAG_CHANGED = 2;
    private static final int FLAG_MOVED_CHANGED = 4;
    private static final int FLAG_MOVED_NOT_CHANGED = 8;
    private static final int FLAG_IGNORE = 16;
    /**
     * Example: old item 3 paired unchanged with new item 5 stores (5 << 5) | 1 = 161, and 161 >> 5
     * gives 5 while 161 & 31 gives 1.
     */
    private static final int FLAG_OFFSET = 5;

    public final List snakes;
    public final int[] oldItemStatuses;
    public final int[] newItemStatuses;
    public final LocalSerializer callback;
    public final int oldListSize;
    public final int newListSize;
    public final boolean detectMoves;

    /** The status arrays are reused (cleared here); the snakes list gains a root snake at 0,0. */
    public DiffResult(LocalSerializer callback, List snakes, int[] oldItemStatuses, int[] newItemStatuses) {
        this.snakes = snakes;
        this.oldItemStatuses = oldItemStatuses;
        this.newItemStatuses = newItemStatuses;
        // Zero has to mean not matched yet, because the gap scans only search for items whose
        // status is still 0.
        Arrays.fill(oldItemStatuses, 0);
        Arrays.fill(newItemStatuses, 0);
        this.callback = callback;
        this.oldListSize = callback.getOldListSize();
        this.newListSize = callback.getNewListSize();
        this.detectMoves = true;
        // The root snake makes the last pass end at 0,0, so items before the first real snake are
        // still scanned.
        addRootSnake();
        findMatchingItems();
    }

    private void addRootSnake() {
        DiffSnake first = snakes.isEmpty() ? null : (DiffSnake) snakes.get(0);
        if (first == null || first.x != 0 || first.y != 0) {
            DiffSnake root = new DiffSnake();
            root.x = 0;
            root.y = 0;
            root.removal = false;
            root.size = 0;
            root.reverse = false;
            snakes.add(0, root);
        }
    }

    private void findMatchingItems() {
        int posOld = oldListSize;
        int posNew = newListSize;
        // From the end of both lists back to 0,0.
        for (int i = snakes.size() - 1; i >= 0; i--) {
            DiffSnake snake = (DiffSnake) snakes.get(i);
            // posOld and posNew start where the later snake began; everything between there and
            // this snake's end is unmatched.
            int endX = snake.x + snake.size;
            int endY = snake.y + snake.size;
            if (detectMoves) {
                while (posOld > endX) {
                    // A removal: was it added back earlier?
                    if (oldItemStatuses[posOld - 1] == 0) {
                        // A hit marks this old item postponed (16) and its new partner moved, 4 or
                        // 8.
                        findMatchingItem(posOld, posNew, i, false);
                    }
                    posOld--;
                }
                while (posNew > endY) {
                    // An addition: was it removed earlier?
                    if (newItemStatuses[posNew - 1] == 0) {
                        findMatchingItem(posOld, posNew, i, true);
                    }
                    posNew--;
                }
            }
            for (int j = 0; j < snake.size; j++) {
                int oldItemPos = snake.x + j;
                int newItemPos = snake.y + j;
                // Items inside a snake already match, so only their contents are compared: 1
                // unchanged, 2 changed.
                int changeFlag = callback.areContentsTheSame(oldItemPos, newItemPos) ? FLAG_NOT_CHANGED : FLAG_CHANGED;
                oldItemStatuses[oldItemPos] = (newItemPos << FLAG_OFFSET) | changeFlag;
                newItemStatuses[newItemPos] = (oldItemPos << FLAG_OFFSET) | changeFlag;
            }
            posOld = snake.x;
            posNew = snake.y;
        }
    }

    private boolean findMatchingItem(int x, int y, int snakeIndex, boolean removal) {
        int myItemPos;
        int curX;
        int curY;
        // With removal true the item is the new entry y-1 and the candidates are old positions;
        // otherwise it is the old entry x-1 and the candidates are new positions.
        if (removal) {
            myItemPos = y - 1;
            curX = x;
            curY = y - 1;
        } else {
            myItemPos = x - 1;
            curX = x - 1;
            curY = y;
        }
        for (int i = snakeIndex; i >= 0; i--) {
            DiffSnake snake = (DiffSnake) snakes.get(i);
            int endX = snake.x + snake.size;
            int endY = snake.y + snake.size;
            if (removal) {
                // Each pass scans only the unmatched gap between this snake's end and the cursor,
                // nearest position first, and the first hit ends the search; with no hit false is
                // returned and the status stays 0.
                for (int pos = curX - 1; pos >= endX; pos--) {
                    if (callback.areItemsTheSame(pos, myItemPos)) {
                        int changeFlag = callback.areContentsTheSame(pos, myItemPos) ? FLAG_MOVED_NOT_CHANGED : FLAG_MOVED_CHANGED;
                        newItemStatuses[myItemPos] = (pos << FLAG_OFFSET) | FLAG_IGNORE;
                        oldItemStatuses[pos] = (myItemPos << FLAG_OFFSET) | changeFlag;
                        return true;
                    }
                }
            } else {
                for (int pos = curY - 1; pos >= endY; pos--) {
                    if (callback.areItemsTheSame(myItemPos, pos)) {
                        int changeFlag = callback.areContentsTheSame(myItemPos, pos) ? FLAG_MOVED_NOT_CHANGED : FLAG_MOVED_CHANGED;
                        oldItemStatuses[x - 1] = (pos << FLAG_OFFSET) | FLAG_IGNORE;
                        newItemStatuses[pos] = ((x - 1) << FLAG_OFFSET) | changeFlag;
                        return true;
                    }
                }
            }
            curX = snake.x;
            curY = snake.y;
        }
        return false;
    }

    /** Takes the postponed move at pos out of the list; the ones after it shift by one. */
    public static DiffPosition findPostponedUpdate(int pos, List updates, boolean removal) {
        // Scans from the end. Example: with entries at currentPos 2, 5 and 7, taking the first
        // with removal true leaves 6 and 8; with false, 4 and 6. No match returns null and changes
        // nothing.
        for (int i = updates.size() - 1; i >= 0; i--) {
            DiffPosition update = (DiffPosition) updates.get(i);
            if (update.posInOwnerList == pos && update.removal == removal) {
                updates.remove(i);
                for (int j = i; j < updates.size(); j++) {
                    ((DiffPosition) updates.get(j)).currentPos += removal ? 1 : -1;
                }
                return update;
            }
        }
        return null;
    }
}
