/*
 * Checks one row or one column of a KBox grid that wraps at its edges. For each box it looks at
 * one neighbour, the left one along a row or the lower one down a column, and requires that
 * neighbour's term to be in terms.
 */
package app.util.tables;

import kotlin.collections.ArraysKt;

import kmap.ui.KBox;

public abstract class CellPlacement {
    public static final boolean isConflictFree(int i, boolean alongRow, int[] terms, KBox[][] boxes) {
        if (alongRow) {
            int length = boxes[i].length;
            for (int i2 = 0; i2 < length; i2++) {
                KBox kBox = boxes[i][i2];
                // Left neighbour, wrapping around to the last column
                int previousCol = kBox.col - 1;
                if (previousCol < 0) {
                    previousCol = boxes[0].length - 1;
                }
                // Any neighbour term missing from terms ends the check with false, and an empty
                // row or column passes as true. With 4 columns, a box at col 0 looks at col 3. The
                // wrap uses row 0's length, so all rows are taken to be that long.
                boolean contains = ArraysKt.contains(terms, boxes[kBox.row][previousCol].term);
                if (!contains) {
                    return false;
                }
            }
        } else {
            int length3 = boxes.length;
            for (int i3 = 0; i3 < length3; i3++) {
                KBox kBox2 = boxes[i3][i];
                // Lower neighbour, wrapping around to the first row
                int nextRow = kBox2.row + 1;
                // With 4 rows, a box in row 3 checks row 0.
                if (nextRow >= boxes.length) {
                    nextRow = 0;
                }
                boolean contains2 = ArraysKt.contains(terms, boxes[nextRow][kBox2.col].term);
                if (!contains2) {
                    return false;
                }
            }
        }
        return true;
    }
}
