/*
 * Rewrites Boolean expressions held as strings, one law application per call: + is OR, . is AND, a
 * trailing ' is NOT and ^ is XOR. Each attempt returns a StepResult holding the new text and an
 * explanation, or the type NOTHING_CHANGED. applyLaw is the entry point. It replaces the outermost
 * bracket groups with {#brktN} names through abstractBracketGroups and passes the flattened text
 * to the apply* method for the chosen Law, first at sum level and then inside each product term.
 * It then writes the groups back with restoreBrackets, and if nothing changed it recurses into
 * each outermost group. The static bracketCounter is shared by every abstraction, while
 * expression, ignoredRules and log hold the state of a step-by-step run that record appends to.
 */
package almetix.haze.rensator.core.simplify.steps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.regex.Pattern;

import app.simplify.SimplifyStep;
import app.simplify.StepLog;

public class SimplifyCore {
    /**
     * Outcome of one rewrite attempt: type names the law applied or NOTHING_CHANGED, and
     * expression is the text after the step. A MORE_STEPS result lists its individual steps in
     * subSteps in the order they happen.
     */
    public static class StepResult {
        public StepType type;
        public String expression;
        /**
         * Starts empty rather than null because applyLaw calls contains on it for every changed
         * result and every sub-step.
         */
        public String explanation = "";
        /**
         * Filled only for MORE_STEPS chains; applyLaw rewrites each entry's text as well, and
         * record walks the entries recursively.
         */
        public ArrayList<StepResult> subSteps = new ArrayList<>();

        public StepResult(StepType type, String expression) {
            this.type = type;
            this.expression = expression;
        }

        @Override
        public String toString() {
            return this.expression;
        }
    }

    /** An expression whose bracket groups are replaced by placeholders, with the map from group to placeholder. */
    public static class AbstractedExpression {
        /**
         * Text with each outermost group swapped for a {#brktN} name; for balanced input no
         * parentheses remain once abstractBracketGroups returns.
         */
        public String expression;
        /**
         * Keys are group texts including their brackets, values the names that replaced them.
         * Several keys can share one name when their groups are equivalent, as with (A+B) and
         * (B+A).
         */
        public HashMap<String, String> placeholders;
    }

    /** Positions of a matching pair of brackets. */
    public static class BracketSpan {
        /**
         * Index of the opening bracket.
         */
        public int start;
        /**
         * Index of the matching closing bracket, inclusive, so a group (X) has end - start equal
         * to 2, which removeRedundantBrackets relies on.
         */
        public int end;

        public BracketSpan(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public String extractGroup(String s) {
            // Includes a prime that directly follows the closing bracket. For s = (A+B)'.C and the
            // span 0..4, the result is (A+B)' rather than (A+B).
            return s.substring(start, end + 1 + (SimplifyCore.hasApostropheAfter(s, this) ? 1 : 0));
        }

        /** Same as {@link #extractGroup}. */
        public String extract(String s) {
            return extractGroup(s);
        }
    }

    /**
     * Chooses which apply* method applyLaw dispatches to. ANNULMENT_IDENTITY is the one value that
     * falls through to applyIdentity. A text whose only operator after abstraction is ^ gets
     * applyBasicXor whatever law is asked for.
     */
    public enum Law {
        IDEMPOTENT,
        COMPLEMENT,
        ABSORPTIVE,
        DISTRIBUTIVE,
        REV_DeMORGAN,
        SPECIAL_REDUCEX1,
        SPECIAL_DISTRIBUTIVE,
        BASIC_XOR,
        ANNULMENT_IDENTITY,
        CONSENSUS,
        REDUNDANCY
    }

    /**
     * Number for the next new placeholder. In this class only abstractBracketGroups advances it
     * and only the static initializer sets it, so names keep rising across calls and one
     * abstraction's names do not coincide with a later one's.
     */
    public static int bracketCounter;

    /** The step-by-step run's current expression (the Steps screen runs one at a time). */
    public static String expression;

    /** Rule numbers 1 to 15 of the Steps screen's run that are switched off. */
    public static boolean[] ignoredRules = new boolean[16];

    /** The steps recorded by {@link #record} during the current run. */
    public static StepLog log;

    /**
     * Adds a result to {@link #log}: unchanged results are left out, a MORE_STEPS chain adds each
     * of its steps, any other adds one step with the law, the expression and its explanation.
     */
    public static void record(StepResult result) {
        // Without a log nothing is kept, and unchanged results never become steps.
        if (log == null || result.type == StepType.NOTHING_CHANGED) {
            return;
        }
        // Nested chains are flattened into one sequence in log.steps. The chain's own text is not
        // logged; in the chains built here the last sub-step carries the same text.
        if (result.type == StepType.MORE_STEPS) {
            for (StepResult subStep : result.subSteps) {
                record(subStep);
            }
            return;
        }
        SimplifyStep step = new SimplifyStep(result.type, result.expression);
        // A fresh StepResult starts with an empty explanation, so this is null only if a caller
        // set it so.
        if (result.explanation != null) {
            step.description = result.explanation;
        }
        log.steps.add(step);
    }

    static {
        // Numbering starts at 0, so the first group abstracted after class load becomes {#brkt0}.
        bracketCounter = 0;
    }

