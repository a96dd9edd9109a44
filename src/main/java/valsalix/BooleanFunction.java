/*
 * Builds the minterm list of a Boolean function, either by evaluating a parsed expression over its
 * whole truth table or directly from the given minterm numbers, and prints it as a sum. On the
 * expression path the letters are collected and sorted first, so that variableNames and
 * variableCount are set. Then the inner Parser builds a tree of inner Node objects, which read
 * those enclosing fields, and eval is called once for each assignment row. On the number path the
 * variable count comes from the bit length of the largest number. Both paths build every Implicant
 * from the same names and a full mask.
 */
package valsalix;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * A Boolean function given either as a list of minterm numbers or as an expression written with
 * single-letter variables, "." (or juxtaposition) for AND, "+" for OR, "^" for XOR, a trailing "'"
 * for NOT, brackets and the constants 0 and 1. The expression is evaluated for every assignment
 * of its variables; the assignments that give 1 are the minterms.
 * Variable names are sorted, the first name is the most significant bit of a minterm number.
 */
public class BooleanFunction {
    public final int variableCount;
    public final int mintermCount;
    public final Implicant[] minterms;
    public final char[] variableNames;

    public BooleanFunction(String expression) {
        // The TreeSet drops repeated letters and keeps them sorted, so "BAB" yields the names A
        // and B.
        TreeSet<Character> names = new TreeSet<>();
        for (int i = 0; i < expression.length(); i++) {
            char c = expression.charAt(i);
            if (Character.isLetter(c)) {
                names.add(c);
            }
        }
        variableNames = new char[names.size()];
        int k = 0;
        for (Character c : names) {
            variableNames[k++] = c;
        }
        variableCount = variableNames.length;

        // Parsing must come after the name setup above, because each Variable looks up its bit in
        // variableNames and variableCount while it is constructed.
        Node root = new Parser(expression).parseAll();

        ArrayList<Implicant> found = new ArrayList<>();
        int mask = fullMask(variableCount);
        // There is one row per assignment. For "A+B" there are 2 variables and rows 0 to 3; A is
        // bit 1 and B is bit 0, so rows 1, 2 and 3 give 1, and the minterms come out in ascending
        // order.
        int rows = 1 << variableCount;
        for (int v = 0; v < rows; v++) {
            if (root.eval(v)) {
                found.add(new Implicant(variableNames, v, mask));
            }
        }
        minterms = found.toArray(new Implicant[0]);
        mintermCount = minterms.length;
    }

    /**
     * Minterms are kept in the given order, duplicates included; an empty array gives a function
     * with no minterms and one variable.
     */
    public BooleanFunction(int[] mintermValues) {
        int max = 0;
        for (int m : mintermValues) {
            if (m < 0) {
                throw new IllegalArgumentException("Minterm " + m + " is negative.");
            }
            max = Math.max(max, m);
        }
        // The variable count is the bit length of the largest minterm, at least 1: {1, 5} gives 32
        // - 29 = 3 variables, and {0} gives 1.
        variableCount = Math.max(1, 32 - Integer.numberOfLeadingZeros(max));
        variableNames = new char[variableCount];
        for (int i = 0; i < variableCount; i++) {
            // The variables are named with consecutive letters starting from A.
            variableNames[i] = (char) ('A' + i);
        }
        int mask = fullMask(variableCount);
        minterms = new Implicant[mintermValues.length];
        for (int i = 0; i < mintermValues.length; i++) {
            minterms[i] = new Implicant(variableNames, mintermValues[i], mask);
        }
        mintermCount = minterms.length;
    }

    private static int fullMask(int count) {
        // Java shifts an int by its count modulo 32, so 1 << 32 would be 1 and the mask would
        // become 0; counts of 31 or more therefore get all bits set, while a count of 3 gives 7.
        return count >= 31 ? -1 : (1 << count) - 1;
    }

