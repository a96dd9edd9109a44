/*
 * A Kotlin object whose JvmStatic functions let Java call the simplifier without an instance. Each
 * one only delegates to BooleanExpressionKt and holds no state. simplify casts every result
 * element to String, so a non-String element throws ClassCastException.
 */
package almetix.haze.rensator.core.simplify

import app.expression.BooleanExpressionKt
import valsalix.BooleanFunction

/**
 * The simplifier's entry points, over the notation handling in [BooleanExpressionKt] and the
 * Quine-McCluskey minimizer behind it.
 */
object ExpressionSimplifier {

    /**
     * Four results: the function as a sum of minterms, the prime-implicant table
     * ("[ prime => minterms ], ..."), the minimal sum of products, and the input in its formatted form.
     */
    @JvmStatic
    fun simplify(expression: String): List<String> =
        BooleanExpressionKt.getSimplifiedResults(expression).map { it as String }

    /** The same four results, for destructuring. */
    @JvmStatic
    fun simplifyParts(expression: String): List<String> = simplify(expression)

    /** Expands implications and biconditionals and gives the expression in Boolean notation. */
    @JvmStatic
    fun normalize(expression: String): String = BooleanExpressionKt.normalizeLogic(expression)

    /**
     * [normalize]d, after the expression is read as the simplifier reads it: bad syntax throws
     * with the simplifier's message.
     */
    @JvmStatic
    fun parse(expression: String): String {
        // Only the first part of the result, the simplified text, is kept, and the rest is
        // dropped.
        val simplified = BooleanExpressionKt.simplifyWithSteps(expression).first as String
        // Built only to validate: constructing BooleanFunction from the ASCII, fully bracketed
        // text throws on bad input, and the object is then discarded.
        BooleanFunction(BooleanExpressionKt.addParentheses(BooleanExpressionKt.toAsciiOperators(simplified)))
        return normalize(expression)
    }

    /** Display form: "∙" and "⊕" operators, spaced "+", redundant brackets removed. */
    @JvmStatic
    fun format(expression: String): String {
        // Converted first so that detectType and formatExpression both see the same display
        // symbols.
        val display = BooleanExpressionKt.toDisplayOperators(expression)
        return BooleanExpressionKt.formatExpression(display, BooleanExpressionKt.detectType(display))
    }
}
