/*
 * Plain mutable holder of a count, a character and a flag.
 */
package app.diagram;

public final class RankedItem {
   public int count;
   public char ch;
   public boolean flag;
}