    /**
     * Rewrites a single-factor term X as X.(1+R) when another term holds negate(X) with other
     * factors R, then distributes that product, returning both steps as a MORE_STEPS chain. In the
     * second step the expanded term moves to the end of the sum. The caller's placeholders map
     * must be non-null because new entries are merged into it.
     */
    public static StepResult expandCommonFactor(String expression, AbstractedExpression abstractedExpression) {
        StepType stepType = StepType.NOTHING_CHANGED;
        // Needs a sum; with no + there is no second term to take R from.
        if (!expression.contains("+")) {
            return new StepResult(stepType, expression);
        }
        String[] split = expression.split(Pattern.quote("+"));
        for (int i = 0; i < split.length; i++) {
            // Only a term with no AND inside it can serve as X.
            if (!split[i].contains(".")) {
                String negate = negate(split[i]);
                int i2 = 0;
                while (i2 < split.length) {
                    // The test is a text search, so negate(X) is looked for anywhere inside the
                    // other term's text.
                    if (i2 != i && split[i2].contains(negate)) {
                        String[] split2 = split[i2].split(Pattern.quote("."));
                        StringBuilder sb = new StringBuilder();
                        for (String str2 : split2) {
                            // R is that term's factors other than exact copies of negate(X), kept
                            // in their original order.
                            if (!str2.equals(negate)) {
                                sb.append(str2);
                                sb.append(".");
                            }
                        }
                        // If the other term was negate(X) alone, R is empty and the search moves
                        // on to the next term.
                        if (sb.length() == 0) {
                            i2++;
                            continue;
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        // X = X.(1+rest), which can then be distributed
                        String str3 = split[i] + ".(1+" + sb.toString() + ")";
                        StringBuilder sb2 = new StringBuilder();
                        for (int i3 = 0; i3 < split.length; i3++) {
                            if (i3 == i) {
                                sb2.append(str3);
                            } else {
                                sb2.append(split[i3]);
                            }
                            sb2.append("+");
                        }
                        sb2.deleteCharAt(sb2.length() - 1);
                        StepResult stepResult = new StepResult(StepType.OR_ANNULMENT_LAW, sb2.toString());
                        stepResult.explanation = split[i] + " = " + str3;
                        // The new group (1+R) gets a fresh name. Its entry is merged into the
                        // caller's map so restoreBrackets below can expand it together with the
                        // caller's own groups.
                        AbstractedExpression abstractBracketGroups = abstractBracketGroups(str3, (HashMap<String, String>) null);
                        String str5 = abstractBracketGroups.expression;
                        abstractedExpression.placeholders.putAll(abstractBracketGroups.placeholders);
                        // Operator + makes applyDistributive multiply X into each term of (1+R);
                        // for the example the result text is (1.A+B.A).
                        StepResult applyDistributive = applyDistributive(str5, "+", abstractedExpression);
                        String str6 = applyDistributive.expression;
                        String restoreBrackets = restoreBrackets(abstractedExpression.placeholders, str6);
                        // The second step's text is every other term followed by the distributed
                        // product, here A'.B+(1.A+B.A).
                        StringBuilder builder = new StringBuilder();
                        for (int i4 = 0; i4 < split.length; i4++) {
                            if (i4 != i) {
                                builder.append(split[i4]);
                                builder.append("+");
                            }
                        }
                        builder.append(restoreBrackets);
                        String sb3 = builder.toString();
                        // Every text is restored with the merged map so applyLaw receives group
                        // text rather than names created during this call.
                        stepResult.expression = restoreBrackets(abstractedExpression.placeholders, stepResult.expression);
                        stepResult.explanation = restoreBrackets(abstractedExpression.placeholders, stepResult.explanation);
                        StepResult stepResult2 = new StepResult(applyDistributive.type, sb3);
                        stepResult2.explanation = applyDistributive.explanation;
                        stepResult2.expression = restoreBrackets(abstractedExpression.placeholders, stepResult2.expression);
                        stepResult2.explanation = restoreBrackets(abstractedExpression.placeholders, stepResult2.explanation);
                        // The chain's own text equals the second step's; record logs only the two
                        // sub-steps.
                        StepResult stepResult3 = new StepResult(StepType.MORE_STEPS, stepResult2.expression);
                        stepResult3.expression = restoreBrackets(abstractedExpression.placeholders, stepResult3.expression);
                        stepResult3.explanation = restoreBrackets(abstractedExpression.placeholders, stepResult3.explanation);
                        ArrayList<StepResult> arrayList = stepResult3.subSteps;
                        arrayList.add(stepResult);
                        arrayList.add(stepResult2);
                        return stepResult3;
                    } else {
                        i2++;
                    }
                }
            }
        }
        return new StepResult(stepType, expression);
    }

    /**
     * Expands the first two operands of an XOR chain, A^B into (A'.B+A.B'), and chains any later
     * operands back on with ^. The explanation shows only the pair that was expanded.
     */
    public static StepResult applyBasicXor(String expression) {
        // A + in the text means the XOR sits inside a sum; applyLaw then calls this again for each
        // term separately.
        if (! expression.contains( "^") || expression.contains( "+" ) ) {
            return new StepResult( StepType.NOTHING_CHANGED, expression );
        }

        // Needs an operand on each side of the first ^. String.split drops trailing empty pieces,
        // so a text ending in ^ leaves only one element here.
        String[] split = expression.split( Pattern.quote( "^" ) );
        String str = split[ 0 ];
        String str2 = split[ 1 ];
        // A^B = (A'.B+A.B')
        StringBuilder u = new StringBuilder( "(" );
        // negate brackets a compound operand, so A.B^C expands to ((A.B)'.C+A.B.C').
        u.append( negate( str ) );
        u.append( "." );
        u.append( str2 );
        u.append( "+" );
        u.append( str );
        u.append( "." );
        u.append( negate( str2 ) );
        u.append( ")" );
        String c2 = u.toString();
        StringBuilder sb = new StringBuilder( c2 );
        sb.append( "^");
        // Later operands are copied back unchanged: A^B^C becomes (A'.B+A.B')^C.
        for (int i = 2; i < split.length; i++) {
            sb.append( split[ i ] );
            sb.append( "^" );
        }
        sb.deleteCharAt( sb.length() - 1 );
        StepResult applyBasicXor = new StepResult( StepType.XOR_GATE, sb.toString() );
        
        StringBuilder sb2 = new StringBuilder( "" );
        sb2.append( str );
        sb2.append( "^" );
        sb2.append( str2 );
        sb2.append( " = ");
        sb2.append( c2 );
        applyBasicXor.explanation = sb2.toString();

        return applyBasicXor;
    }

    /**
     * Absorption. With +, it removes a term whose factors include every factor of another term:
     * X+X.Y = X. With ., it removes a non-negated bracketed sum already implied by the other
     * factors: X.(X+Y) = X, or (A+B).(A+B+C) = (A+B). Only the first match found is applied.
     */
    public static StepResult applyAbsorption(String expression, String operator, AbstractedExpression abstractedExpression) {
         if ( operator.equals( "+" ) ) {// A+A.B = A
             // Factors are compared as plain strings, so B.A and A.B share all factors, while A
             // and A' are unrelated here.
             String[] split = expression.split( Pattern.quote( operator ) );
             for ( int i2 = 0; i2 < split.length; i2++ ) {
                for ( int i4 = i2 + 1; i4 < split.length; i4++ ) {
                    int absorbed = -1;
                    String[] split2 = split[ i2 ].split( Pattern.quote( "." ) );
                    String[] split3 = split[ i4 ].split( Pattern.quote( "." ) );
                    // If the factors of term i2 are a subset of term i4's, the later term goes;
                    // otherwise, if the subset runs the other way, term i2 goes. Equal factor sets
                    // drop the later copy, so A.B+B.A gives A.B.
                    if ( Arrays.asList( split3 ).containsAll( Arrays.asList( split2 ) ) ) {
                        absorbed = i4;
                    } else if ( Arrays.asList( split2 ).containsAll( Arrays.asList( split3 ) ) ) {
                        absorbed = i2;
                    }
                    // For A+A.B: split2 = [A] and split3 = [A, B], so absorbed = 1, the result is
                    // A and the explanation is A+A.B = A.
                    if ( ( absorbed != -1 ) ) {
                        StringBuilder sb = new StringBuilder();
                        for ( int i5 = 0; i5 < split.length; i5++ ) {
                            if ( i5 != absorbed ) {
                                sb.append( split[ i5 ] );
                                sb.append( operator );
                            }
                        }
                        sb.deleteCharAt( sb.length() - 1 );
                        String sb2 = sb.toString();
                        StepResult stepResult = new StepResult( StepType.OR_ABSORPTIVE_LAW, sb2 );
                        StringBuilder u = new StringBuilder();
                        u.append( split[ i2 ] );
                        u.append( "+" );
                        u.append( split[ i4 ] );
                        u.append( " = ");
                        // The explanation names the surviving term on its right-hand side.
                        u.append( split[ absorbed == i2 ? i4 : i2 ] );
                        stepResult.explanation = u.toString();
                        return stepResult;
                    }
                }
            }
            return new StepResult( StepType.NOTHING_CHANGED, expression );
        }
        // Any operator other than + or . leaves the text unchanged.
        if (!operator.equals(".")) {
            return new StepResult(StepType.NOTHING_CHANGED, expression);
        }
        // The AND case only works on bracket groups, so with no placeholders there is nothing it
        // can absorb.
        if (abstractedExpression.placeholders == null || abstractedExpression.placeholders.size() == 0) {
            return new StepResult(StepType.NOTHING_CHANGED, expression);
        }
        String[] split4 = expression.split(Pattern.quote("."));
        for (int i5 = 0; i5 < split4.length; i5++) {
            // Only a non-negated group qualifies; a group ending in ' is a complement and is
            // skipped.
            if (split4[i5].startsWith("{") && !split4[i5].endsWith("'")) {
                String str = split4[i5];
                for (Map.Entry<String, String> entry : abstractedExpression.placeholders.entrySet()) {
                    // One pass over the map turns the name back into group text. Its inner sum is
                    // then re-abstracted with the caller's map, so nested groups keep their names
                    // and can be compared with the other factors.
                    str = str.replace(entry.getValue().toString(), entry.getKey().toString());
                }
                AbstractedExpression abstractBracketGroups = abstractBracketGroups(str.substring(1, str.length() - 1), abstractedExpression.placeholders);
                String[] split5 = abstractBracketGroups.expression.split(Pattern.quote("+"));
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i6 = 0; i6 < split4.length; i6++) {
                    if (i6 != i5) {
                        arrayList.add(split4[i6]);
                    }
                }
                // z becomes true as soon as one term of the group, either a single factor or every
                // factor of a product, appears among the product's other factors.
                boolean z = false;
                for (String str2 : split5) {
                    if (str2.contains(".")) {
                        z = arrayList.containsAll(Arrays.asList(str2.split(Pattern.quote("."))));
                    } else {
                        // For A.(A+B): the group splits into [A, B] and the other factors are [A],
                        // so A matches and the group is dropped, leaving A.
                        z = arrayList.contains(str2);
                    }
                    if (z) {
                        break;
                    }
                }
                // Otherwise the group can still go if another non-negated group's terms all occur
                // among this group's terms. In (A+B).(A+B+C), checking (A+B+C) finds (A+B) inside
                // it and drops (A+B+C).
                if (!z) {
                    Iterator<String> it = arrayList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        String next = it.next();
                        if (next.startsWith("{") && !next.endsWith("'")) {
                            String restoreBrackets = restoreBrackets(abstractedExpression.placeholders, next);
                            String sb3 = split4[i5];
                            if (containsAllTerms(split5, abstractBracketGroups(restoreBrackets.substring(1, restoreBrackets.length() - 1), abstractBracketGroups.placeholders).expression.split(Pattern.quote("+")))) {
                                z = true;
                                break;
                            }
                        }
                    }
                }
                // The matched group is removed and the remaining factors keep their order. The
                // explanation still uses names, which applyLaw expands.
                if (z) {
                    StringBuilder sb4 = new StringBuilder();
                    for (int i7 = 0; i7 < split4.length; i7++) {
                        if (i7 != i5) {
                            sb4.append(split4[i7]);
                            sb4.append(".");
                        }
                    }
                    sb4.deleteCharAt(sb4.length() - 1);
                    StepResult stepResult2 = new StepResult(StepType.AND_ABSORPTIVE_LAW, sb4.toString());
                    stepResult2.explanation = expression + " = " + sb4;
                    return stepResult2;
                }
            }
        }
        return new StepResult(StepType.NOTHING_CHANGED, expression);
    }

