/*
 * Plain mutable holder pairing a flag with a character.
 */
package app.diagram;

public final class Label {
   public boolean flag;
   public char ch;
}
