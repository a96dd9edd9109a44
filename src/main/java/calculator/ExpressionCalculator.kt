/*
 * Parses propositional expressions into node trees and evaluates them over every true/false
 * assignment of their single-letter variables. calculate parses all expressions and checks the
 * extras' letters before it stores any names, so a failing call leaves the previous names in
 * place. Each row sets one shared map from the row number's bits, then evaluates every tree
 * against it. Parser first rewrites every operator spelling into six internal characters, then
 * descends one method per precedence level.
 */
package calculator

/**
 * The truth-table evaluator. It reads one main expression (and optional extra expressions over the
 * same variables), finds its variables (single letters, in alphabetical order) and evaluates every
 * combination of them.
 *
 * The table has one row per combination, in counting order with the first variable as the most
 * significant bit, so row i is minterm i. Each row holds the variable values, then the main
 * expression's value (column [columnIndex]), then one value per extra expression; all cells are
 * "0" or "1". [current_colunm_names] names those columns: the variables, "Fn", then "F1", "F2", ...
 *
 * Both notations are read:
 * - Boolean: `+` OR, `.` `∙` `*` or juxtaposition AND, postfix `'` NOT, `⊕` XOR.
 * - Logic: `⋁` `∨` OR, `⋀` `∧` AND, prefix `¬` NOT, `⊻` XOR, `⇒` implication, `⇔` equivalence.
 * - Also `&`, `|`, `!`, `~`, `^`, `->`, `=>`, `<->`, `<=>`, and the constants 0 and 1.
 *
 * Precedence, highest first: NOT, AND, XOR, OR, implication (right associative), equivalence.
 * A malformed expression throws an [IllegalArgumentException] with a message.
 */
class ExpressionCalculator {
    /** The variables of the last calculated main expression, in column order. */
    var variables: Array<String> = arrayOf()
        /**
         * Only calculate assigns it, and only after every expression has parsed.
         */
        private set

    /** Names of the table's columns: the variables, then the main output, then the extras. */
    var current_colunm_names: Array<String> = arrayOf()
        private set

    /**
     * variable_count, inputCount and columnIndex all equal variables.size; for example, with
     * variables a, b and c the main output is column 3.
     */
    val variable_count: Int
        get() = variables.size

    val inputCount: Int
        get() = variables.size

    /** Index of the main expression's output column. */
    val columnIndex: Int
        get() = variables.size

    /** The table of a single expression. */
    fun run_calculator(expression: String): Array<Array<String>> = calculate(expression)

    /**
     * The table of [main] and [extras]. The variables come from the main expression; an extra
     * expression using any other variable throws.
     */
    fun calculate(main: String, vararg extras: String): Array<Array<String>> {
        val mainNode = Parser(main).parse()
        // A sorted set drops repeated letters and orders them by char code, so uppercase sorts
        // before lowercase: for "b+A+a" the order is A, a, b.
        val names = sortedSetOf<Char>()
        mainNode.collect(names)
        val extraNodes = extras.map { extra ->
            Parser(extra).parse().also {
                val used = sortedSetOf<Char>()
                it.collect(used)
                // An extra may use a subset of the main expression's letters but never a new one,
                // because its values come only from the main expression's rows.
                val unknown = used.filter { v -> v !in names }
                if (unknown.isNotEmpty())
                    throw IllegalArgumentException("Unknown variable(s) ${unknown.joinToString(",")} in $extra")
            }
        }
        val order = names.toList()
        variables = Array(order.size) { order[it].toString() }
        // For variables a and b with two extras, the names are a, b, Fn, F1, F2.
        current_colunm_names = Array(order.size + 1 + extras.size) {
            when {
                it < order.size -> order[it].toString()
                it == order.size -> "Fn"
                else -> "F${it - order.size}"
            }
        }
        val n = order.size
        // n variables give 2^n rows. With no variables, as in "1&0", n is 0 and there is one row
        // holding only the outputs.
        val rows = 1 shl n
        val values = HashMap<Char, Boolean>()
        return Array(rows) { row ->
            for (i in 0 until n) values[order[i]] = (row shr (n - 1 - i)) and 1 == 1
            Array(n + 1 + extraNodes.size) { col ->
                val bit = when {
                    // The !! cannot fail, because every variable in order was just set.
                    col < n -> values[order[col]]!!
                    col == n -> mainNode.eval(values)
                    else -> extraNodes[col - n - 1].eval(values)
                }
                if (bit) "1" else "0"
            }
        }
    }

    /** One node of a parsed expression. */
    private abstract class Node {
        abstract fun eval(values: Map<Char, Boolean>): Boolean
        open fun collect(names: MutableSet<Char>) {}
    }

    private class Constant(val value: Boolean) : Node() {
        override fun eval(values: Map<Char, Boolean>) = value
    }

    private class Variable(val name: Char) : Node() {
        override fun eval(values: Map<Char, Boolean>) = values[name]!!
        override fun collect(names: MutableSet<Char>) {
            names.add(name)
        }
    }

    private class Not(val operand: Node) : Node() {
        override fun eval(values: Map<Char, Boolean>) = !operand.eval(values)
        override fun collect(names: MutableSet<Char>) = operand.collect(names)
    }

    /**
     * op is one of the internal characters; any op other than AND, OR, XOR or IMPLIES is treated
     * as equivalence.
     */
    private class Binary(val op: Char, val left: Node, val right: Node) : Node() {
        override fun eval(values: Map<Char, Boolean>): Boolean {
            val a = left.eval(values)
            val b = right.eval(values)
            return when (op) {
                AND -> a && b
                OR -> a || b
                XOR -> a != b
                IMPLIES -> !a || b
                else -> a == b
            }
        }

