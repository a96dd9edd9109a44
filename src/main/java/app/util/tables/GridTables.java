/*
 * Static integer tables plus the colour array used for K-map groups. No table is read inside this
 * class.
 */
package app.util.tables;

public abstract class GridTables {

    /**
     * Four rows of four that together use each value from 0 to 15 exactly once. The two tables
     * below have the same form over 0 to 7 and 0 to 3.
     */
    public static final int[][] CUBE_FACE_ROTATIONS =
            new int[][] {
                {0, 4, 12, 8},
                {1, 5, 13, 9},
                {3, 7, 15, 11},
                {2, 6, 14, 10}
            };

    public static final int[][] EDGE_ROTATIONS = new int[][] {{0, 2, 6, 4}, {1, 3, 7, 5}};
    public static final int[][] CORNER_ROTATIONS = new int[][] {{0, 1, 3, 2}};

    /**
     * Each pattern row in this table and the two below has four entries, each 1, 2 or 4.
     */
    public static final int[][] TRIPLE_FACE_PATTERNS =
            new int[][] {
                {4, 4, 1, 1},
                {4, 2, 4, 1},
                {2, 4, 1, 4},
                {4, 1, 4, 1},
                {1, 4, 1, 4},
                {2, 2, 4, 4},
                {2, 1, 4, 4},
                {1, 2, 4, 4},
                {1, 1, 4, 4}
            };

    public static final int[][] DOUBLE_FACE_PATTERNS =
            new int[][] {{4, 2, 1, 1}, {4, 1, 2, 1}, {2, 2, 1, 4}, {2, 1, 2, 4}, {1, 2, 1, 4}, {1, 1, 2, 4}};

    public static final int[][] SINGLE_FACE_PATTERNS = new int[][] {{4, 1, 1, 1}, {2, 1, 1, 4}, {1, 1, 1, 4}};

    /**
     * colors starts out pointing at this one-element array. Assigning colors later replaces the
     * reference and leaves this array as it is.
     */
    public static Integer[] GRAY_COLORS = new Integer[] {Integer.valueOf(-7829368)};

    /**
     * Colours of the K-map groups, one per group in turn; the K-map screen sets them from its
     * colour array.
     */
    public static Integer[] colors = GRAY_COLORS;
}