    /**
     * The function as the sum of its minterms, e.g. "A'B + AB", or "0" when it has none.
     */
    public String describe() {
        if (mintermCount == 0) return "0";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mintermCount; i++) {
            // The separator goes only between terms, never before the first.
            if (i > 0) sb.append(" + ");
            sb.append(minterms[i].toPattern());
        }
        return sb.toString();
    }

    /** One node of the parsed expression. */
    private abstract class Node {
        /**
         * Returns the node's value for one row, whose bits hold the variables as Variable lays
         * them out.
         */
        abstract boolean eval(int assignment);
    }

    /**
     * The literals 0 and 1, which give the same value for every row.
     */
    private final class Constant extends Node {
        final boolean value;

        Constant(boolean value) {
            this.value = value;
        }

        boolean eval(int assignment) {
            return value;
        }
    }

    private final class Variable extends Node {
        final int bit;

        Variable(char name) {
            // The search always ends, because every letter the parser accepts passed the same
            // Character.isLetter test when variableNames was filled.
            int index = 0;
            while (variableNames[index] != name) index++;
            // The first sorted name maps to the highest bit: with the names A, B, C, A is bit 2
            // and C is bit 0.
            bit = variableCount - 1 - index;
        }

        boolean eval(int assignment) {
            // Tests the variable's bit: row 5 (binary 101) with three variables sets A and C and
            // clears B.
            return ((assignment >> bit) & 1) != 0;
        }
    }

    /**
     * A postfix apostrophe, applied once per apostrophe, so A'' evaluates as A.
     */
    private final class Not extends Node {
        final Node operand;

        Not(Node operand) {
            this.operand = operand;
        }

        boolean eval(int assignment) {
            return !operand.eval(assignment);
        }
    }

    private final class Binary extends Node {
        final char op;
        final Node left;
        final Node right;

        Binary(char op, Node left, Node right) {
            this.op = op;
            this.left = left;
            this.right = right;
        }

        /**
         * Both sides are always evaluated. Any op other than + and ^ means AND, which covers both
         * "." and juxtaposition.
         */
        boolean eval(int assignment) {
            boolean a = left.eval(assignment);
            boolean b = right.eval(assignment);
            if (op == '+') return a || b;
            if (op == '^') return a ^ b;
            return a && b;
        }
    }

    /**
     * Recursive descent, lowest precedence first: OR, then XOR, then AND (explicit "." or two
     * operands side by side), then postfix NOT.
     */
    private final class Parser {
        final String text;
        /**
         * Index of the next unread character; it only ever moves forward.
         */
        int pos;

        Parser(String text) {
            this.text = text;
        }

        Node parseAll() {
            skipSpaces();
            // Blank input is rejected before parsing, so the error reports the whole expression as
            // empty.
            if (pos >= text.length()) {
                throw new IllegalArgumentException("Syntax Error: empty expression");
            }
            Node node = parseOr();
            skipSpaces();
            if (pos < text.length()) {
                char c = text.charAt(pos);
                // A leftover ')' means there were more closing brackets than opening ones;
                // positions in the messages count from 1.
                if (c == ')') {
                    throw new IllegalArgumentException("Syntax Error: unmatched ) at position " + (pos + 1));
                }
                throw new IllegalArgumentException("Syntax Error: unexpected '" + c + "' at position " + (pos + 1));
            }
            return node;
        }

        void skipSpaces() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        /**
         * Each level loops to the left, so A+B+C becomes (A+B)+C.
         */
        Node parseOr() {
            Node node = parseXor();
            skipSpaces();
            while (pos < text.length() && text.charAt(pos) == '+') {
                pos++;
                node = new Binary('+', node, parseXor());
                skipSpaces();
            }
            return node;
        }

        Node parseXor() {
            Node node = parseAnd();
            skipSpaces();
            while (pos < text.length() && text.charAt(pos) == '^') {
                pos++;
                node = new Binary('^', node, parseAnd());
                skipSpaces();
            }
            return node;
        }

        Node parseAnd() {
            Node node = parseNot();
            while (true) {
                skipSpaces();
                if (pos >= text.length()) break;
                char c = text.charAt(pos);
                if (c == '.') {
                    pos++;
                    node = new Binary('.', node, parseNot());
                } else if (c == '(' || Character.isLetter(c) || c == '0' || c == '1') {
                    node = new Binary('.', node, parseNot());
                } else {
                    // Any other character, such as +, ^, ) or an invalid one, ends the product,
                    // and a higher level deals with it.
                    break;
                }
            }
            return node;
        }

        /**
         * Apostrophes bind tighter than AND, so AB' is A AND (NOT B), while (AB)' negates the
         * whole product.
         */
        Node parseNot() {
            Node node = parsePrimary();
            while (true) {
                skipSpaces();
                if (pos < text.length() && text.charAt(pos) == '\'') {
                    pos++;
                    node = new Not(node);
                } else {
                    break;
                }
            }
            return node;
        }

        Node parsePrimary() {
            skipSpaces();
            if (pos >= text.length()) {
                throw new IllegalArgumentException("Syntax Error: missing operand at the end");
            }
            char c = text.charAt(pos);
            if (c == '(') {
                pos++;
                skipSpaces();
                // An empty pair of brackets is reported here, instead of as a missing operand
                // further down.
                if (pos < text.length() && text.charAt(pos) == ')') {
                    throw new IllegalArgumentException("Syntax Error: empty brackets at position " + pos);
                }
                // Inside a bracket, parsing restarts at the lowest precedence, so any expression
                // may appear there.
                Node inner = parseOr();
                skipSpaces();
                // Reaching the end, or any character other than ')', means the bracket was never
                // closed.
                if (pos >= text.length() || text.charAt(pos) != ')') {
                    throw new IllegalArgumentException("Syntax Error: missing )");
                }
                pos++;
                return inner;
            }
            if (Character.isLetter(c)) {
                pos++;
                return new Variable(c);
            }
            if (c == '0' || c == '1') {
                pos++;
                return new Constant(c == '1');
            }
            // An operator stands where an operand should be, as with the second + in "A++B" or a
            // leading "'".
            if (c == '+' || c == '.' || c == '^' || c == '\'' || c == ')') {
                throw new IllegalArgumentException("Syntax Error: operator '" + c + "' at position " + (pos + 1) + " has no operand");
            }
            // Anything else, such as a digit other than 0 and 1, is not part of the syntax.
            throw new IllegalArgumentException("Syntax Error: invalid character '" + c + "' at position " + (pos + 1));
        }
    }
}