        override fun collect(names: MutableSet<Char>) {
            left.collect(names)
            right.collect(names)
        }
    }

    /** Recursive-descent parser over the normalized token string. */
    private class Parser(expression: String) {
        /**
         * Normalized once, and pos indexes this text, so error positions count normalized
         * characters: spaces are gone and "<=>" is one character. For example, "a + %" becomes
         * "a|%" and fails with "Unexpected '%' at position 3".
         */
        private val text = normalize(expression)
        private var pos = 0

        fun parse(): Node {
            if (text.isEmpty()) throw IllegalArgumentException("The expression is empty")
            val node = equivalence()
            if (pos < text.length) throw error("Unexpected '${text[pos]}'")
            return node
        }

        private fun error(message: String) = IllegalArgumentException("$message at position ${pos + 1}")

        private fun peek(): Char? = if (pos < text.length) text[pos] else null

        private fun equivalence(): Node {
            var node = implication()
            // Left-associative: "a=b=c" is read as (a=b)=c.
            while (peek() == EQUIV) {
                pos++
                node = Binary(EQUIV, node, implication())
            }
            return node
        }

        private fun implication(): Node {
            val node = or()
            // Right-associative through the recursive call: "a>b>c" is a>(b>c).
            if (peek() == IMPLIES) {
                pos++
                return Binary(IMPLIES, node, implication())
            }
            return node
        }

        private fun or(): Node {
            var node = xor()
            while (peek() == OR) {
                pos++
                node = Binary(OR, node, xor())
            }
            return node
        }

        private fun xor(): Node {
            var node = and()
            while (peek() == XOR) {
                pos++
                node = Binary(XOR, node, and())
            }
            return node
        }

        private fun and(): Node {
            var node = unary()
            // Besides an explicit AND, a letter, a constant, '(' or a prefix NOT right after an
            // operand starts a new AND operand. So "ab'" is a AND (NOT b) and "a(b|c)" is a AND (b
            // OR c).
            while (true) {
                val c = peek() ?: break
                if (c == AND) {
                    pos++
                    node = Binary(AND, node, unary())
                } else if (c.isLetter() || c == '0' || c == '1' || c == '(' || c == NOT) {
                    // juxtaposition: AB is A AND B
                    node = Binary(AND, node, unary())
                } else break
            }
            return node
        }

        private fun unary(): Node {
            // Prefix NOT recurses, so "!!a" is a. Postfix marks bind to the operand before any
            // prefix applies, so "!a'" is !(a'), and each further ' negates again.
            if (peek() == NOT) {
                pos++
                return Not(unary())
            }
            var node = primary()
            while (peek() == '\'') {
                pos++
                node = Not(node)
            }
            return node
        }

        private fun primary(): Node {
            // Running out of text where an operand is due, as in "a&", throws "Missing operand at
            // position 3".
            val c = peek() ?: throw error("Missing operand")
            pos++
            return when {
                c == '(' -> {
                    val inner = equivalence()
                    if (peek() != ')') throw error("Missing ')'")
                    pos++
                    inner
                }
                c == '0' -> Constant(false)
                c == '1' -> Constant(true)
                // Any Unicode letter is one variable, so "ab" is never a single name but two
                // variables joined by AND.
                c.isLetter() -> Variable(c)
                else -> {
                    // Steps back so that the reported position is the offending character, not the
                    // one after it.
                    pos--
                    throw error("Unexpected '$c'")
                }
            }
        }

        companion object {
            /** Maps every accepted spelling of an operator to one character, and drops spaces. */
            fun normalize(expression: String): String {
                var s = expression
                // Multi-character spellings are replaced before the per-character pass, longest
                // first. If "=>" were replaced before "<=>", the latter would become '<' followed
                // by implication.
                for ((from, to) in listOf(
                    "<=>" to EQUIV, "<->" to EQUIV, "⇔" to EQUIV, "↔" to EQUIV, "≡" to EQUIV,
                    "=>" to IMPLIES, "->" to IMPLIES, "⇒" to IMPLIES, "→" to IMPLIES
                )) s = s.replace(from, to.toString())
                val sb = StringBuilder()
                // Because the internal characters are also accepted spellings, a raw '=' in the
                // input means equivalence and '>' means implication. A lone '<' is left as it is
                // and later fails as unexpected.
                for (c in s) {
                    when (c) {
                        ' ', '\t', '\n', '\r' -> {}
                        '∙', '.', '·', '*', '&', '⋀', '∧' -> sb.append(AND)
                        '+', '|', '⋁', '∨' -> sb.append(OR)
                        '⊕', '⊻', '^' -> sb.append(XOR)
                        '¬', '!', '~' -> sb.append(NOT)
                        '’', '′' -> sb.append('\'')
                        '[', '{' -> sb.append('(')
                        ']', '}' -> sb.append(')')
                        else -> sb.append(c)
                    }
                }
                return sb.toString()
            }
        }
    }

    private companion object {
        /**
         * Internal token for each operator; normalize maps every accepted spelling onto one of
         * these, and the parser compares against them alone.
         */
        const val AND = '&'
        const val OR = '|'
        const val XOR = '^'
        const val NOT = '!'
        const val IMPLIES = '>'
        const val EQUIV = '='
    }
}
