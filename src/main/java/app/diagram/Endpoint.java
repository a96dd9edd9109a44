/*
 * Parses an expression string into a tree of nodes. parse builds one node, and treats a trailing
 * quote on a single character or on one fully bracketed group as a negation, which it marks with
 * quoted. split cuts the node's text at its lowest-precedence top-level operator, then parses and
 * splits each piece in turn. A node with no top-level operator stays a leaf.
 */
package app.diagram;

import almetix.haze.rensator.core.simplify.steps.SimplifyCore;
import java.util.ArrayList;
import java.util.Stack;

public final class Endpoint {
   public final String text;
   public final boolean quoted;
   public final ArrayList children;
   public ArrayList parts;
   public char operator;
   public final Geometry state;

   public Endpoint(String text, boolean quoted) {
      this.children = new ArrayList();
      this.parts = null;
      Geometry geometry = new Geometry();
      geometry.enabled = false;
      geometry.visible = false;
      this.state = geometry;
      this.text = text;
      this.quoted = quoted;
   }

   /**
    * Example: a stripped string "(A+B)'" becomes text "A+B" with quoted true. "(A)+(B)'" stays
    * plain, because its last ')' closes the group opened at index 4, not the one at index 0.
    */
   public static Endpoint parse(String expression) {
      String normalized = SimplifyCore.insertImplicitAnd(expression).expression;
      String stripped = SimplifyCore.removeRedundantBrackets(normalized).expression;
      Endpoint result;
      // A single character with a quote, such as "A'", becomes "A" with quoted true.
      if(stripped.length() == 2 && stripped.charAt(1) == '\'') {
         result = new Endpoint(stripped.substring(0, 1), true);
      } else if(stripped.length() == 1 || stripped.charAt(stripped.length() - 1) != '\'' || !stripped.startsWith("(") || !stripped.endsWith(")'")) {
         result = new Endpoint(stripped, false);
      } else {
         Stack openings = new Stack();
         boolean negatedGroup = false;

         for(int index = 0; index < stripped.length(); ++index) {
            if(stripped.charAt(index) == '(') {
               openings.push(index);
            } else if(stripped.charAt(index) == ')') {
               // the closing bracket before the final quote matches the very first opening one
               if(index == stripped.length() - 2 && ((Integer)openings.peek()).intValue() == 0) {
                  negatedGroup = true;
               } else {
                  openings.pop();
               }
            }
         }

         if(negatedGroup) {
            result = new Endpoint(stripped.substring(1, stripped.length() - 2), true);
         } else {
            result = new Endpoint(stripped, false);
         }
      }

      return result;
   }

   /**
    * Children are cleared and rebuilt on each call. Only the lowest-precedence operator present at
    * top level is split on: '+' before '^', and '^' before '.'. Example: "A.B+C" splits at index 3
    * into "A.B" and "C", and the first child then splits on '.'.
    */
   public final void split() {
      char[] masked = this.text.toCharArray();
      int depth = 0;

      for(int index = 0; index < this.text.length(); ++index) {
         if(this.text.charAt(index) == '(') {
            ++depth;
         } else if(this.text.charAt(index) == ')') {
            --depth;
         }

         // hide everything nested inside brackets from the operator search
         if(depth > 0) {
            masked[index] = '#';
         }
      }

      String maskedText = new String(masked);
      boolean hasPlus = maskedText.contains(String.valueOf('+'));
      boolean hasCaret = new String(masked).contains(String.valueOf('^'));
      ArrayList positions = new ArrayList();

      for(int index = 0; index < this.text.length(); ++index) {
         char ch = masked[index];
         if(ch == '+') {
            positions.add(Integer.valueOf(index));
         } else if(ch == '^' && !hasPlus) {
            positions.add(Integer.valueOf(index));
         } else if(ch == '.' && !hasPlus && !hasCaret) {
            positions.add(Integer.valueOf(index));
         }
      }

      // A leaf keeps operator at its default '\0'.
      if(positions.size() >= 1) {
         char op;
         if(hasPlus) {
            op = '+';
         } else if(hasCaret) {
            op = '^';
         } else {
            op = '.';
         }

         this.operator = op;
      }

      ArrayList children = this.children;
      children.clear();
      int start = 0;

      for(Object position : positions) {
         int end = ((Integer)position).intValue();
         String part = this.text.substring(start, end);
         Endpoint child = parse(part);
         child.split();
         children.add(child);
         start = end + 1;
      }

      // start is still 0 only when no split point was found, so a leaf gets no children.
      if(start != 0) {
         String rest = this.text.substring(start);
         Endpoint last = parse(rest);
         last.split();
         children.add(last);
      }

   }
}
