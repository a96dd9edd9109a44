/*
 * A two-argument function whose behaviour is fixed by operation at construction. Operation 0
 * compares int arrays by length, 1 and 2 build biconditional and implication expression strings,
 * and any other value compares HistoryType keys.
 */
package app.util.tables;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import almetix.haze.rensator.core.simplify.Symbol;
import almetix.haze.rensator.util.HistoryType;

public final class ExpressionCombiner implements Function2<Object, Object, Object> {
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
                    // The result is negative, zero or positive by length alone, so an array of
                    // length 2 ranks before one of length 3 whatever the contents.
                    return Intrinsics.compare(first.length, second.length);
                }
                case 1: {
                    String left = (String) obj;
                    String right = (String) obj2;
                    Intrinsics.checkNotNullParameter(left, "left");
                    Intrinsics.checkNotNullParameter(right, "right");
                    // A blank or whitespace-only operand such as "  " is rejected, and the message
                    // names the operator symbol.
                    if (Intrinsics.areEqual(StringsKt.trim(left).toString(), "") || Intrinsics.areEqual(StringsKt.trim(right).toString(), "")) {
                        throw new Exception(Symbol.BICON_L + " is missing a operand.");
                    }
                    // (left AND right) OR (NOT left AND NOT right)
                    return "((" + left + ")" + Symbol.AND_L + "(" + right + "))" + Symbol.OR_L + "(" + Symbol.NOT_L + "(" + left + ")"
                            + Symbol.AND_L + Symbol.NOT_L + "(" + right + "))";
                }
                case 2: {
                    String left = (String) obj;
                    String right = (String) obj2;
                    Intrinsics.checkNotNullParameter(left, "left");
                    Intrinsics.checkNotNullParameter(right, "right");
                    if (Intrinsics.areEqual(StringsKt.trim(left).toString(), "") || Intrinsics.areEqual(StringsKt.trim(right).toString(), "")) {
                        throw new Exception(Symbol.IMPLIES_L + " is missing a operand.");
                    }
                    // NOT left OR right
                    return new StringBuilder().append(Symbol.NOT_L).append("(").append(left).append(")")
                            .append(Symbol.OR_L).append("(").append(right).append(")").toString();
                }
                default: {
                    HistoryType historyType = (HistoryType) obj;
                    HistoryType historyType2 = (HistoryType) obj2;
                    // Values are ordered by the natural order of their key() results.
                    return historyType.key().compareTo(historyType2.key());
                }
            }
        } catch (Throwable thrown) {
            // Rethrowing through sneakyThrow lets the checked missing-operand Exception leave
            // invoke unchanged even though invoke does not declare it. A ClassCastException from a
            // wrong argument type passes through the same way.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
