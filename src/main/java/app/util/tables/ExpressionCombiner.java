package app.util.tables;

import functions.BinaryFunction;

import U6.g_2;

import com.google.protobuf.V_2;

import almetix.haze.rensator.core.simplify.Symbol;
import almetix.haze.rensator.util.HistoryType;

/**
 * One binary function whose behaviour depends on operation: 0 compares array lengths, 1 expands a
 * biconditional, 2 expands an implication, and any other value compares HistoryType sort keys.
 */
public final class ExpressionCombiner implements BinaryFunction {
    public final int operation;

    public ExpressionCombiner(int operation) {
        this.operation = operation;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        try {
            switch (operation) {
                case 0: {
                    int[] first = (int[]) obj;
                    int[] second = (int[]) obj2;
                    return g_2.h(first.length, second.length);
                }
                case 1: {
                    String left = (String) obj;
                    String right = (String) obj2;
                    g_2.f(left, "left");
                    g_2.f(right, "right");
                    // An operand that is empty after trimming whitespace is rejected with a
                    // message naming the operator.
                    if (g_2.a(kotlin.text.b_2.y(left).toString(), "") || g_2.a(kotlin.text.b_2.y(right).toString(), "")) {
                        throw new Exception(Symbol.BICON_L + " is missing a operand.");
                    }
                    // (left AND right) OR (NOT left AND NOT right)
                    return "((" + left + ")" + Symbol.AND_L + "(" + right + "))" + Symbol.OR_L + "(" + Symbol.NOT_L + "(" + left + ")"
                            + Symbol.AND_L + Symbol.NOT_L + "(" + right + "))";
                }
                case 2: {
                    String left = (String) obj;
                    String right = (String) obj2;
                    g_2.f(left, "left");
                    g_2.f(right, "right");
                    if (g_2.a(kotlin.text.b_2.y(left).toString(), "") || g_2.a(kotlin.text.b_2.y(right).toString(), "")) {
                        throw new Exception(Symbol.IMPLIES_L + " is missing a operand.");
                    }
                    // NOT left OR right
                    return V_2.k(new StringBuilder().append(Symbol.NOT_L).append("(").append(left).append(")")
                            .append(Symbol.OR_L), "(", right, ")");
                }
                default: {
                    HistoryType historyType = (HistoryType) obj;
                    HistoryType historyType2 = (HistoryType) obj2;
                    return historyType.getSortKey().compareTo(historyType2.getSortKey());
                }
            }
        } catch (Throwable thrown) {
            // Checked exceptions, such as the missing-operand one, pass through unchanged without
            // being declared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