    /**
     * Handles 0 and 1 as whole terms. With +, a 0 is dropped and a 1 turns the whole sum into 1;
     * with ., a 1 is dropped and a 0 turns the whole product into 0. Terms are checked left to
     * right, and the first constant found decides.
     */
    public static StepResult applyIdentity(String expression, String operator) {
        StepType stepType;
        // Without the operator there is one term and nothing to remove.
        if (expression.contains(operator)) {
            String[] split = expression.split(Pattern.quote(operator));
            for (int i = 0; i < split.length; i++) {
                boolean z = false;
                // Constants are recognised only as terms exactly equal to 0 or 1, not inside
                // longer text.
                if (split[i].equals("0")) {
                    if (!operator.equals("+")) {
                        if (operator.equals(".")) {
                            StepResult stepResult = new StepResult(StepType.AND_ANNULMENT_LAW, "0");
                            stepResult.explanation = expression + " = 0 ";
                            return stepResult;
                        }
                    } else {
                        // A 0 among OR terms is neutral, so it is removed below.
                        z = true;
                    }
                } else if (split[i].equals("1")) {
                    if (operator.equals("+")) {
                        // A 1 among OR terms absorbs the rest, so the whole sum becomes 1.
                        StepResult stepResult2 = new StepResult(StepType.OR_ANNULMENT_LAW, "1");
                        stepResult2.explanation = expression + " = 1 ";
                        return stepResult2;
                    } else if (operator.equals(".")) {
                        // A 1 among AND factors is neutral, so it is removed below.
                        z = true;
                    }
                }
                // For A+0+B with +, index 1 is skipped, giving A+B with the explanation A+0+B =
                // A+B.
                if (z) {
                    StringBuilder sb = new StringBuilder();
                    for (int i2 = 0; i2 < split.length; i2++) {
                        if (i2 != i) {
                            sb.append(split[i2]);
                            sb.append(operator);
                        }
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    String sb2 = sb.toString();
                    if (operator.equals("+")) {
                        stepType = StepType.OR_IDENTITY_LAW;
                    } else {
                        stepType = StepType.AND_IDENTITY_LAW;
                    }
                    StepResult stepResult3 = new StepResult(stepType, sb2);
                    stepResult3.explanation = expression + " = " + sb2;
                    return stepResult3;
                }
            }
        }
        return new StepResult(StepType.NOTHING_CHANGED, expression);
    }

    /**
     * Complement law: replaces a term and its complement with one constant, 1 for + and 0 for the
     * other operator. If no direct pair exists, a second pass gathers plain terms that form the
     * inside of a negated group and retries through applyLaw, so A.B.(A.B)' reaches 0.
     */
    public static StepResult applyComplement(String expression, String operator, AbstractedExpression abstractedExpression) {
        String constant;
        String combined;
        if (expression.contains(operator)) {
            String[] split = expression.split(Pattern.quote(operator));
            int i = 0;
            // complementaryPair compares split[i] with negate(split[i3]) as factor sets, so A
            // pairs with A', and a name pairs with the same name primed.
            while (i < split.length) {
                int i2 = i + 1;
                for (int i3 = i2; i3 < split.length; i3++) {
                    if (complementaryPair(split[i], split[i3])) {
                        // The constant takes the slot of the member without a trailing prime, and
                        // the other member is dropped. In A+B+A', A sits at index 0, so the result
                        // is 1+B with the explanation A+A' = 1.
                        int i4 = split[i].endsWith("'") ? i3 : i;
                        if (operator.equals("+")) {
                            constant = "1";
                        } else {
                            constant = "0";
                        }
                        StringBuilder sb2 = new StringBuilder();
                        for (int i5 = 0; i5 < split.length; i5++) {
                            if (i5 != i && i5 != i3) {
                                sb2.append(split[i5]);
                            } else {
                                if (i5 != i4) {
                                    continue;
                                }
                                sb2.append(constant);
                            }
                            sb2.append(operator);
                        }
                        sb2.deleteCharAt(sb2.length() - 1);
                        String sb3 = sb2.toString();
                        StepResult stepResult = new StepResult("+".equals(operator) ? StepType.OR_COMPLEMENT_LAW : StepType.AND_COMPLEMENT_LAW, sb3);
                        stepResult.explanation = split[i] + operator + split[i3] + " = " + constant;
                        return stepResult;
                    }
                }
                i = i2;
            }
        }
        StepType stepType = StepType.NOTHING_CHANGED;
        if (abstractedExpression.placeholders == null || abstractedExpression.placeholders.size() == 0) {
            return new StepResult(stepType, expression);
        }
        // The second pass splits by the same operator so the plain terms can be matched against
        // the inside of a negated group.
        String[] split2 = expression.split(Pattern.quote(operator));
        ArrayList<String> arrayList = new ArrayList<>();
        ArrayList<String> arrayList2 = new ArrayList<>();
        for (String str : split2) {
            if (str.contains("{")) {
                arrayList.add(str);
            } else {
                arrayList2.add(str);
            }
        }
        // It needs at least one term holding a name and at least one plain term.
        if (arrayList.size() == 0 || arrayList2.size() == 0) {
            return new StepResult(stepType, expression);
        }
        for (String str2 : arrayList2) {
        }
        // look for a negated bracket group whose terms all appear as plain terms
        for (String next : abstractedExpression.placeholders.keySet()) {
            // Only groups that occur negated in the text, as their name directly followed by a
            // prime, are considered.
            boolean matches = Pattern.matches(".*(" + Pattern.quote(abstractedExpression.placeholders.get(next) + "'") + ").*", expression);
            String str3 = abstractedExpression.placeholders.get(next);
            if (!matches) {
                continue;
            }
            // The group's inside is split by the same operator; with . and the group (A.B), that
            // gives [A, B].
            String str4 = abstractBracketGroups(next.substring(1, next.length() - 1), abstractedExpression.placeholders).expression;
            String[] split3 = str4.split(Pattern.quote(operator));
            for (String str5 : split3) {
            }
            List<String> asList = Arrays.asList(split3);
            // Every part of the negated group's inside must be a plain term of the expression.
            if (arrayList2.containsAll(asList)) {
                StringBuilder sb5 = new StringBuilder();
                StringBuilder sb6 = new StringBuilder();
                for (String str6 : split2) {
                    // Terms equivalent to the negated inside are left out. Parts of the group move
                    // into a new bracket at the end, and all others stay in front, so the factors
                    // A, B and {#brktN}' become {#brktN}'.(A.B).
                    if (!equivalentTerms(str6, negate(str4))) {
                        if (!asList.contains(str6)) {
                            sb5.append(str6);
                            sb5.append(operator);
                        } else {
                            sb6.append(str6);
                            sb6.append(operator);
                        }
                    }
                }
                sb6.deleteCharAt(sb6.length() - 1);
                sb5.append("(");
                sb5.append(sb6);
                sb5.append(")");
                combined = sb5.toString();
                // Names are expanded so applyLaw abstracts the new text afresh. Both copies of the
                // group then share one name, and the first pass pairs them: (A.B)'.(A.B) gives 0.
                for (Map.Entry<String, String> entry : abstractedExpression.placeholders.entrySet()) {
                    combined = combined.replace(entry.getValue().toString(), entry.getKey().toString());
                }
                // The returned step explains only that final pairing, not the regrouping that made
                // it possible.
                StepResult applyLaw = applyLaw(combined, Law.COMPLEMENT);
                if (applyLaw.type != stepType) {
                    return applyLaw;
                }
            }
        }
        return new StepResult(stepType, expression);
    }

    /**
     * Consensus law. With +, it finds two terms holding a factor and its complement, forms the
     * consensus of their other factors, and drops or shortens a term containing those factors. If
     * nothing can be dropped, it appends a consensus term and checks, with firstRun set, whether
     * that lets another term be replaced, returning both steps as a chain. With . and no +, it
     * applies the product form (A+B).(A'+C).(B+C) = (A+B).(A'+C).
     */
    public static StepResult applyConsensus(String expression, String operator, AbstractedExpression abstractedExpression, boolean firstRun) {
        StepType stepType = StepType.OR_CONSENSUS_LAW;
        if (operator.equals("+")) {
            // candidates: {first term, second term, consensus term}
            ArrayList<String[]> arrayList2 = new ArrayList<>();
            String[] split = expression.split(Pattern.quote("+"));
            for (int i = 0; i < split.length; i++) {
                String[] split2 = split[i].split(Pattern.quote("."));
                for (int i2 = 0; i2 < split2.length; i2++) {
                    for (int i3 = i + 1; i3 < split.length; i3++) {
                        if (i != i3) {
                            // With firstRun, each term is paired only with the last term, which in
                            // the call made below is the appended consensus term. The break
                            // further down ends the loop after that single pairing.
                            if (firstRun) {
                                i3 = split.length - 1;
                            }
                            String[] split3 = split[i3].split(Pattern.quote("."));
                            for (int i4 = 0; i4 < split3.length; i4++) {
                                // Factors must be exact complements as text after negate, e.g. A
                                // against A'.
                                if (split2[i2].equals(negate(split3[i4]))) {
                                    ArrayList<String> arrayList3 = new ArrayList<>();
                                    for (int i5 = 0; i5 < split2.length; i5++) {
                                        if (i5 != i2) {
                                            arrayList3.add(split2[i5]);
                                        }
                                    }
                                    for (int i6 = 0; i6 < split3.length; i6++) {
                                        if (i6 != i4) {
                                            arrayList3.add(split3[i6]);
                                        }
                                    }
                                    // The consensus factors are the two terms' other factors with
                                    // repeats removed. If both terms were single complementary
                                    // factors, the list is empty and no consensus term exists.
                                    ArrayList<String> arrayList4 = new ArrayList<>();
                                    Iterator<String> it = arrayList3.iterator();
                                    while (it.hasNext()) {
                                        String next = it.next();
                                        if (!arrayList4.contains(next)) {
                                            arrayList4.add(next);
                                        }
                                    }
                                    if (arrayList4.isEmpty()) {
                                        continue;
                                    }
                                    StringBuilder sb3 = new StringBuilder();
                                    Iterator<String> it2 = arrayList4.iterator();
                                    while (it2.hasNext()) {
                                        sb3.append(it2.next());
                                        sb3.append(".");
                                    }
                                    sb3.deleteCharAt(sb3.length() - 1);
                                    String sb4 = sb3.toString();
                                    // Every consensus found is kept for the retry below, even when
                                    // it leads to no rewrite here.
                                    arrayList2.add(new String[]{split[i], split[i3], sb4});
                                    for (int i7 = 0; i7 < split.length; i7++) {
                                        // All terms are searched, the two source terms included,
                                        // except that with firstRun the appended last term itself
                                        // is skipped.
                                        if (!firstRun || i7 != i3) {
                                            String[] split4 = split[i7].split(Pattern.quote("."));
                                            ArrayList<String> arrayList5 = new ArrayList<>(Arrays.asList(split4));
                                            // arrayList3 may hold repeats, but containsAll ignores
                                            // counts, so only the set of consensus factors
                                            // matters.
                                            if (arrayList5.containsAll(arrayList3)) {
                                                arrayList5.removeAll(arrayList3);
                                                // A term made of exactly the consensus factors is
                                                // removed; a term with more factors is replaced by
                                                // the consensus term. With firstRun only the
                                                // replacement case is accepted. For A.B+A'.C+B.C the
                                                // consensus B.C equals term 2, giving A.B+A'.C.
                                                if (!firstRun || arrayList5.size() != 0) {
                                                    StringBuilder sb5 = new StringBuilder();
                                                    String str2 = null;
                                                    for (int i8 = 0; i8 < split.length; i8++) {
                                                        if (i8 != i7) {
                                                            sb5.append(split[i8]);
                                                            sb5.append("+");
                                                        }
                                                        // For A.B+A'.C+B.C.D the consensus B.C is found
                                                        // inside B.C.D, which is replaced in place, giving
                                                        // A.B+A'.C+B.C.
                                                        if (i8 == i7 && arrayList5.size() != 0) {
                                                            str2 = sb4;
                                                            sb5.append(str2);
                                                            sb5.append("+");
                                                        }
                                                    }
                                                    sb5.deleteCharAt(sb5.length() - 1);
                                                    StepResult stepResult = new StepResult(stepType, sb5.toString());
                                                    StringBuilder sb6 = new StringBuilder();
                                                    // A replacement's explanation names the optional
                                                    // term; a removal shows the three terms collapsing
                                                    // to two.
                                                    if (str2 != null) {
                                                        sb6.append(split[i]);
                                                        sb6.append(" and ");
                                                        sb6.append(split[i3]);
                                                        sb6.append(" create optional term ");
                                                        sb6.append(str2);
                                                        sb6.append(" that can replace ");
                                                        sb6.append(split[i7]);
                                                    } else {
                                                        sb6.append(split[i]);
                                                        sb6.append("+");
                                                        sb6.append(split[i3]);
                                                        sb6.append("+");
                                                        sb6.append(split[i7]);
                                                        sb6.append(" = ");
                                                        sb6.append(split[i]);
                                                        sb6.append("+");
                                                        sb6.append(split[i3]);
                                                    }
                                                    stepResult.explanation = sb6.toString();
                                                    return stepResult;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (firstRun) {
                                break;
                            }
                        }
                    }
                }
            }
            // Only the outer call retries; the inner call made here has firstRun set, so it never
            // retries again.
            if (!firstRun) {
                // add a consensus term and see whether it lets another term go
                for (String[] strArr : arrayList2) {
                    StepResult applyConsensus = applyConsensus(expression + "+" + strArr[2], operator, abstractedExpression, true);
                    // A retry counts only if the consensus law fired and the text differs from the
                    // starting expression, compared as sets of terms.
                    if (applyConsensus.type == stepType && !equivalentTerms(applyConsensus.expression, expression)) {
                        // The chain holds the step that appends the consensus term and then the
                        // inner step; its own text is the inner result.
                        StepResult stepResult2 = new StepResult(StepType.MORE_STEPS, applyConsensus.expression);
                        StepResult stepResult3 = new StepResult(stepType, expression + "+" + strArr[2]);
                        stepResult3.explanation = strArr[0] + " and " + strArr[1] + " create optional term " + strArr[2];
                        ArrayList<StepResult> arrayList6 = stepResult2.subSteps;
                        arrayList6.add(stepResult3);
                        arrayList6.add(applyConsensus);
                        return stepResult2;
                    }
                }
            }
        } else if (!expression.contains("+")) {
            String[] split5 = expression.split(Pattern.quote("."));
            boolean[] zArr = new boolean[split5.length];
            HashMap<String, String> hashMap = new HashMap<>();
            for (int i9 = 0; i9 < split5.length; i9++) {
                // Each bracket factor is expanded to its inside and re-abstracted with a local
                // map, so its terms can be split on + while nested groups stay as names. zArr
                // records which factors were groups.
                if (split5[i9].startsWith("{") && split5[i9].endsWith("}")) {
                    zArr[i9] = true;
                    split5[i9] = restoreBrackets(abstractedExpression.placeholders, split5[i9]);
                    split5[i9] = split5[i9].substring(1, split5[i9].length() - 1);
                    AbstractedExpression abstractBracketGroups = abstractBracketGroups(split5[i9], hashMap);
                    split5[i9] = abstractBracketGroups.expression;
                    hashMap.putAll(abstractBracketGroups.placeholders);
                }
            }
            restoreBrackets(abstractedExpression.placeholders, expression);
            Arrays.toString(split5);
            for (int i10 = 0; i10 < split5.length; i10++) {
                String[] split6 = split5[i10].split(Pattern.quote("+"));
                for (int i11 = 0; i11 < split6.length; i11++) {
                    for (int i12 = i10 + 1; i12 < split5.length; i12++) {
                        if (i10 != i12) {
                            String[] split7 = split5[i12].split(Pattern.quote("+"));
                            for (int i13 = 0; i13 < split7.length; i13++) {
                                // A term of one sum matched against the complement of a term in a
                                // later sum starts a match. equivalentTerms lets the terms differ
                                // in factor order.
                                if (equivalentTerms(split6[i11], negate(split7[i13]))) {
                                    // arrayList7 collects the other terms of both sums; for
                                    // (A+B).(A'+C) it is [B, C].
                                    ArrayList<String> arrayList7 = new ArrayList<>();
                                    for (int i14 = 0; i14 < split6.length; i14++) {
                                        if (i14 != i11) {
                                            arrayList7.add(split6[i14]);
                                        }
                                    }
                                    for (int i15 = 0; i15 < split7.length; i15++) {
                                        if (i15 != i13) {
                                            arrayList7.add(split7[i15]);
                                        }
                                    }
                                    for (int i16 = 0; i16 < split5.length; i16++) {
                                        if (i16 != i10 && i16 != i12) {
                                            String[] split8 = split5[i16].split(Pattern.quote("+"));
                                            String[] strArr2 = arrayList7.toArray(new String[0]);
                                            // A third factor matches only if it has exactly those
                                            // terms, in any order, such as (B+C) or (C+B).
                                            if (containsAllTerms(split8, strArr2) && split8.length - arrayList7.size() == 0) {
                                                StringBuilder sb7 = new StringBuilder();
                                                for (int i17 = 0; i17 < split5.length; i17++) {
                                                    String c;
                                                    // A bracketed first factor is written as (f10).(f12)
                                                    // in its own slot, and bracketed factors at i12 and
                                                    // i16 are left out. Other bracketed factors get
                                                    // their brackets back, and plain factors are copied
                                                    // unchanged.
                                                    if (zArr[i17]) {
                                                        if (i17 == i10) {
                                                            StringBuilder u6 = new StringBuilder("(");
                                                            u6.append(split5[i10]);
                                                            u6.append(")");
                                                            u6.append(".");
                                                            u6.append("(");
                                                            u6.append(split5[i12]);
                                                            u6.append(")");
                                                            c = u6.toString();
                                                        } else {
                                                            if (i17 == i16 || i17 == i12) {
                                                                continue;
                                                            }
                                                            c = "(" + split5[i17] + ")";
                                                        }
                                                    } else {
                                                        c = split5[i17];
                                                    }
                                                    sb7.append(c);
                                                    sb7.append(".");
                                                }
                                                sb7.deleteCharAt(sb7.length() - 1);
                                                // Only the local map is applied here; names from the
                                                // caller's map that remain are expanded later by
                                                // applyLaw.
                                                String restoreBrackets2 = restoreBrackets(hashMap, sb7.toString());
                                                StepResult stepResult4 = new StepResult(StepType.AND_CONSENSUS_LAW, restoreBrackets2);
                                                stepResult4.explanation = split5[i10] + "." + split5[i12] + "." + split5[i16] + " = " + split5[i10] + "." + split5[i12];
                                                stepResult4.explanation = restoreBrackets(hashMap, stepResult4.explanation);
                                                return stepResult4;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return new StepResult(StepType.NOTHING_CHANGED, expression);
    }

    /**
     * Multiplies out a bracketed sum inside a product. With +, plain factors are multiplied into
     * the first non-negated group; if there are none, that group is multiplied with another
     * non-negated factor. Operator . returns unchanged, so at sum level applyLaw only distributes
     * inside each term.
     */
    public static StepResult applyDistributive(String expression, String operator, AbstractedExpression abstractedExpression) {
        StepType stepType = StepType.OR_DISTRIBUTIVE_LAW;
        StepType stepType2 = StepType.NOTHING_CHANGED;
        if (operator.equals(".")) {
            return new StepResult(stepType2, expression);
        }
        String[] split = expression.split(Pattern.quote("."));
        // product of the factors that are not bracket groups
        StringBuilder sb2 = new StringBuilder();
        for (String str3 : split) {
            if (!str3.contains("{")) {
                sb2.append(str3);
                sb2.append(".");
            }
        }
        // Length 0 means there are no plain factors; otherwise the trailing dot is dropped.
        if (sb2.length() > 1) {
            sb2.deleteCharAt(sb2.length() - 1);
        }
        for (int i = 0; i < split.length; i++) {
            // A factor ending in } is a non-negated group; a negated one ends in ' and is never
            // multiplied out.
            if (split[i].endsWith("}")) {
                String restoreBrackets = restoreBrackets(abstractedExpression.placeholders, split[i]);
                AbstractedExpression abstractBracketGroups = abstractBracketGroups(restoreBrackets.substring(1, restoreBrackets.length() - 1), abstractedExpression.placeholders);
                String[] split2 = abstractBracketGroups.expression.split(Pattern.quote("+"));
                // For A.{#brkt0} with {#brkt0} = (B+C): the plain product is A and the terms are
                // [B, C], so the group becomes (B.A+C.A) and the result is (B.A+C.A).
                if (sb2.length() != 0) {
                    StringBuilder sb3 = new StringBuilder();
                    for (String str5 : split2) {
                        sb3.append(str5);
                        sb3.append(".");
                        sb3.append(sb2);
                        sb3.append("+");
                    }
                    sb3.deleteCharAt(sb3.length() - 1);
                    String sb4 = sb3.toString();
                    StringBuilder sb5 = new StringBuilder();
                    // The rebuilt product keeps the other group factors and drops every plain
                    // factor, since each plain factor now sits in every term of the expanded
                    // group.
                    for (int i2 = 0; i2 < split.length; i2++) {
                        if (i2 == i) {
                            sb5.append("(");
                            sb5.append(sb4);
                            sb5.append(")");
                        } else if (split[i2].contains("{")) {
                            sb5.append(split[i2]);
                        } else {
                            continue;
                        }
                        sb5.append(".");
                    }
                    sb5.deleteCharAt(sb5.length() - 1);
                    String sb6 = sb5.toString();
                    String restoreBrackets2 = restoreBrackets(abstractBracketGroups.placeholders, sb6);
                    StepResult stepResult = new StepResult(stepType, restoreBrackets2);
                    stepResult.explanation = split[i] + "." + sb2.toString() + " = " + sb4;
                    stepResult.explanation = restoreBrackets(abstractBracketGroups.placeholders, stepResult.explanation);
                    return stepResult;
                }
                // With no plain factors, the group is paired with the first other factor whose
                // text differs from it and has no trailing prime.
                for (int i3 = 0; i3 < split.length; i3++) {
                    if (!split[i3].equals(split[i])) {
                        if (!split[i3].endsWith("'")) {
                            String restoreBrackets3 = restoreBrackets(abstractedExpression.placeholders, split[i3]);
                            AbstractedExpression abstractBracketGroups2 = abstractBracketGroups(restoreBrackets3.substring(1, restoreBrackets3.length() - 1), abstractedExpression.placeholders);
                            String[] split3 = abstractBracketGroups2.expression.split(Pattern.quote("+"));
                            StringBuilder sb7 = new StringBuilder();
                            // Cross product with the other group's terms on the outside:
                            // (A+B).(C+D) gives (C.A+C.B+D.A+D.B), which replaces the first group
                            // while the second is dropped.
                            for (String str6 : split3) {
                                for (String str7 : split2) {
                                    sb7.append(str6);
                                    sb7.append(".");
                                    sb7.append(str7);
                                    sb7.append("+");
                                }
                            }
                            sb7.deleteCharAt(sb7.length() - 1);
                            String sb8 = sb7.toString();
                            StringBuilder sb9 = new StringBuilder();
                            for (int i4 = 0; i4 < split.length; i4++) {
                                if (i4 != i3) {
                                    if (i4 == i) {
                                        sb9.append("(");
                                        sb9.append(sb8);
                                        sb9.append(")");
                                    } else {
                                        sb9.append(split[i4]);
                                    }
                                    sb9.append(".");
                                }
                            }
                            sb9.deleteCharAt(sb9.length() - 1);
                            String sb10 = sb9.toString();
                            // Both local maps are applied to the text. The explanation also
                            // expands the caller's names for the two factors, so nested group text
                            // appears in the step.
                            String restoreBrackets4 = restoreBrackets(abstractBracketGroups.placeholders, sb10);
                            String restoreBrackets5 = restoreBrackets(abstractBracketGroups2.placeholders, restoreBrackets4);
                            StepResult stepResult2 = new StepResult(stepType, restoreBrackets5);
                            stepResult2.explanation = restoreBrackets(abstractedExpression.placeholders, split[i]) + "." + restoreBrackets(abstractedExpression.placeholders, split[i3]) + " = " + sb8;
                            stepResult2.explanation = restoreBrackets(abstractBracketGroups.placeholders, stepResult2.explanation);
                            stepResult2.explanation = restoreBrackets(abstractBracketGroups2.placeholders, stepResult2.explanation);
                            return stepResult2;
                        }
                    }
                }
            }
        }
        return new StepResult(stepType2, expression);
    }

    /**
     * Idempotent law, X+X = X or X.X = X. The first term that has an equivalent later term stays
     * in place, and every other term equivalent to it is dropped.
     */
    public static StepResult applyIdempotent(String expression, String operator) {
        if (expression.contains(operator)) {
            String[] split = expression.split(Pattern.quote(operator));
            int i = 0;
            while (i < split.length) {
                int i2 = i + 1;
                for (int i3 = i2; i3 < split.length; i3++) {
                    // equivalentTerms compares factors as sets, so A.B and B.A count as repeats.
                    if (equivalentTerms(split[i], split[i3])) {
                        StringBuilder sb = new StringBuilder();
                        for (int i4 = 0; i4 < split.length; i4++) {
                            String str = split[i4];
                            if (i4 == i) {
                                str = split[i];
                            } else if (equivalentTerms(str, split[i])) {
                                continue;
                            }
                            sb.append(str);
                            sb.append(operator);
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        String sb2 = sb.toString();
                        StepResult stepResult = new StepResult("+".equals(operator) ? StepType.OR_IDEMPOTENT_LAW : StepType.AND_IDEMPOTENT_LAW, sb2);
                        stepResult.explanation = split[i] + operator + split[i] + " = " + split[i];
                        return stepResult;
                    }
                }
                i = i2;
            }
        }
        return new StepResult(StepType.NOTHING_CHANGED, expression);
    }

    /**
     * True when every entry of each array appears in the other after the factors inside each entry
     * are sorted. Counts are not compared, so matchesExpression checks lengths first. Both arrays
     * are sorted in place through sortFactors; for example, [B.A, C] and [C, A.B] match.
     */
    public static boolean sameTerms(String[] strArr, String[] strArr2) {
        String[] sortFactors = sortFactors(strArr);
        String[] sortFactors2 = sortFactors(strArr2);
        int length = sortFactors.length;
        int i = 0;
        while (true) {
            boolean z2 = true;
            if (i >= length) {
                break;
            }
            String str = sortFactors[i];
            int length2 = sortFactors2.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length2) {
                    z2 = false;
                    break;
                } else if (str.equals(sortFactors2[i2])) {
                    break;
                } else {
                    i2++;
                }
            }
            if (!z2) {
                return false;
            }
            i++;
        }
        // This second direction makes an extra entry on either side give false.
        int length3 = sortFactors2.length;
        for (int i3 = 0; i3 < length3; i3++) {
            String str2 = sortFactors2[i3];
            int length4 = sortFactors.length;
            boolean z = false;
            int i4 = 0;
            while (true) {
                if (i4 >= length4) {
                    break;
                } else if (str2.equals(sortFactors[i4])) {
                    z = true;
                    break;
                } else {
                    i4++;
                }
            }
            if (!z) {
                return false;
            }
        }
        return true;
    }

    /**
     * Complements a term or factor. A single letter, or a single name without an AND, gains or
     * loses one prime; other text is wrapped as (X)'. So A gives A', A' gives A, A.B gives (A.B)',
     * and {#brkt2} gives {#brkt2}'. The result then passes through removeDoubleNegation and
     * removeRedundantBrackets.
     */
    public static String negate(String str) {
        String e;
        if (str.endsWith("'")) {
            // Primed text of at most two characters, or a primed single name, loses its prime.
            // Longer primed text is bracketed and primed again, so A.B' gives (A.B')'.
            if (str.length() <= 2 || (str.contains("{") && str.lastIndexOf("{") == str.indexOf("{") && !str.contains("."))) {
                e = str.substring(0, str.length() - 1);
            } else {
                e = "(" + str + ")'";
            }
        } else if (str.length() > 1) {
            // Multi-character text is bracketed unless it is a single name with no AND, so the
            // prime covers all of it.
            if (!str.contains("{") || str.lastIndexOf("{") != str.indexOf("{") || str.contains(".")) {
                e = "(" + str + ")'";
            } else {
                e = str + "'";
            }
        } else {
            e = str + "'";
        }
        String c2 = removeDoubleNegation(e).expression;
        StepResult stepResult;
        do {
            stepResult = removeRedundantBrackets(c2);
        } while (stepResult.type != StepType.NOTHING_CHANGED);
        return stepResult.expression;
    }

    /**
     * Sorts the factors inside each entry in place, so B.A becomes A.B. Entries without an AND are
     * left as they are, and the same array is returned.
     */
    public static String[] sortFactors(String[] strArr) {
        for (int i = 0; i < strArr.length; i++) {
            if (strArr[i].contains(".")) {
                String[] split = strArr[i].split(Pattern.quote("."));
                Arrays.sort(split);
                StringBuilder sb = new StringBuilder();
                for (String str : split) {
                    sb.append(str);
                    sb.append(".");
                }
                sb.deleteCharAt(sb.length() - 1);
                strArr[i] = sb.toString();
            }
        }
        return strArr;
    }

    /**
     * Redundancy law. With +, it merges two terms that differ only in one complemented factor:
     * A.B+A'.B = B. With . and no +, it merges two bracketed sums that differ only in one
     * complemented term: (A+B).(A+B') = (A).
     */
    public static StepResult applyRedundancy(String expression, String operator, AbstractedExpression abstractedExpression) {
        if (operator.equals("+")) {
            String[] split = expression.split(Pattern.quote("+"));
            for (int i = 0; i < split.length; i++) {
                String[] split2 = split[i].split(Pattern.quote("."));
                for (int i2 = 0; i2 < split2.length; i2++) {
                    for (int i3 = i + 1; i3 < split.length; i3++) {
                        String[] split3 = split[i3].split(Pattern.quote("."));
                        // At least one term must have two or more factors. Once the remainders
                        // have equal sizes, this also means the remainder kept below is never
                        // empty.
                        if (split2.length > 1 || split3.length > 1) {
                            for (int i4 = 0; i4 < split3.length; i4++) {
                                if (split2[i2].equals(negate(split3[i4]))) {
                                    ArrayList<String> arrayList = new ArrayList<>();
                                    ArrayList<String> arrayList2 = new ArrayList<>();
                                    for (int i5 = 0; i5 < split2.length; i5++) {
                                        if (i5 != i2) {
                                            arrayList.add(split2[i5]);
                                        }
                                    }
                                    for (int i6 = 0; i6 < split3.length; i6++) {
                                        if (i6 != i4) {
                                            arrayList2.add(split3[i6]);
                                        }
                                    }
                                    // The remaining factors must match with equal counts, in any
                                    // order, so A.C+C.A' pair up and give C.
                                    if (arrayList.containsAll(arrayList2) && arrayList.size() == arrayList2.size()) {
                                        StringBuilder sb3 = new StringBuilder();
                                        StringBuilder sb4 = new StringBuilder();
                                        for (int i7 = 0; i7 < split.length; i7++) {
                                            // For A.B+A'.B: factor A of term 0 matches A' of term
                                            // 1 and both remainders are [B], so term 0 becomes B,
                                            // term 1 is dropped, and the explanation reads
                                            // A.B+A'.B = B.
                                            if (i7 == i && arrayList.size() > 0) {
                                                Iterator<String> it = arrayList.iterator();
                                                while (it.hasNext()) {
                                                    sb4.append(it.next());
                                                    sb4.append(".");
                                                }
                                                sb4.deleteCharAt(sb4.length() - 1);
                                                sb3.append(sb4);
                                            } else {
                                                if (i7 == i3) {
                                                    continue;
                                                }
                                                sb3.append(split[i7]);
                                            }
                                            sb3.append("+");
                                        }
                                        sb3.deleteCharAt(sb3.length() - 1);
                                        String sb5 = sb3.toString();
                                        StepResult stepResult = new StepResult(StepType.OR_REDUNDANCY_LAW, sb5);
                                        stepResult.explanation = split[i] + "+" + split[i3] + " = " + sb4.toString();
                                        return stepResult;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (!expression.contains("+")) {
            String[] split4 = expression.split(Pattern.quote("."));
            boolean[] zArr = new boolean[split4.length];
            HashMap<String, String> hashMap = new HashMap<>();
            // Groups are expanded and re-abstracted locally, as in applyConsensus, and zArr
            // records which factors were groups.
            for (int i8 = 0; i8 < split4.length; i8++) {
                if (split4[i8].startsWith("{") && split4[i8].endsWith("}")) {
                    zArr[i8] = true;
                    split4[i8] = restoreBrackets(abstractedExpression.placeholders, split4[i8]);
                    split4[i8] = split4[i8].substring(1, split4[i8].length() - 1);
                    AbstractedExpression abstractBracketGroups = abstractBracketGroups(split4[i8], hashMap);
                    split4[i8] = abstractBracketGroups.expression;
                    hashMap.putAll(abstractBracketGroups.placeholders);
                }
            }
            for (int i9 = 0; i9 < split4.length; i9++) {
                String[] split5 = split4[i9].split(Pattern.quote("+"));
                for (int i10 = 0; i10 < split5.length; i10++) {
                    for (int i11 = i9 + 1; i11 < split4.length; i11++) {
                        String[] split6 = split4[i11].split(Pattern.quote("+"));
                        if (split5.length > 1 || split6.length > 1) {
                            for (int i12 = 0; i12 < split6.length; i12++) {
                                // Here the unit is a whole sum term: one sum holds X where the
                                // other holds its complement.
                                if (split5[i10].equals(negate(split6[i12]))) {
                                    ArrayList<String> arrayList3 = new ArrayList<>();
                                    ArrayList<String> arrayList4 = new ArrayList<>();
                                    for (int i13 = 0; i13 < split5.length; i13++) {
                                        if (i13 != i10) {
                                            arrayList3.add(split5[i13]);
                                        }
                                    }
                                    for (int i14 = 0; i14 < split6.length; i14++) {
                                        if (i14 != i12) {
                                            arrayList4.add(split6[i14]);
                                        }
                                    }
                                    // The other terms must match with equal counts, compared with
                                    // equivalentTerms so their factor order may differ.
                                    if (containsAllTerms(arrayList3.toArray(new String[0]), arrayList4.toArray(new String[0])) && arrayList3.size() == arrayList4.size()) {
                                        StringBuilder sb6 = new StringBuilder();
                                        StringBuilder sb = new StringBuilder();
                                        for (int i15 = 0; i15 < split4.length; i15++) {
                                            // For (A+B).(A+B'): B and B' match and both remainders
                                            // are [A], so the first factor becomes (A), the second
                                            // is dropped, and the explanation reads (A+B).(A+B') =
                                            // (A).
                                            if (i15 == i9 && arrayList3.size() > 0) {
                                                sb.append("(");
                                                Iterator<String> it2 = arrayList3.iterator();
                                                while (it2.hasNext()) {
                                                    sb.append(it2.next());
                                                    sb.append("+");
                                                }
                                                sb.deleteCharAt(sb.length() - 1);
                                                sb.append(")");
                                                sb6.append(sb);
                                            } else if (i15 != i11 && zArr[i15]) {
                                                sb6.append("(");
                                                sb6.append(split4[i15]);
                                                sb6.append(")");
                                            } else {
                                                if (i15 == i11) {
                                                    continue;
                                                }
                                                sb6.append(split4[i15]);
                                            }
                                            sb6.append(".");
                                        }
                                        sb6.deleteCharAt(sb6.length() - 1);
                                        String restoreBrackets = restoreBrackets(hashMap, sb6.toString());
                                        StepResult stepResult2 = new StepResult(StepType.AND_REDUNDANCY_LAW, restoreBrackets);
                                        StringBuilder u3 = new StringBuilder();
                                        u3.append("(");
                                        u3.append(split4[i9]);
                                        u3.append(")");
                                        u3.append(".");
                                        u3.append("(");
                                        u3.append(split4[i11]);
                                        u3.append(") = ");
                                        u3.append(sb.toString());
                                        stepResult2.explanation = restoreBrackets(hashMap, u3.toString());
                                        return stepResult2;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return new StepResult(StepType.NOTHING_CHANGED, expression);
    }

    /**
     * Applies one law once, from the outside in. First the whole text is tried with its outermost
     * groups abstracted: as a sum and then term by term, or as a product, or as an XOR. If that
     * changes nothing, each outermost group is tried recursively, left to right. The first change
     * found is returned with its names expanded.
     */
    public static StepResult applyLaw(String str, Law law) {
        StepResult result;
        StepType stepType = StepType.NOTHING_CHANGED;
        // Taken from the original text so the spans index into str for the recursion below; null
        // when str has no brackets.
        ArrayList<BracketSpan> arrayList = groupBracketsByDepth(str).get(1);
        AbstractedExpression abstractBrackets = abstractBrackets(str);
        String str2 = abstractBrackets.expression;
        // A + left after abstraction is a top-level OR, so the sum forms of the laws run first.
        if (str2.contains("+")) {
            if (law == Law.IDEMPOTENT) {
                result = applyIdempotent(str2, "+");
            } else if (law == Law.COMPLEMENT) {
                result = applyComplement(str2, "+", abstractBrackets);
            } else if (law == Law.ABSORPTIVE) {
                result = applyAbsorption(str2, "+", abstractBrackets);
            } else if (law == Law.DISTRIBUTIVE) {
                // Operator . makes applyDistributive return unchanged; multiplying out is
                // attempted only inside each term below.
                result = applyDistributive(str2, ".", abstractBrackets);
            } else if (law == Law.REV_DeMORGAN) {
                result = applyDeMorganReverse(str2);
            } else if (law == Law.BASIC_XOR) {
                result = applyBasicXor(str2);
            } else if (law == Law.SPECIAL_REDUCEX1) {
                result = expandCommonFactor(str2, abstractBrackets);
            } else if (law == Law.SPECIAL_DISTRIBUTIVE) {
                result = applyDistributiveReverse(str2);
            } else if (law == Law.CONSENSUS) {
                result = applyConsensus(str2, "+", abstractBrackets, false);
            } else if (law == Law.REDUNDANCY) {
                result = applyRedundancy(str2, "+", abstractBrackets);
            } else {
                result = applyIdentity(str2, "+");
            }

            // Reached only when the sum level changed nothing. The first term that changes is
            // substituted, and the sum is rebuilt.
            if (result.type == stepType) {
                // try the law inside each term of the sum
                String[] split = str2.split(Pattern.quote("+"));
                for (int i = 0; i < split.length; i++) {
                    StepResult termResult;
                    if (law == Law.IDEMPOTENT) {
                        termResult = applyIdempotent(split[i], ".");
                    } else if (law == Law.COMPLEMENT) {
                        termResult = applyComplement(split[i], ".", abstractBrackets);
                    } else if (law == Law.ABSORPTIVE) {
                        termResult = applyAbsorption(split[i], ".", abstractBrackets);
                    } else if (law == Law.DISTRIBUTIVE) {
                        termResult = applyDistributive(split[i], "+", abstractBrackets);
                    } else if (law == Law.REV_DeMORGAN) {
                        termResult = applyDeMorganReverse(split[i]);
                    } else if ( law == Law.BASIC_XOR) {
                        termResult = applyBasicXor(split[i]);
                    } else if (law == Law.SPECIAL_REDUCEX1) {
                        termResult = expandCommonFactor(split[i], abstractBrackets);
                    } else if (law == Law.SPECIAL_DISTRIBUTIVE) {
                        termResult = applyDistributiveReverse(split[i]);
                    } else if ( law == Law.CONSENSUS) {
                        termResult = applyConsensus(split[i], ".", abstractBrackets, false);
                    } else if (law == Law.REDUNDANCY) {
                        termResult = applyRedundancy(split[i], ".", abstractBrackets);
                    } else {
                        termResult = applyIdentity(split[i], ".");
                    }
                    if (termResult.type != stepType) {
                        split[i] = termResult.expression;
                        StringBuilder sb = new StringBuilder();
                        for (String str3 : split) {
                            sb.append(str3);
                            sb.append("+");
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        String sb2 = sb.toString();
                        // The term's step type and explanation are kept, while the text is the
                        // whole rebuilt sum.
                        result = new StepResult(termResult.type, sb2);
                        result.explanation = termResult.explanation;
                        break;
                    }
                }
            }
        } else if (str2.contains(".")) {
            if (law == Law.IDEMPOTENT) {
                result = applyIdempotent(str2, ".");
            } else if (law == Law.COMPLEMENT) {
                result = applyComplement(str2, ".", abstractBrackets);
            } else if (law == Law.ABSORPTIVE) {
                result = applyAbsorption(str2, ".", abstractBrackets);
            } else if (law == Law.DISTRIBUTIVE) {
                result = applyDistributive(str2, "+", abstractBrackets);
            } else if (law == Law.REV_DeMORGAN) {
                result = applyDeMorganReverse(str2);
            } else if (law == Law.BASIC_XOR) {
                result = applyBasicXor(str2);
            } else if (law == Law.SPECIAL_REDUCEX1) {
                result = expandCommonFactor(str2, abstractBrackets);
            } else if (law == Law.SPECIAL_DISTRIBUTIVE) {
                result = applyDistributiveReverse(str2);
            } else if (law == Law.CONSENSUS) {
                result = applyConsensus(str2, ".", abstractBrackets, false);
            } else if (law == Law.REDUNDANCY) {
                result = applyRedundancy(str2, ".", abstractBrackets);
            } else {
                result = applyIdentity(str2, ".");
            }
        } else if (str2.contains("^")) {
            result = applyBasicXor(str2);
        } else {
            result = new StepResult(stepType, str2);
        }
        if (result.type != stepType) {
            // put the bracket groups back in place of their placeholders
            while (result.explanation.contains("{") || result.expression.contains("{")) {
                for (Map.Entry<String, String> entry : abstractBrackets.placeholders.entrySet()) {
                    result.explanation = result.explanation.replace(entry.getValue().toString(), entry.getKey().toString());
                    result.expression = result.expression.replace(entry.getValue().toString(), entry.getKey().toString());
                }
            }
            // and in the steps of a multi-step result, which the log records one by one
            for (StepResult subStep : result.subSteps) {
                // Sub-steps are restored the same way, so each logged step shows group text.
                while (subStep.explanation.contains("{") || subStep.expression.contains("{")) {
                    subStep.explanation = restoreBrackets(abstractBrackets.placeholders, subStep.explanation);
                    subStep.expression = restoreBrackets(abstractBrackets.placeholders, subStep.expression);
                }
            }
            return result;
        }
        if (arrayList != null) {
            // nothing changed at this level: try inside the outermost bracket groups
            for (BracketSpan bracketSpan : arrayList) {
                // The inner text excludes the brackets and the splice keeps them, so an inner
                // result A for the group text A+A comes back as (A) inside the whole text.
                StepResult applyLaw = applyLaw(str.substring(bracketSpan.start + 1, bracketSpan.end), law);
                if (applyLaw.type != stepType) {
                    String c = applyLaw.expression;
                    String substring2 = str.substring(0, bracketSpan.start + 1) + c + str.substring(bracketSpan.end);
                    StepResult stepResult = new StepResult(applyLaw.type, substring2);
                    stepResult.explanation = applyLaw.explanation;
                    // Sub-steps get the same prefix and suffix, so each logged step shows the full
                    // expression.
                    for (StepResult subStep : applyLaw.subSteps) {
                        StepResult wrapped = new StepResult(subStep.type, str.substring(0, bracketSpan.start + 1) + subStep.expression + str.substring(bracketSpan.end));
                        wrapped.explanation = subStep.explanation;
                        stepResult.subSteps.add(wrapped);
                    }
                    return stepResult;
                }
            }
        }
        // Nothing changed at any level, so the original text comes back with NOTHING_CHANGED.
        return new StepResult(stepType, str);
    }

    /**
     * Cancels double primes in three regex passes, each followed by removeRedundantBrackets. The
     * passes handle (X')' with a single character X, then any single character followed by '',
     * then bracketed text followed by ''. For (A')', the first pass gives (A), whose brackets are
     * then removed, so the result is A with the explanation (A')' = A.
     */
    public static StepResult removeDoubleNegation(String str) {
        String replaceAll = str.replaceAll("\\((.)'\\)'", "($1)");
        String str2 = removeRedundantBrackets(replaceAll).expression;
        StepType stepType = StepType.NOTHING_CHANGED;
        // This pass also matches a closing bracket before '', so (A+B)'' already becomes (A+B)
        // here.
        String replaceAll2 = str2.replaceAll("(.)''", "$1");
        String str4 = removeRedundantBrackets(replaceAll2).expression;
        String replaceAll3 = str4.replaceAll("(\\(.+\\))''", "$1");
        String str5 = removeRedundantBrackets(replaceAll3).expression;
        // The step type shows whether any pass changed the text.
        if (str.equals(str5)) {
            return new StepResult(stepType, str5);
        }
        StepResult stepResult = new StepResult(StepType.DOUBLE_NEGATION_LAW, str5);
        stepResult.explanation = str + " = " + str5;
        return stepResult;
    }

    /**
     * No reuse map is passed, so groups get new numbers unless an equivalent group was met earlier
     * in the same call.
     */
    public static AbstractedExpression abstractBrackets(String str) {
        return abstractBracketGroups(str, (HashMap<String, String>) null);
    }

    /** Replaces each outermost bracket group with a placeholder, reusing placeholders of equivalent groups. */
    public static AbstractedExpression abstractBracketGroups(String str, HashMap<String, String> hashMap) {
        // Holds only the groups met in this call, even when a name was taken from hashMap; this is
        // the map that is returned.
        HashMap<String, String> hashMap2 = new HashMap<>();
        while (true) {
            // Spans are recomputed on each pass because the previous replacement shifted the text.
            // Each pass removes at least one bracket pair, so the loop ends once no depth-1 group
            // is left.
            ArrayList<BracketSpan> arrayList = groupBracketsByDepth(str).get(1);
            if (arrayList == null || arrayList.size() == 0) {
                AbstractedExpression abstractedExpression = new AbstractedExpression();
                abstractedExpression.expression = str;
                abstractedExpression.placeholders = hashMap2;
                return abstractedExpression;
            }
            StringBuilder u = new StringBuilder();
            u.append("(");
            BracketSpan bracketSpan = arrayList.get(0);
            int i = bracketSpan.start;
            u.append(str.substring(i + 1, bracketSpan.end));
            u.append(")");
            String sb = u.toString();
            String str3 = null;
            if (hashMap != null) {
                Iterator<String> it = hashMap.keySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    String next = it.next();
                    // Groups match regardless of the order of their terms or factors, so (B+A)
                    // reuses the name given to (A+B).
                    if (matchesExpression(next, sb, true)) {
                        str3 = hashMap.get(next);
                        break;
                    }
                }
            }
            if (str3 == null) {
                Iterator<String> it2 = hashMap2.keySet().iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    String next2 = it2.next();
                    if (matchesExpression(next2, sb, true)) {
                        str3 = hashMap2.get(next2);
                        break;
                    }
                }
            }
            if (str3 == null) {
                int i2 = bracketCounter;
                bracketCounter = i2 + 1;
                // Each name ends with a closing brace, so {#brkt1} is never found inside {#brkt12}
                // by the plain text replacements used throughout.
                str3 = "{#brkt{num}}".replace("{num}", "" + i2);
            }
            hashMap2.put(sb, str3);
            // Every identical copy is replaced at once, including copies nested in other groups,
            // which is why later keys can contain names.
            str = str.replace(sb, str3);
        }
    }

    /**
     * Pairs brackets with a stack and returns the spans in order of their closing bracket, inner
     * before outer. An unmatched ) makes pop throw EmptyStackException, and an unmatched ( yields
     * no span.
     */
    public static BracketSpan[] findBracketSpans(String str) {
        char[] charArray = str.toCharArray();
        Stack<Integer> stack = new Stack<>();
        ArrayList<BracketSpan> arrayList = new ArrayList<>();
        for (int i = 0; i < charArray.length; i++) {
            char c = charArray[i];
            if (c == '(') {
                stack.push(Integer.valueOf(i));
            } else if (c == ')') {
                arrayList.add(new BracketSpan(stack.pop().intValue(), i));
            }
        }
        return arrayList.toArray(new BracketSpan[0]);
    }

    /** Groups bracket spans by nesting depth, the outermost being depth 1. */
    public static HashMap<Integer, ArrayList<BracketSpan>> groupBracketsByDepth(String str) {
        char[] charArray = str.toCharArray();
        Stack<Integer> stack = new Stack<>();
        int i = 0;
        HashMap<Integer, ArrayList<BracketSpan>> hashMap = new HashMap<>();
        for (int i2 = 0; i2 < charArray.length; i2++) {
            char c = charArray[i2];
            if (c == '(') {
                stack.push(Integer.valueOf(i2));
                i++;
            } else if (c == ')') {
                // The span is filed under the depth held before this closing bracket, and then the
                // depth drops by one.
                int i3 = i - 1;
                if (!hashMap.containsKey(Integer.valueOf(i))) {
                    hashMap.put(Integer.valueOf(i), new ArrayList<>());
                }
                // For (A.(B+C))+(D), depth 1 gets the spans 0..8 and 10..12 and depth 2 gets 3..7.
                // A depth with no brackets has no key, so get returns null for it.
                hashMap.get(Integer.valueOf(i)).add(new BracketSpan(stack.pop().intValue(), i2));
                i = i3;
            }
        }
        return hashMap;
    }

    /**
     * Makes a single pass in map iteration order, so a name brought in by one entry's text is
     * expanded only if its own entry comes later; that is why applyLaw repeats the call. A name
     * shared by several keys expands to whichever key comes first, and those keys are all
     * equivalent groups.
     */
    public static String restoreBrackets(HashMap<String, String> map, String str) {
        for (Map.Entry<String, String> next : map.entrySet()) {
            str = str.replace(next.getValue().toString(), next.getKey().toString());
        }
        return str;
    }

    /**
     * True when every entry of strArr2 has an equivalent entry in strArr, ignoring factor order.
     * Extra entries in strArr are allowed, and an empty strArr2 gives true.
     */
    public static boolean containsAllTerms(String[] strArr, String[] strArr2) {
        int length = strArr2.length;
        int i = 0;
        while (true) {
            boolean z = true;
            if (i >= length) {
                return true;
            }
            String str = strArr2[i];
            int length2 = strArr.length;
            int i2 = 0;
            while (true) {
                if (i2 >= length2) {
                    z = false;
                    break;
                } else if (equivalentTerms(str, strArr[i2])) {
                    break;
                } else {
                    i2++;
                }
            }
            if (!z) {
                return false;
            }
            i++;
        }
    }

    /**
     * Equality that ignores the order of terms in a sum and of factors in a product.
     */
    public static boolean equivalentTerms(String str, String str2) {
        return matchesExpression(str, str2, false);
    }

    /**
     * With z set, both texts lose their first and last character, for comparing bracketed groups.
     * Equal text matches. Otherwise, if either text has a +, the terms are compared as sets of
     * equal count with factors sorted, so A.B+C matches C+B.A. If neither has a +, the first must
     * contain a . for the factors to be compared the same way.
     */
    public static boolean matchesExpression(String str, String str2, boolean z) {
        if (z) {
            str = str.substring(1, str.length() - 1);
            str2 = str2.substring(1, str2.length() - 1);
        }
        if (str.equals(str2)) {
            return true;
        }
        if (str.contains("+") || str2.contains("+")) {
            String[] split = str.split(Pattern.quote("+"));
            String[] split2 = str2.split(Pattern.quote("+"));
            if (split.length != split2.length) {
                return false;
            }
            return sameTerms(split, split2);
        } else if (!str.contains(".")) {
            return false;
        } else {
            String[] split3 = str.split(Pattern.quote("."));
            String[] split4 = str2.split(Pattern.quote("."));
            if (split3.length != split4.length) {
                return false;
            }
            return sameTerms(split3, split4);
        }
    }

    /**
     * The length test keeps the lookup inside the string when the group closes at the last
     * character.
     */
    public static boolean hasApostropheAfter(String expression, BracketSpan bracketSpan) {
        return expression.length() > bracketSpan.end + 1 && expression.charAt(bracketSpan.end + 1) == 39;
    }

    /**
     * True when the first equals the second's complement, built by negate, as factor sets; both
     * (A, A') and (A', A) pair.
     */
    public static boolean complementaryPair(String complementaryPair, String complementaryPair2) {
        return equivalentTerms(complementaryPair, negate(complementaryPair2));
    }

    /**
     * Drops brackets that change nothing: those around a whole sum term, with only the ends, + or
     * a bracket on either side, and those holding at most one character. All qualifying pairs go
     * in one pass, and a prime after a removed pair stays, so (A)' becomes A'. The explanation
     * lists each removed group together with its prime.
     */
    public static StepResult removeRedundantBrackets(String nestedType) {
        ArrayList<Integer> nestedType2 = new ArrayList<>();
        StringBuilder nestedType3 = new StringBuilder();
        BracketSpan[] nestedType4 = findBracketSpans(nestedType);
        int nestedType5 = nestedType4.length;
        for (int nestedType6 = 0; nestedType6 < nestedType5; nestedType6 += 1) {
            BracketSpan nestedType7 = nestedType4[nestedType6];
            String nestedType8 = nestedType.substring(0, nestedType7.start);
            String nestedType9 = nestedType.substring(nestedType7.end + 1);
            // On the left there is nothing, or the group follows a +, or it opens right after
            // another opening bracket.
            boolean nestedType10 = (nestedType8.trim().equals("")) || (nestedType8.endsWith("+")) || (nestedType8.endsWith("("));
            boolean nestedType11 = (nestedType9.trim().equals("")) || (nestedType9.startsWith("+")) || (nestedType9.startsWith(")"));
            // brackets around a whole sum term, or around a single character
            if ((nestedType10 && nestedType11) || (nestedType7.end - nestedType7.start <= 2)) {
                // For (A.B)+C, the span 0..4 has nothing before it and a + after it, so both
                // brackets go and the text becomes A.B+C.
                nestedType2.add(nestedType7.start);
                nestedType2.add(nestedType7.end);
                nestedType7.extractGroup(nestedType);
                nestedType3.append(nestedType7.extractGroup(nestedType)).append(", ");
            }
        }
        if (nestedType2.size() == 0) {
            return new StepResult(StepType.NOTHING_CHANGED, nestedType);
        }
        char[] nestedType12 = nestedType.toCharArray();
        StringBuilder nestedType13 = new StringBuilder();
        for (int nestedType14 = 0; nestedType14 < nestedType12.length; nestedType14 += 1) {
            if (!nestedType2.contains(Integer.valueOf(nestedType14))) {
                nestedType13.append(nestedType12[nestedType14]);
            }
        }
        StepResult nestedType15 = new StepResult(StepType.REMOVED_REDUNDANT_BRACKETS, nestedType13.toString());
        Integer[] nestedType16 = nestedType2.toArray(new Integer[0]);
        nestedType3.delete(nestedType3.length() - 2, nestedType3.length() - 1);
        nestedType15.explanation = nestedType3.toString();
        return nestedType15;
    }

    /**
     * Removes spaces and inserts . wherever one operand directly follows another: a letter, digit,
     * underscore, prime or ) followed by a letter, digit, underscore or (. For example, AB'(C)
     * becomes A.B'.(C).
     */
    public static StepResult insertImplicitAnd(String nestedType) {
        String nestedType2 = nestedType.replaceAll(" ", "");
        // Repeated because replaceAll consumes both characters of a match, so in ABC the pair BC
        // is reached only on the next pass: first A.BC, then A.B.C.
        while (Pattern.matches(".*([\\w')])([\\w(]).*", nestedType2)) {
            nestedType2 = nestedType2.replaceAll("([\\w')])([\\w(])", "$1.$2");
        }
        // The comparison is with the original text including spaces, so removing spaces alone
        // already counts as a correction.
        if (nestedType.equals(nestedType2)) {
            return new StepResult(StepType.NOTHING_CHANGED, nestedType2);
        }
        StepResult nestedType3 = new StepResult(StepType.CORRECTED, nestedType2);
        nestedType3.explanation = nestedType + " = " + nestedType2;
        return nestedType3;
    }

    /**
     * Reverse De Morgan: a product term whose every factor has its complement among the terms of
     * the sum is rewritten as the negated sum of negated factors. For A.B+A'+B', the result is
     * (A'+B')'+A'+B' with the explanation A.B = (A'+B')'.
     */
    public static StepResult applyDeMorganReverse(String expression) {
        String negate;
        if (!expression.contains("+")) {
            return new StepResult(StepType.NOTHING_CHANGED, expression);
        }
        String[] split = expression.split(Pattern.quote("+"));
        for (int i = 0; i < split.length; i++) {
            if (split[i].contains(".")) {
                String[] split2 = split[i].split(Pattern.quote("."));
                // every factor of the product needs a complementary term in the sum
                boolean z = true;
                // The search for complements includes the product term itself.
                for (String str : split2) {
                    boolean found = false;
                    for (String other : split) {
                        if (complementaryPair(str, other)) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        z = false;
                        break;
                    }
                }
                if (!z) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                // Each factor is complemented with negate, so a primed factor loses its prime
                // inside the new sum.
                for (String str2 : split2) {
                    sb.append(negate(str2));
                    sb.append("+");
                }
                sb.deleteCharAt(sb.length() - 1);
                StringBuilder sb2 = new StringBuilder();
                sb2.append("(");
                sb2.append(sb.toString());
                sb2.append(")'");
                negate = sb2.toString();
                StringBuilder sb3 = new StringBuilder();
                for (int i6 = 0; i6 < split.length; i6++) {
                    if (i6 == i) {
                        sb3.append(negate);
                    } else {
                        sb3.append(split[i6]);
                    }
                    sb3.append("+");
                }
                sb3.deleteCharAt(sb3.length() - 1);
                String sb4 = sb3.toString();
                StepResult stepResult = new StepResult(StepType.DeMORGAN_THEOREM_REV, sb4);
                stepResult.explanation = split[i] + " = " + negate;
                return stepResult;
            }
        }
        return new StepResult(StepType.NOTHING_CHANGED, expression);
    }

    /**
     * Reverse distribution: finds a product term and another term equal to it with one factor
     * complemented, and replaces both with the shared factors times (X+X'). For A.B'+A.B, term 1
     * with B complemented is A.B', which is term 0, so the result is A.(B+B') with the explanation
     * A.B+A.B' = A.(B+B').
     */
    public static StepResult applyDistributiveReverse(String expression) {
        if (!expression.contains("+")) {
            return new StepResult(StepType.NOTHING_CHANGED, expression);
        }
        String[] split = expression.split(Pattern.quote("+"));
        for (int i = 0; i < split.length; i++) {
            if (split[i].contains(".")) {
                String[] split2 = split[i].split(Pattern.quote("."));
                for (int i2 = 0; i2 < split2.length; i2++) {
                    String negate = negate(split2[i2]);
                    // sb2: the term with one factor negated, sb3: the remaining common factors
                    StringBuilder sb2 = new StringBuilder();
                    StringBuilder sb3 = new StringBuilder();
                    for (int i3 = 0; i3 < split2.length; i3++) {
                        if (i3 == i2) {
                            sb2.append(negate);
                            sb2.append(".");
                        } else {
                            sb2.append(split2[i3]);
                            sb2.append(".");
                            sb3.append(split2[i3]);
                            sb3.append(".");
                        }
                    }
                    sb2.deleteCharAt(sb2.length() - 1);
                    sb3.deleteCharAt(sb3.length() - 1);
                    for (int i4 = 0; i4 < split.length; i4++) {
                        // equivalentTerms lets the factors of the matching term appear in any
                        // order.
                        if (i4 != i2 && equivalentTerms(split[i4], sb2.toString())) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(sb3.toString());
                            sb.append(".");
                            sb.append("(");
                            sb.append(split2[i2]);
                            sb.append("+");
                            sb.append(negate);
                            sb.append(")");
                            String sb4 = sb.toString();
                            StringBuilder sb5 = new StringBuilder();
                            // The shared form takes the place of the product term, and the
                            // matching term is dropped.
                            for (int i5 = 0; i5 < split.length; i5++) {
                                if (i5 == i) {
                                    sb5.append(sb4);
                                    sb5.append("+");
                                } else if (i5 != i4) {
                                    sb5.append(split[i5]);
                                    sb5.append("+");
                                }
                            }
                            sb5.deleteCharAt(sb5.length() - 1);
                            StepResult stepResult = new StepResult(StepType.OR_DISTRIBUTIVE_LAW_REV, sb5.toString());
                            stepResult.explanation = split[i] + "+" + sb2 + " = " + sb4;
                            return stepResult;
                        }
                    }
                }
            }
        }
        return new StepResult(StepType.NOTHING_CHANGED, expression);
    }
}
