/*
 * Operator symbols for two notations, each constant holding one display character that toString
 * returns; booleanSymbols and logicSymbols return fixed-size lists splitting the constants into
 * four boolean and six logic operators.
 */
package almetix.haze.rensator.core.simplify;

import java.util.Arrays;
import java.util.List;

public enum Symbol {
    AND_B('∙'),
    OR_B('+'),
    NOT_B('\''),
    XOR_B('⊕'),
    AND_L('⋀'),
    OR_L('⋁'),
    NOT_L('¬'),
    XOR_L('⊻'),
    IMPLIES_L('⇒'),
    BICON_L('⇔');

    public final char character;

    Symbol(char symbol) {
        this.character = symbol;
    }

    public static List<Symbol> booleanSymbols() {
        return Arrays.asList(new Symbol[]{AND_B, OR_B, NOT_B, XOR_B});
    }

    public static List<Symbol> logicSymbols() {
        return Arrays.asList(new Symbol[]{AND_L, OR_L, NOT_L, XOR_L, IMPLIES_L, BICON_L});
    }

    @Override
    public String toString() {
        return String.valueOf(character);
    }
}
