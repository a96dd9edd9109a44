/*
 * Rewrites Boolean expression strings one law at a time, writing OR as '+', AND as '.', XOR as '^'
 * and NOT as a trailing apostrophe. simplifyByLaw hides each outermost bracket behind a numbered
 * placeholder with replaceBrackets and hands the flat text to one apply* method, first on the
 * whole sum or product and then on each term of a sum. It then swaps the placeholders back, and if
 * nothing changed it recurses into the original brackets. Each apply* method returns a StepResult
 * carrying the new text, a step type and a readable description, or NOTHING_CHANGED with its
 * input. The placeholder counter and the step log are static and shared by every call, and
 * termsEqual, negateTerm and the bracket helpers let terms be matched regardless of order.
 */
package app.simplify;

import almetix.haze.rensator.core.simplify.steps.SimplifyCore$Law;
import almetix.haze.rensator.core.simplify.steps.StepType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.Stack;
import java.util.regex.Pattern;

import model.BracketResult;
import util.ExprText;

/**
 * Logical simplifications and optimisations for Boolean Expressions (Sum Of Products, Product Of Sums)
 */
public abstract class BooleanSimplifier {
    public static String expression;
    public static boolean[] flags = new boolean[16];
    /**
     * Placeholder template: replaceBrackets swaps "{num}" for the current counter, so the first
     * hidden bracket becomes "{#brkt0}". Every placeholder begins with "{", so the law methods
     * treat a term starting with "{" as a hidden bracket and one that also ends in an apostrophe
     * as a negated hidden bracket.
     */
    private final static String pendingText = "{#brkt{num}}";
    /**
     * Number for the next new placeholder. It is static and this class only increments it, so
     * placeholders made in nested or repeated calls stay distinct, which lets maps from different
     * calls be merged, as applyExpansion does.
     */
    public static int bracketCounter = 0;

    /**
     * Simplifies using the given law (Identity, Annulment, Idempotent, Complement, Absorptive,
     * Distributive, Consensus, Redundancy, De Morgan or XOR)
     *
     * @param expr inputted expression
     * @param law  one of the listed laws
     * @return simplified expression
     */
    public static StepResult simplifyByLaw(String expr, SimplifyCore$Law law) {
        StepResult r;
        // Outermost bracket spans of the original text, kept under depth key 1 and used for the
        // recursive pass when the flat pass changes nothing.
        var valids = groupBracketsByDepth(expr);
        var validPreLaw = valids.get(1);
        // Hide every top-level bracket so that splitting on '+' or '.' below only sees operators
        // at this level; e.g. "a.(b+c)+d" becomes "a.{#brkt0}+d" with the map from "(b+c)" to
        // "{#brkt0}", the number depending on the counter.
        var brackets = replaceBrackets(expr, null);
        var expr2 = (String) brackets.text;

        // A top-level '+' makes the flat text a sum, so the law is first tried across its terms.
        if (expr2.contains("+")) {
            // Each law is routed to its apply* method with '+' as the joining operator.
            // DISTRIBUTIVE alone gets '.', and applyDistributive returns NOTHING_CHANGED for '.',
            // so a whole sum is not expanded here; expansion happens term by term in the loop
            // below. Any law other than those listed, CONSENSUS and REDUNDANCY falls through to
            // applyIdentity.
            if (law == SimplifyCore$Law.IDEMPOTENT)
                r = applyIdempotent(expr2, "+");
            else if (law == SimplifyCore$Law.COMPLEMENT)
                r = applyComplement(expr2, "+", brackets);
            else if (law == SimplifyCore$Law.ABSORPTIVE)
                r = applyAbsorption(expr2, "+", brackets);
            else if (law == SimplifyCore$Law.DISTRIBUTIVE)
                r = applyDistributive(expr2, ".", brackets);
            else if (law == SimplifyCore$Law.REV_DeMORGAN)
                r = applyDeMorganRev(expr2);
            else if (law == SimplifyCore$Law.BASIC_XOR)
                r = applyXor(expr2);
            else if (law == SimplifyCore$Law.SPECIAL_REDUCEX1)
                r = applyExpansion(expr2, brackets);
            else if (law == SimplifyCore$Law.SPECIAL_DISTRIBUTIVE)
                r = applyDistributiveRev(expr2);
            else
                r = law == SimplifyCore$Law.CONSENSUS ? applyConsensus(expr2, "+", brackets, false) : law == SimplifyCore$Law.REDUNDANCY ? applyRedundancy(expr2, "+", brackets) : applyIdentity(expr2, "+");

            // The sum as a whole gave nothing, so each term is tried on its own as a product, with
            // the operators swapped.
            if (r.type == StepType.NOTHING_CHANGED) {
                var terms = expr2.split(Pattern.quote("+"));
                for (int i = 0; i < terms.length; i++) {
                    StepResult sub;
                    var term = terms[i];

                    // Here products get '.', and DISTRIBUTIVE gets '+' so a term such as
                    // "a.{#brkt0}" can be multiplied out.
                    if (law == SimplifyCore$Law.IDEMPOTENT)
                        sub = applyIdempotent(term, ".");
                    else if (law == SimplifyCore$Law.COMPLEMENT)
                        sub = applyComplement(term, ".", brackets);
                    else if (law == SimplifyCore$Law.ABSORPTIVE)
                        sub = applyAbsorption(term, ".", brackets);
                    else if (law == SimplifyCore$Law.DISTRIBUTIVE)
                        sub = applyDistributive(term, "+", brackets);
                    else if (law == SimplifyCore$Law.REV_DeMORGAN)
                        sub = applyDeMorganRev(term);
                    else if (law == SimplifyCore$Law.BASIC_XOR)
                        sub = applyXor(term);
                    else if (law == SimplifyCore$Law.SPECIAL_REDUCEX1)
                        sub = applyExpansion(term, brackets);
                    else if (law == SimplifyCore$Law.SPECIAL_DISTRIBUTIVE)
                        sub = applyDistributiveRev(term);
                    else
                        sub = law == SimplifyCore$Law.CONSENSUS ? applyConsensus(expr2, ".", brackets, false) : law == SimplifyCore$Law.REDUNDANCY ? applyRedundancy(expr2, ".", brackets) : applyIdentity(term, ".");

                    // Only the changed term is replaced and the sum rejoined with '+', e.g. terms
                    // ["a.1", "b"] with the first reduced to "a" give "a+b". The loop breaks at
                    // the first changed term, so later terms wait for another call.
                    if (sub.type != StepType.NOTHING_CHANGED) {
                        terms[i] = sub.expr;
                        StringBuilder sb = new StringBuilder();

                        for (String s : terms) {
                            sb.append(s);
                            sb.append("+");
                        }

                        sb.deleteCharAt(sb.length() - 1);
                        var newExpr = sb.toString();
                        r = new StepResult(sub.type, newExpr);
                        r.description = sub.description;
                        break;
                    }
                }
            }
        } else if (expr2.contains(".")) {
            // No top-level '+' but a '.' means the flat text is a single product; laws run with
            // '.', and DISTRIBUTIVE again gets '+' so bracketed sums among the factors can be
            // expanded.
            if (law == SimplifyCore$Law.IDEMPOTENT)
                r = applyIdempotent(expr2, ".");
            else if (law == SimplifyCore$Law.COMPLEMENT)
                r = applyComplement(expr2, ".", brackets);
            else if (law == SimplifyCore$Law.ABSORPTIVE)
                r = applyAbsorption(expr2, ".", brackets);
            else if (law == SimplifyCore$Law.DISTRIBUTIVE)
                r = applyDistributive(expr2, "+", brackets);
            else if (law == SimplifyCore$Law.REV_DeMORGAN)
                r = applyDeMorganRev(expr2);
            else if (law == SimplifyCore$Law.BASIC_XOR)
                r = applyXor(expr2);
            else if (law == SimplifyCore$Law.SPECIAL_REDUCEX1)
                r = applyExpansion(expr2, brackets);
            else if (law == SimplifyCore$Law.SPECIAL_DISTRIBUTIVE)
                r = applyDistributiveRev(expr2);
            else
                r = law == SimplifyCore$Law.CONSENSUS ? applyConsensus(expr2, ".", brackets, false) : law == SimplifyCore$Law.REDUNDANCY ? applyRedundancy(expr2, ".", brackets) : applyIdentity(expr2, ".");
        } else {
            // With neither '+' nor '.', only an XOR chain can still be rewritten; a lone literal
            // or placeholder comes back unchanged.
            if (expr2.contains("^"))
                r = applyXor(expr2);
            else
                r = new StepResult(StepType.NOTHING_CHANGED, expr2);
        }

        if (r.type != StepType.NOTHING_CHANGED) {
            // Placeholders must be swapped back before the result leaves. replaceBrackets rewrites
            // every copy of a bracket, including copies inside later brackets, so a restored
            // bracket can itself hold a placeholder, and HashMap iteration order is not fixed;
            // hence the swap repeats until no '{' remains.
            while (r.description.contains("{") || r.expr.contains("{")) {
                for (var entry : ((HashMap<String, String>) brackets.map).entrySet()) {
                    r.description = r.description.replace(entry.getValue().toString(), entry.getKey().toString());
                    r.expr = r.expr.replace(entry.getValue().toString(), entry.getKey().toString());
                }
            }

            // Sub-steps of a MORE_STEPS result carry their own text and description, which need
            // the same restoring.
            for (var step : r.steps) {
                while (step.description.contains("{") || step.expr.contains("{")) {
                    step.description = restoreBrackets(step.description, (HashMap<String, String>) brackets.map);
                    step.expr = restoreBrackets(step.expr, (HashMap<String, String>) brackets.map);
                }
            }

            Objects.toString(law);
            return r;
        }

        /*
          place expression back (since expr2 contains modified brackets, so simplifications won't occur,
          so expr is passed on to the recursive call instead of restoring expr2 to expr)
         */
        if (validPreLaw != null) {
            // Nothing changed at this level, so each outermost bracket of the original text is
            // simplified on its own. The recursive call sees the contents with inner brackets
            // intact, and the first change is spliced back between the kept parentheses: with
            // IDEMPOTENT, "a.(b+b)" recurses on "b+b", gets "b", and returns "a.(b)".
            for (var validSpan : validPreLaw) {
                Objects.toString(law);
                var sub = simplifyByLaw(expr.substring(validSpan.start + 1, validSpan.end), law);
                if (sub.type != StepType.NOTHING_CHANGED) {
                    var a = sub.expr;
                    var newExpr2 = expr.substring(0, validSpan.start + 1) + a + expr.substring(validSpan.end);
                    r = new StepResult(sub.type, newExpr2);
                    r.description = sub.description;
                    return r;
                }
            }
        }

        // No change at any depth: the original text, not the flat one, is returned.
        r = new StepResult(StepType.NOTHING_CHANGED, expr);
        return r;
    }

    /**
     * Absorptive law, e.g. a+a.b = a and a.(a+b) = a
     *
     * @param expr  inputted expression
     * @param group operator joining the terms
     * @return simplified expression
     */
    public static StepResult applyAbsorption(String expr, String group, BracketResult brackets) {
        StepResult r;
        String[] terms;
        int removeIndex = -1, duplicate = -1;

        // Sum form: a term is dropped when its factors include every factor of another term. In
        // "a+a.b+c", i=0 and j=1 give [a] and [a,b]; the second holds all of the first, so index 1
        // is removed, giving "a+c" with the description "a+a.b = a".
        if (group.equals("+")) {
            terms = expr.split(Pattern.quote("+")); //fetch the grouped terms
            for (int i = 0; i < terms.length; i++) {
                for (int j = i + 1; j < terms.length; j++) {
                    var first = terms[i].split(Pattern.quote("."));
                    var second = terms[j].split(Pattern.quote("."));

                    // The later term is tested first, so when both factor lists hold each other
                    // the term at j is the one removed.
                    if (Arrays.asList(second).containsAll(Arrays.asList(first)))
                        duplicate = removeIndex = j;
                    else if (Arrays.asList(first).containsAll(Arrays.asList(second)))
                        duplicate = removeIndex = i;

                    if (removeIndex != -1) {
                        StringBuilder sb = new StringBuilder();
                        for (int d = 0; d < terms.length; d++) {
                            if (d != removeIndex) {
                                sb.append(terms[d]);
                                sb.append(group);
                            }
                            /*
                              Condition is already checked so don't
                              need to handle if the index matches previous
                             */
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        var newExpr = sb.toString();
                        r = new StepResult(StepType.OR_ABSORPTIVE_LAW, newExpr);
                        // duplicate holds the removed index, so the right side of the description
                        // is the term that stays.
                        r.description = terms[i] + "+" + terms[j] + " = " + terms[duplicate == i ? j : i];
                        return r;
                    }
                }
            }
        } else if (group.equals(".")) {
            // The product form needs at least one hidden bracket, since only a bracketed sum can
            // be absorbed by the other factors.
            if (((HashMap<String, String>) brackets.map).size() == 0) {
                r = new StepResult(StepType.NOTHING_CHANGED, expr);
                return r;
            }

            terms = expr.split(Pattern.quote("."));
            for (int i = 0; i < terms.length; i++) {
                //fetch the ungrouped bracket
                if (terms[i].startsWith("{") && !terms[i].endsWith("'")) {
                    // The bracket's text is restored, its outer parentheses stripped and nested
                    // brackets hidden again, reusing the caller's placeholders where termsEqual
                    // matches, so the '+' split below sees only this bracket's own top-level
                    // terms.
                    var absorbingTerm = terms[i];
                    for (var entry : ((HashMap<String, String>) brackets.map).entrySet())
                        absorbingTerm = absorbingTerm.replace(entry.getValue().toString(), entry.getKey().toString());

                    var newBracketsData = replaceBrackets(ExprText.trim(1, 1, absorbingTerm), (HashMap<String, String>) brackets.map);
                    var absorber = ((String) newBracketsData.text).split(Pattern.quote("+")); //possible terms that could remove

                    //fetch everything outside of that bracket
                    var rawTerms = new ArrayList<String>();

                    for (int j = 0; j < terms.length; j++)
                        if (j != i) rawTerms.add(terms[j]);

                    //check if everything else appears under that bracket to be removed
                    boolean matchFound = false;
                    // The bracket is absorbed if one of its sum terms is already a plain factor
                    // outside it, or, for a product term, if all that term's factors are. For
                    // "a.{#brkt0}" with bracket "(a+b)", absorber is [a,b] and rawTerms is [a];
                    // "a" matches, so the result is "a".
                    for (var a : absorber) {
                        if (a.contains("."))
                            matchFound = rawTerms.containsAll(Arrays.asList(a.split(Pattern.quote("."))));
                        else
                            matchFound = rawTerms.contains(a);

                        if (matchFound) break;
                    }

                    //the bracket has another bracket that can possibly be removed
                    if (!matchFound) {
                        // Otherwise look for a second non-negated bracket whose every term appears
                        // in this one; then this larger bracket is the redundant factor. In
                        // "(a+b).(a+b+c)", i=0 fails because c is not in [a,b], but at i=1
                        // absorber is [a,b,c] and the other bracket's [a,b] is all found, so index
                        // 1 is dropped.
                        for (var t : rawTerms) {
                            if (t.startsWith("{") && !t.endsWith("'")) {
                                t = restoreBrackets(t, (HashMap<String, String>) brackets.map);
                                var traw = terms[i];
                                var newAbsorbingTerm = (String) replaceBrackets(ExprText.trim(1, 1, t), (HashMap<String, String>) newBracketsData.map).text;

                                if (containsAllTerms(absorber, newAbsorbingTerm.split(Pattern.quote("+")))) {
                                    matchFound = true;
                                    break;
                                }
                            }
                        }
                    }
                    // The absorbed bracket at index i is left out and the other factors rejoined
                    // with '.'; the description still holds placeholders, which simplifyByLaw
                    // swaps back.
                    if (matchFound) {
                        final var sb = new StringBuilder();
                        for (int s = 0; s < terms.length; s++) {
                            if (s != i) {
                                sb.append(terms[s]);
                                sb.append(".");
                            }
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        var newExpr = sb.toString();
                        r = new StepResult(StepType.AND_ABSORPTIVE_LAW, newExpr);
                        r.description = expr + " = " + newExpr;
                        return r;
                    }
                }
            }

            r = new StepResult(StepType.NOTHING_CHANGED, expr);
            return r;
        }

        r = new StepResult(StepType.NOTHING_CHANGED, expr);
        return r;
    }

    /**
     * ALGORITHM:
     * 1. if contains 0, and multiplying via, 0 annulled, return 0
     * 2. if contains 0, and summing by, 0 annulled, remove 0, return
     * 3. if contains 1, and summing by, 1 annulled, return 1
     * 4. if contains 1, and multiplying by, 1 annulled, remove 1, return
     */
    public static StepResult applyIdentity(String expr, String group) {
        StepResult r;
        String[] terms;
        int removeIndex = -1;
        StringBuilder sb;

        // Runs only when the operator is present, so a lone "0" or "1" comes back unchanged.
        if (expr.contains(group)) {
            terms = expr.split(Pattern.quote(group)); //fetch the grouped terms
            // Terms are scanned left to right and the first constant decides: a 0 in a product or
            // a 1 in a sum replaces the whole text, e.g. "a.0.b" gives "0"; a 1 in a product or a
            // 0 in a sum is removed, e.g. "a+0+b" gives "a+b". Constants are matched as exact
            // strings, so "(0)" or "0'" do not count.
            for (int i = 0; i < terms.length; i++) {
                if (terms[i].equals("0")) {
                    if (group.equals("+"))
                        removeIndex = i;
                    else if (group.equals(".")) {
                        r = new StepResult(StepType.AND_ANNULMENT_LAW, "0");
                        r.description = expr + " = 0 ";
                        return r;
                    }
                } else if (terms[i].equals("1")) {
                    if (group.equals("+")) {
                        r = new StepResult(StepType.OR_ANNULMENT_LAW, "1");
                        r.description = expr + " = 1 ";
                        return r;
                    } else if (group.equals(".")) {
                        removeIndex = i;
                    }
                }

                if (removeIndex != -1) {
                    sb = new StringBuilder();
                    for (int d = 0; d < terms.length; d++) {
                        if (d != removeIndex) {
                            sb.append(terms[d]);
                            sb.append(group);
                        }
                        /*
                          Condition is already checked so don't
                          need to handle if the index matches previous
                         */
                    }
                    sb.deleteCharAt(sb.length() - 1);
                    var newExpr = sb.toString();
                    r = new StepResult(group.equals("+") ?
                            StepType.OR_IDENTITY_LAW :
                            StepType.AND_IDENTITY_LAW, newExpr);
                    r.description = expr + " = " + newExpr;
                    return r;
                }
            }
        }

        r = new StepResult(StepType.NOTHING_CHANGED, expr);
        return r;
    }

    /**
     * e.g. a'a, aa', a.a', a'.a
     *
     * @return simplified expression
     */
    public static StepResult applyComplement(String expr, String op, BracketResult brackets) {
        StepResult r;
        StringBuilder sb;

        // First look for a plain pair where one term is the negation of the other: each later term
        // is negated with negateTerm and compared to the earlier one with termsEqual, so the order
        // of terms and of factors does not matter.
        if (expr.contains(op)) {
            var terms = expr.split(Pattern.quote(op));

            for (int i = 0; i < terms.length; i++) {
                for (int j = i + 1; j < terms.length; j++) {
                    var first = terms[i];
                    var second = negateTerm(terms[j]);

                    if (termsEqual(first, second, false)) {
                        // The pair collapses to one constant, written at index i unless terms[i]
                        // ends in an apostrophe, then at j. For "a+b+a'", i=0 and j=2 give
                        // keepIndex 0 and the result "1+b" with description "a+a' = 1"; with '.'
                        // the constant is "0".
                        var keepIndex = terms[i].endsWith("'") ? j : i;
                        String removeStr;

                        if (op.equals("+")) {
                            removeStr = "1";
                        } else {
                            removeStr = "0";
                        }

                        sb = new StringBuilder();
                        for (var a = 0; a < terms.length; a++) {
                            if (a != i && a != j) {
                                sb.append(terms[a]);
                                sb.append(op);
                            } else if (a == keepIndex) {
                                sb.append(removeStr);
                                sb.append(op);
                            }
                            /*
                              Condition is already checked so don't
                              need to handle if the index matches previous
                             */
                        }
                        sb.deleteCharAt(sb.length() - 1);
                        var newExpr = sb.toString();
                        r = new StepResult(op.equals("+") ? StepType.OR_COMPLEMENT_LAW : StepType.AND_COMPLEMENT_LAW, newExpr);
                        r.description = terms[i] + op + terms[j] + " = " + removeStr;
                        return r;
                    }
                }
            }
        }

        // The bracket forms below need hidden brackets; without any the search ends here.
        if (((HashMap<String, String>) brackets.map).size() == 0) {
            r = new StepResult(StepType.NOTHING_CHANGED, expr);
            return r;
        }

        /*
          a(a+b)' or (a+b)'a or a'(a+b) or (a+b)a'
         */
        var terms = expr.split(Pattern.quote(op));
        // Factors holding a placeholder and plain factors are split apart; both kinds must be
        // present for a negated bracket to meet its own contents among the plain factors.
        var bterms = new ArrayList<String>();
        var rterms = new ArrayList<String>();

        for (var s : terms) {
            if (s.contains("{"))
                bterms.add(s);
            else
                rterms.add(s);
        }

        if (bterms.size() == 0 || rterms.size() == 0) {
            r = new StepResult(StepType.NOTHING_CHANGED, expr);
            return r;
        }

        for (var s : rterms) {
            if (s.startsWith("'") && !s.endsWith("'")) {

            }
        }

        // For each hidden bracket that appears negated in the text (its placeholder followed by an
        // apostrophe), its contents are split on the current operator. If all those pieces are
        // plain factors here, they are regrouped into a bracket of their own and the law is run
        // again on the restored text.
        for (var entry : ((HashMap<String, String>) brackets.map).keySet()) {
            var pattern = Pattern.quote(((HashMap<String, String>) brackets.map).get(entry) + "'");
            var regex = ".*(" + pattern + ").*";
            var c = Pattern.matches(regex, expr);
            var value = ((HashMap<String, String>) brackets.map).get(entry);

            if (!c) continue;

            var parsedEntry = (String) replaceBrackets(ExprText.trim(1, 1, entry), (HashMap<String, String>) brackets.map).text;
            var inputTerms = parsedEntry.split(Pattern.quote(op));

            for (var t : inputTerms) {

            }

            var containsAllTerms = rterms.containsAll(Arrays.asList(inputTerms));
            // E.g. "a.b.{#brkt0}'" where {#brkt0} is "(a.b)": a and b go to fterms and the negated
            // placeholder to postTerms, giving "{#brkt0}'.(a.b)", restored to "(a.b)'.(a.b)". The
            // recursive call hides both copies under one placeholder and the plain pair check then
            // yields "0".
            if (containsAllTerms) {
                //a(a'+b) or (a+b)a'
                var postTerms = new StringBuilder();
                var fterms = new StringBuilder();

                for (var t : terms) {
                    if (!termsEqual(t, negateTerm(parsedEntry), false)) {
                        var inputTermsList = Arrays.asList(inputTerms);
                        if (!inputTermsList.contains(t)) {
                            postTerms.append(t);
                            postTerms.append(op);
                        } else {
                            fterms.append(t);
                            fterms.append(op);
                        }
                    }
                }

                fterms.deleteCharAt(fterms.length() - 1);
                postTerms.append("(");
                postTerms.append(fterms);
                postTerms.append(")");

                var newExpr = postTerms.toString();

                for (var entry2 : ((HashMap<String, String>) brackets.map).entrySet())
                    newExpr = newExpr.replace(entry2.getValue().toString(), entry2.getKey().toString());

                // The regrouped text is restored first so the recursive call builds its own
                // placeholders; its result and description are returned as they are, and if it
                // changes nothing the next bracket is tried.
                r = simplifyByLaw(newExpr, SimplifyCore$Law.COMPLEMENT);

                if (r.type != StepType.NOTHING_CHANGED)
                    return r;
            }
        }

        r = new StepResult(StepType.NOTHING_CHANGED, expr);
        return r;
    }

    /**
     * Consensus law. For a sum, two terms with complementary factors, such as a.b and a'.c, make
     * the optional term b.c, and a third term containing all of its factors is removed or replaced
     * by it; a product of sums gets the dual treatment. ignoreRecursion marks the inner call made
     * after an optional term has been appended: that call pairs terms only with the last term and
     * never picks that last term for removal.
     */
    public static StepResult applyConsensus(String expr, String op, BracketResult brackets, boolean ignoreRecursion) {
        // Each complementary pair found is recorded as first term, second term and optional term,
        // for the second stage after the loops.
        var terms = new ArrayList<String[]>();
        StepResult r;
        StringBuilder sb;
        if (op.equals("+")) {
            var pairs = expr.split(Pattern.quote("+"));
            for (int i = 0; i < pairs.length; i++) {
                var factors1 = pairs[i].split(Pattern.quote("."));
                for (int j = 0; j < factors1.length; j++) {
                    for (int k = i + 1; k < pairs.length; k++) {
                        if (i == k) continue; //don't check the same pair

                        // In the inner call the partner is always the last term, the appended
                        // optional term, and the k loop ends after that single pass.
                        if (ignoreRecursion) k = pairs.length - 1;

                        //find a pair to compare to
                        var factors2 = pairs[k].split(Pattern.quote("."));
                        for (int l = 0; l < factors2.length; l++) {
                            var a = factors1[j];
                            var b = factors2[l];
                            // A factor and its negation across the two terms form the pair, e.g. a
                            // in "a.b" and a' in "a'.c".
                            boolean cond = a.equals(negateTerm(b));
                            if (cond) {

                                //create non-duplicate product of the found pairs
                                var nonDuplicates = new ArrayList<String>();
                                for (int n = 0; n < factors1.length; n++) {
                                    if (n != j)
                                        nonDuplicates.add(factors1[n]);
                                }

                                for (int m = 0; m < factors2.length; m++) {
                                    if (m != l)
                                        nonDuplicates.add(factors2[m]);
                                }

                                // Repeated factors are dropped, so "a.b" and "a'.b" give "b"
                                // rather than "b.b".
                                var trimmedDuplicates = new ArrayList<String>();
                                for (var v :
                                        nonDuplicates) {
                                    if (!trimmedDuplicates.contains(v))
                                        trimmedDuplicates.add(v);
                                }

                                var optionalTerm = new StringBuilder();
                                for (var f : trimmedDuplicates) {
                                    optionalTerm.append(f);
                                    optionalTerm.append(".");
                                }
                                // If both terms held only the paired factor, for example a+a',
                                // there is no optional term and the pair is skipped.
                                if (optionalTerm.length() == 0) continue;
                                optionalTerm.deleteCharAt(optionalTerm.length() - 1);

                                terms.add(new String[]{pairs[i], pairs[k], optionalTerm.toString()});
                                // Look for a term whose factors include all of the optional
                                // term's. In "a.b+a'.c+b.c" the optional term is b.c, and at s=2
                                // nothing is left over, so "b.c" is removed, giving "a.b+a'.c". In
                                // "a.b+a'.c+b.c.d" the leftover [d] means "b.c.d" is replaced by
                                // "b.c".
                                for (int s = 0; s < pairs.length; s++) {
                                    if (ignoreRecursion && s == k)
                                        continue;

                                    var factors3 = pairs[s].split(Pattern.quote("."));
                                    var ref = new ArrayList<>(Arrays.asList(factors3));
                                    if (ref.containsAll(trimmedDuplicates)) {
                                        ref.removeAll(trimmedDuplicates);
                                        // In the inner call a term made only of the optional
                                        // factors is passed over and the search goes on.
                                        var _condition = ignoreRecursion && ref.size() == 0;
                                        if (_condition) continue;

                                        sb = new StringBuilder();
                                        String rest = null;
                                        for (int p = 0; p < pairs.length; p++) {
                                            if (p != s) {
                                                sb.append(pairs[p]);
                                                sb.append("+");
                                            }

                                            // The matched term is left out when nothing is left
                                            // over, or swapped for the optional term when it has
                                            // extra factors; rest records which case happened so
                                            // the description can say so.
                                            if (p == s && ref.size() != 0) {
                                                var optionalcontains = optionalTerm.toString();
                                                rest = optionalcontains;
                                                sb.append(optionalcontains);
                                                sb.append("+");
                                            }

                                            /*
                                              Condition is already checked so don't
                                              need to handle if the index matches previous
                                             */
                                        }
                                        sb.deleteCharAt(sb.length() - 1);
                                        var newExpr = sb.toString();
                                        r = new StepResult(StepType.OR_CONSENSUS_LAW, newExpr);

                                        if (rest != null) {
                                            r.description = pairs[i] + " and " + pairs[k] + " create optional term " + rest + " that can replace " + pairs[s];
                                            return r;
                                        }

                                        r.description = pairs[i] + "+" + pairs[k] + "+" + pairs[s] + " = " + pairs[i] + "+" + pairs[k];
                                        return r;
                                    }
                                }
                            }
                        }

                        if (ignoreRecursion) break;
                    }
                }
            }

            // No direct match: for each recorded pair the optional term is appended and the inner
            // call tries again on the longer sum. A change counts only if its text is not
            // termsEqual to the input, and comes back as MORE_STEPS with two steps, adding the
            // optional term and then the inner call's rewrite.
            if (!ignoreRecursion) {
                for (var t : terms) {
                    var sb3 = new StringBuilder();
                    sb3.append(expr);
                    sb3.append("+");
                    sb3.append(t[2]);
                    var r2 = applyConsensus(sb3.toString(), op, brackets, true);
                    if (r2.type != StepType.NOTHING_CHANGED &&
                            !termsEqual(r2.expr, expr, false)) {
                        r = new StepResult(StepType.MORE_STEPS, r2.expr);

                        sb = new StringBuilder();
                        sb.append(expr);
                        sb.append("+");
                        sb.append(t[2]);

                        //get the combined sides
                        //this will be used to cancel out another term that could be equivilent
                        var r3 = new StepResult(StepType.OR_CONSENSUS_LAW, sb.toString());
                        r3.description = t[0] + " and " + t[1] + " create optional term " + t[2];

                        r.steps.add(r3);
                        r.steps.add(r2);
                        return r;
                    }
                }
            } else {
                r = new StepResult(StepType.NOTHING_CHANGED, expr);
                return r;
            }

            r = new StepResult(StepType.NOTHING_CHANGED, expr);
            return r;
        } else {
            // The product form runs only when the flat text has no top-level '+', i.e. is a
            // product of factors.
            if (!expr.contains("+")) {
                var rawTerms = expr.split(Pattern.quote("."));
                var isBracketedTerm = new boolean[rawTerms.length];

                //replace the inner terms 1 deep of the main terms
                var bracketMaps2 = new HashMap<String, String>();
                // Each hidden bracket factor is restored, stripped of its outer parentheses and
                // has its nested brackets hidden again with one shared map, so each entry of
                // rawTerms becomes a flat sum such as "a+b" and equal nested brackets in different
                // factors share a placeholder. isBracketedTerm remembers which entries need
                // parentheses back.
                for (int i = 0; i < rawTerms.length; i++) {
                    if (!rawTerms[i].startsWith("{") || !rawTerms[i].endsWith("}"))
                        continue;

                    isBracketedTerm[i] = true;

                    //restore nested brackets before removing the outer pair
                    var clean1 = restoreBrackets(rawTerms[i], (HashMap<String, String>) brackets.map);
                    rawTerms[i] = ExprText.trim(1, 1, clean1);

                    var b3 = replaceBrackets(rawTerms[i], bracketMaps2); //the offset of the brackets continues
                    rawTerms[i] = (String) b3.text;
                    bracketMaps2.putAll((HashMap<String, String>) b3.map);
                }

                var clean2 = restoreBrackets(expr, (HashMap<String, String>) brackets.map); //restore back to original
                var clean3 = Arrays.toString(rawTerms);

                // Find two sums with complementary terms, then a third sum made of exactly the
                // leftover terms. For "(a+b).(a'+c).(b+c)", term a at i=0 and a' at k=1 match, the
                // leftovers are [b,c], and the sum at p=2 holds exactly those, so it is removed,
                // giving "(a+b).(a'+c)".
                for (int i = 0; i < rawTerms.length; i++) {
                    var raw1 = rawTerms[i];
                    var terms1 = raw1.split(Pattern.quote("+"));

                    for (int j = 0; j < terms1.length; j++) {
                        for (int k = i + 1; k < rawTerms.length; k++) {
                            if (i == k) continue; //don't check the same pair

                            //find a pair to compare to
                            var factors2 = rawTerms[k].split(Pattern.quote("+"));
                            for (int m = 0; m < factors2.length; m++) {
                                var cond = termsEqual(terms1[j], negateTerm(factors2[m]), false);
                                if (cond) {
                                    //create non-duplicate product of the found pairs
                                    var nonDuplicates2 = new ArrayList<String>();

                                    for (int n = 0; n < terms1.length; n++) {
                                        if (n != j) {
                                            nonDuplicates2.add(terms1[n]);
                                        }
                                    }

                                    for (int l = 0; l < factors2.length; l++) {
                                        if (l != m) {
                                            nonDuplicates2.add(factors2[l]);
                                        }
                                    }

                                    for (int p = 0; p < rawTerms.length; p++) {
                                        if (p == i || p == k) continue;

                                        var rawTerms2 = rawTerms[p];
                                        var factors3 = rawTerms2.split(Pattern.quote("+"));
                                        var dupefound = containsAllTerms(factors3, nonDuplicates2.toArray(new String[0]));
                                        if (dupefound) {
                                            // The third sum must have exactly as many terms as the
                                            // leftovers; a larger sum that merely contains them is
                                            // skipped.
                                            var checkDupes2 = factors3.length - nonDuplicates2.size();
                                            if (checkDupes2 != 0) continue;

                                            sb = new StringBuilder();

                                            // Rebuild the product: the two paired sums are written
                                            // together at position i, the removed sum p and the
                                            // old slot of k are left out, other bracketed factors
                                            // get their parentheses back and plain factors are
                                            // copied.
                                            for (int r2 = 0; r2 < rawTerms.length; r2++) {
                                                var iterm = rawTerms[r2];

                                                if (isBracketedTerm[r2]) {
                                                    if (r2 == i) //a.b.cd
                                                    {
                                                        sb.append("(");
                                                        sb.append(rawTerms[i]);
                                                        sb.append(").(");
                                                        sb.append(rawTerms[k]);
                                                        sb.append(").");
                                                    } else if (r2 != p && r2 != k) {
                                                        //do nothing for terms that need to be removed
                                                        sb.append("(");
                                                        sb.append(iterm);
                                                        sb.append(").");
                                                    }
                                                } else {
                                                    sb.append(iterm);
                                                    sb.append(".");
                                                }
                                            }

                                            sb.deleteCharAt(sb.length() - 1);
                                            var newExpr = sb.toString();

                                            //restore the inner brackets
                                            var newExpr2 = restoreBrackets(newExpr, bracketMaps2);

                                            r = new StepResult(StepType.AND_CONSENSUS_LAW, newExpr2);
                                            r.description = rawTerms[i] + "." + rawTerms[k] + "." + rawTerms[p] + " = " + rawTerms[i] + "." + rawTerms[k];

                                            //restore back to original
                                            r.description = restoreBrackets(r.description, bracketMaps2);
                                            return r;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            r = new StepResult(StepType.NOTHING_CHANGED, expr);
            return r;
        }
    }

    /**
     * Multiplies a bracketed sum out by the other factors of a product, e.g. (a+b).c = a.c+b.c
     */
    public static StepResult applyDistributive(String expr, String group, BracketResult brackets) {
        StepResult r;
        // Expands only when given '+'; for '.' the input comes back unchanged, which is how
        // simplifyByLaw keeps a whole sum from being multiplied out.
        if (group.equals(".")) {
            r = new StepResult(StepType.NOTHING_CHANGED, expr);
            return r;
        }

        // All factors of the product; those without a placeholder are gathered into outsideFactor
        // joined by '.', so "a.{#brkt0}.d" gives "a.d".
        var terms = expr.split(Pattern.quote("."));
        var outsideFactor = new StringBuilder(); //all factors outside of brackets
        for (var t :
                terms) {
            if (!t.contains("{")) {
                outsideFactor.append(t);
                outsideFactor.append(".");
            }
        }

        if (outsideFactor.length() > 1)
            outsideFactor.deleteCharAt(outsideFactor.length() - 1);

        for (int i = 0; i < terms.length; i++) {
            var f = terms[i];

            // Only a factor ending in '}' is a non-negated hidden bracket; negated ones end in an
            // apostrophe and are passed over.
            if (!f.endsWith("}")) continue;

            var sb = new StringBuilder();
            var nonLastString = f;
            // The bracket is restored, stripped of its outer parentheses and has nested brackets
            // hidden again, reusing the caller's placeholders where termsEqual matches, so the '+'
            // split gives only its top-level terms.
            nonLastString = restoreBrackets(nonLastString, (HashMap<String, String>) brackets.map);
            var raw1a = ExprText.trim(1, 1, nonLastString);
            var b1 = replaceBrackets(raw1a, (HashMap<String, String>) brackets.map);
            var terms1 = ((String) b1.text).split(Pattern.quote("+"));

            /*
              ALGORITHM:
              1. if factors outside of brackets exist, multiply every term of the bracket by them
              2. otherwise multiply the bracket by another non-negated bracketed factor
             */
            if (outsideFactor.length() == 0) {
                // With no plain factors, the bracket is multiplied term by term with the first
                // other non-negated factor. For "(a+b).(c+d)" at i=0, terms1 is [a,b] and terms2
                // is [c,d], so the product is "c.a+c.b+d.a+d.b" and the result
                // "(c.a+c.b+d.a+d.b)". A bracket with no partner reaches the continue and the next
                // bracket is tried.
                for (int l = 0; l < terms.length; l++) {
                    var iterm = terms[l];

                    if (iterm.equals(f) || iterm.endsWith("'")) continue;

                    var nonLastString2 = iterm;
                    nonLastString2 = restoreBrackets(nonLastString2, (HashMap<String, String>) brackets.map);
                    var raw2a = ExprText.trim(1, 1, nonLastString2);
                    var b2 = replaceBrackets(raw2a, (HashMap<String, String>) brackets.map);
                    var terms2 = ((String) b2.text).split(Pattern.quote("+"));

                    //create the product
                    var sb2 = new StringBuilder();
                    for (var n : terms2) {
                        for (var m : terms1) {
                            sb2.append(n);
                            sb2.append(".");
                            sb2.append(m);
                            sb2.append("+");
                        }
                    }
                    sb2.deleteCharAt(sb2.length() - 1);
                    var factored = sb2.toString();

                    var sb3 = new StringBuilder();
                    for (int m = 0; m < terms.length; m++) {
                        // The partner at l is dropped and the product takes the bracket's place at
                        // i, so the product loses one factor.
                        if (m == l)
                            continue;
                        else if (m == i) {
                            sb3.append("(");
                            sb3.append(factored);
                            sb3.append(").");
                        } else {
                            sb3.append(terms[m]);
                            sb3.append(".");
                        }

                    }

                    sb3.deleteCharAt(sb3.length() - 1);

                    //restore back to original
                    var newExpr = restoreBrackets(sb3.toString(), (HashMap<String, String>) b1.map);
                    newExpr = restoreBrackets(newExpr, (HashMap<String, String>) b2.map);

                    r = new StepResult(StepType.OR_DISTRIBUTIVE_LAW, newExpr);
                    r.description = restoreBrackets(f, (HashMap<String, String>) brackets.map) + "." + restoreBrackets(iterm, (HashMap<String, String>) brackets.map) + " = " + factored;

                    //restore back to original
                    r.description = restoreBrackets(r.description, (HashMap<String, String>) b1.map);
                    r.description = restoreBrackets(r.description, (HashMap<String, String>) b2.map);
                    return r;
                }

                continue;
            }

            //multiply every term of the bracket by the outside factor
            for (var p : terms1) {
                sb.append(p);
                sb.append(".");
                sb.append(outsideFactor);
                sb.append("+");
            }

            sb.deleteCharAt(sb.length() - 1);
            var factored = sb.toString();

            // The expanded bracket replaces the original one; other bracketed factors stay, while
            // plain factors are dropped because they now sit inside the expansion. For
            // "a.{#brkt0}.d" with bracket "(b+c)" the result is "(b.a.d+c.a.d)". Only the first
            // expandable bracket is handled per call.
            var sb2 = new StringBuilder();
            for (int l = 0; l < terms.length; l++) {
                if (l == i) {
                    sb2.append("(");
                    sb2.append(factored);
                    sb2.append(").");
                } else if (terms[l].contains("{")) {
                    sb2.append(terms[l]);
                    sb2.append(".");
                }
            }

            sb2.deleteCharAt(sb2.length() - 1);

            var newExpr = restoreBrackets(sb2.toString(), (HashMap<String, String>) b1.map);

            r = new StepResult(StepType.OR_DISTRIBUTIVE_LAW, newExpr);
            r.description = f + "." + outsideFactor.toString() + " = " + factored;

            //restore back to original
            r.description = restoreBrackets(r.description, (HashMap<String, String>) b1.map);
            return r;
        }

        r = new StepResult(StepType.NOTHING_CHANGED, expr);
        return r;
    }

    /**
     * Removes repeated terms, e.g. x.x = x and x+x = x
     */
    public static StepResult applyIdempotent(String expr, String group) {
        StepResult r;

        // Every pair of terms is compared with termsEqual, so "a.b+b.a" counts as a repeat. The
        // first repeated term stays at its first position and every other copy of it goes in one
        // step, e.g. "a+b+a+a" becomes "a+b", though the description shows a single pair.
        if (expr.contains(group)) {
            var terms = expr.split(Pattern.quote(group)); // group terms
            for (int i = 0; i < terms.length; i++) {
                for (int j = i + 1; j < terms.length; j++) {
                    if (termsEqual(terms[i], terms[j], false)) {
                        StringBuilder sb = new StringBuilder();
                        for (int d = 0; d < terms.length; d++) {
                            var t = terms[d];
                            if (d == i) {
                                sb.append(terms[i]);
                                sb.append(group);
                            } else if (!termsEqual(t, terms[i], false)) {
                                sb.append(t);
                                sb.append(group);
                            }
                                        /*
                                          Condition is already checked so don't
                                          need to handle if the index matches previous
                                         */
                        }

                        sb.deleteCharAt(sb.length() - 1);
                        var newExpr = sb.toString();
                        r = new StepResult(group.equals("+") ? StepType.OR_IDEMPOTENT_LAW
                                : StepType.AND_IDEMPOTENT_LAW, newExpr);
                        r.description = terms[i] + group + terms[i] + " = " + terms[i];
                        return r;
                    }
                }
            }
        }

        r = new StepResult(StepType.NOTHING_CHANGED, expr);
        return r;
    }

    /**
     * Set-style comparison: true when every entry of each array equals some entry of the other, so
     * duplicates are not counted and ["a","a","b"] matches ["a","b"]. Both arrays are first sorted
     * factor-wise in place by sortFactors so "b.a" and "a.b" compare equal, which changes the
     * callers' arrays.
     */
    public static boolean sameTerms(String[] SOP1, String[] SOP2) {
        sortFactors(SOP1);
        sortFactors(SOP2);

        int same = 0;
        for (var term : SOP1) {
            for (var v : SOP2) {
                if (term.equals(v)) {
                    same++;
                    break;
                }
            }
        }
        if (same != SOP1.length)
            return false;

        same = 0;
        for (var term : SOP2) {
            for (var v : SOP1) {
                if (term.equals(v)) {
                    same++;
                    break;
                }
            }
        }
        return same == SOP2.length;
    }

    /**
     * Builds the negation of one term. A single character gets an apostrophe added, or, if it
     * already ends in one, goes through ExprText.trim(1, 0, …); a single hidden bracket without
     * '.' is handled the same way. Any other multi-character term, such as "a.b" or "a+b", is
     * wrapped as "(term)'". The result then passes through applyDoubleNegation and
     * removeRedundantBrackets; "(a.b)'" keeps its brackets because an apostrophe follows them.
     */
    public static String negateTerm(String term) {
        String negationTerm;

        if (term.endsWith("'")) { //0' or (0+1)'
            if (term.length() > 2) {
                if (!term.contains("{") ||
                        term.lastIndexOf("{") != term.indexOf("{") ||
                        term.contains("."))
                    negationTerm = "(" + term + ")'";
                else
                    negationTerm = ExprText.trim(1, 0, term);
            } else {
                negationTerm = ExprText.trim(1, 0, term);
            }
        } else { //0
            if (term.length() > 1) {
                if (!term.contains("{") ||
                        term.lastIndexOf("{") != term.indexOf("{") ||
                        term.contains("."))
                    negationTerm = "(" + term + ")'";
                else
                    negationTerm = term + "'";
            } else {
                negationTerm = term + "'";
            }
        }

        negationTerm = applyDoubleNegation(negationTerm).expr;
        StepResult r;

        r = removeRedundantBrackets(negationTerm);
        while (r.type != StepType.NOTHING_CHANGED)
            r = removeRedundantBrackets(negationTerm);

        negationTerm = r.expr;
        return negationTerm;
    }

    //a possibility exists that there's terms not sorted
    public static void sortFactors(String[] terms) {
        // Sorts the '.'-separated factors inside each entry alphabetically and writes the entry
        // back, e.g. "c.a.b" becomes "a.b.c"; entries without '.' are left as they are. The array
        // is changed in place.
        for (int t = 0; t < terms.length; t++) {
            //spearate the factors
            if (terms[t].contains(".")) {
                var factors = terms[t].split(Pattern.quote("."));
                Arrays.sort(factors); //sort low-to-high

                //reinstate factors order
                var _sb = new StringBuilder();
                for (var f : factors) {
                    _sb.append(f);
                    _sb.append(".");
                }

                _sb.deleteCharAt(_sb.length() - 1);
                terms[t] = _sb.toString();
            }
        }
    }

    /**
     * Redundancy law, e.g. a.b+a'.b = b and (a+b).(a'+b) = b
     */
    public static StepResult applyRedundancy(String expr, String op, BracketResult brackets) {
        StepResult r;
        // Sum form: two terms that differ only by one complementary factor merge into their common
        // factors. For "a.b+a'.b" the pair a and a' leaves [b] and [b], so the first term becomes
        // "b", the second is dropped and the description reads "a.b+a'.b = b".
        if (op.equals("+")) {
            var pairs = expr.split(Pattern.quote("+"));
            for (int i = 0; i < pairs.length; i++) {
                var factors1 = pairs[i].split(Pattern.quote("."));
                for (int j = 0; j < factors1.length; j++) {
                    for (int k = i + 1; k < pairs.length; k++) {
                        var factors2 = pairs[k].split(Pattern.quote("."));
                        // Two single-literal terms such as a+a' are skipped; that pair is the
                        // complement law's case.
                        if (factors1.length <= 1 && factors2.length <= 1) continue;

                        for (int l = 0; l < factors2.length; l++) {
                            if (!factors1[j].equals(negateTerm(factors2[l]))) continue;

                            //the remaining factors of both terms must be the same
                            var rest1 = new ArrayList<String>();
                            var rest2 = new ArrayList<String>();
                            for (int n = 0; n < factors1.length; n++) {
                                if (n != j)
                                    rest1.add(factors1[n]);
                            }

                            for (int n = 0; n < factors2.length; n++) {
                                if (n != l)
                                    rest2.add(factors2[n]);
                            }

                            // The leftover factors must match in content and count; containsAll
                            // alone would accept leftovers [b,c] against [b].
                            if (!rest1.containsAll(rest2) || rest1.size() != rest2.size()) continue;

                            var sb = new StringBuilder();
                            var common = new StringBuilder();
                            for (int m = 0; m < pairs.length; m++) {
                                if (m == i && rest1.size() > 0) {
                                    for (var f : rest1) {
                                        common.append(f);
                                        common.append(".");
                                    }
                                    common.deleteCharAt(common.length() - 1);
                                    sb.append(common);
                                    sb.append("+");
                                } else if (m != k) {
                                    sb.append(pairs[m]);
                                    sb.append("+");
                                }
                            }

                            sb.deleteCharAt(sb.length() - 1);
                            r = new StepResult(StepType.OR_REDUNDANCY_LAW, sb.toString());
                            r.description = pairs[i] + "+" + pairs[k] + " = " + common.toString();
                            return r;
                        }
                    }
                }
            }
        } else if (!expr.contains("+")) {
            // Product form: the dual rule on sums, e.g. "(a+b).(a'+b)" becomes "(b)". Factors are
            // prepared as in applyConsensus: each bracket restored, unwrapped, and its nested
            // brackets hidden with one shared map.
            var rawTerms = expr.split(Pattern.quote("."));
            var isBracketedTerm = new boolean[rawTerms.length];

            //replace the inner terms 1 deep of the main terms
            var bracketMaps2 = new HashMap<String, String>();
            for (int i = 0; i < rawTerms.length; i++) {
                if (!rawTerms[i].startsWith("{") || !rawTerms[i].endsWith("}"))
                    continue;

                isBracketedTerm[i] = true;
                rawTerms[i] = restoreBrackets(rawTerms[i], (HashMap<String, String>) brackets.map);
                rawTerms[i] = ExprText.trim(1, 1, rawTerms[i]);

                var b3 = replaceBrackets(rawTerms[i], bracketMaps2);
                rawTerms[i] = (String) b3.text;
                bracketMaps2.putAll((HashMap<String, String>) b3.map);
            }

            for (int i = 0; i < rawTerms.length; i++) {
                var terms1 = rawTerms[i].split(Pattern.quote("+"));
                for (int j = 0; j < terms1.length; j++) {
                    for (int k = i + 1; k < rawTerms.length; k++) {
                        var factors2 = rawTerms[k].split(Pattern.quote("+"));
                        if (terms1.length <= 1 && factors2.length <= 1) continue;

                        for (int l = 0; l < factors2.length; l++) {
                            if (!terms1[j].equals(negateTerm(factors2[l]))) continue;

                            //the remaining terms of both sums must be the same
                            var rest1 = new ArrayList<String>();
                            var rest2 = new ArrayList<String>();
                            for (int n = 0; n < terms1.length; n++) {
                                if (n != j)
                                    rest1.add(terms1[n]);
                            }

                            for (int n = 0; n < factors2.length; n++) {
                                if (n != l)
                                    rest2.add(factors2[n]);
                            }

                            if (!containsAllTerms(rest1.toArray(new String[0]), rest2.toArray(new String[0]))
                                    || rest1.size() != rest2.size()) continue;

                            var sb = new StringBuilder();
                            var common = new StringBuilder();
                            for (int m = 0; m < rawTerms.length; m++) {
                                // The merged factor keeps parentheses even for one term, e.g.
                                // "(b)", which removeRedundantBrackets treats as redundant since
                                // it spans a single character.
                                if (m == i && rest1.size() > 0) {
                                    common.append("(");
                                    for (var f : rest1) {
                                        common.append(f);
                                        common.append("+");
                                    }
                                    common.deleteCharAt(common.length() - 1);
                                    common.append(")");
                                    sb.append(common);
                                    sb.append(".");
                                } else if (m != k && isBracketedTerm[m]) {
                                    sb.append("(");
                                    sb.append(rawTerms[m]);
                                    sb.append(").");
                                } else if (m != k) {
                                    sb.append(rawTerms[m]);
                                    sb.append(".");
                                }
                            }

                            sb.deleteCharAt(sb.length() - 1);
                            var newExpr = restoreBrackets(sb.toString(), bracketMaps2);
                            r = new StepResult(StepType.AND_REDUNDANCY_LAW, newExpr);
                            r.description = restoreBrackets("(" + rawTerms[i] + ").(" + rawTerms[k] + ") = " + common.toString(), bracketMaps2);
                            return r;
                        }
                    }
                }
            }
        }

        r = new StepResult(StepType.NOTHING_CHANGED, expr);
        return r;
    }

    /**
     * Rewrites one product term of a sum into a negated sum when every factor's negation already
     * appears as a term of that sum. For "a.b+a'+b'", the term "a.b" qualifies because
     * negateTerm("a'") gives a and negateTerm("b'") gives b, so it becomes "(a'+b')'" and the
     * result is "(a'+b')'+a'+b'".
     */
    public static StepResult applyDeMorganRev(String expr) {
        StepResult r;

        // Needs a sum; a lone product or literal comes back unchanged.
        if (!expr.contains("+")) {
            r = new StepResult(StepType.NOTHING_CHANGED, expr);
            return r;
        }

        var terms = expr.split(Pattern.quote("+")); //get the top level terms

        for (int i = 0; i < terms.length; i++) {
            var term = terms[i];
            if (!term.contains(".")) continue;

            var factors = term.split(Pattern.quote(".")); //get the factors

            //the negation of every factor must appear as a term
            var exitEarly = false;
            for (var f : factors) {
                boolean negatedTermFound = false;

                for (var t : terms) {
                    var negatedTerm = negateTerm(t);
                    if (termsEqual(f, negatedTerm, false)) {
                        negatedTermFound = true;
                        break;
                    }
                }

                if (!negatedTermFound) {
                    exitEarly = true;
                    break;
                }
            }

            if (exitEarly) continue;

            var sb = new StringBuilder();

            // Each factor is negated with negateTerm, the negations are joined by '+' and the
            // whole group is negated again with a closing apostrophe.
            for (var f : factors) {
                sb.append(negateTerm(f));
                sb.append("+");
            }

            sb.deleteCharAt(sb.length() - 1);

            sb = new StringBuilder("(" + sb.toString() + ")'");
            var toSharedString = sb.toString();

            sb = new StringBuilder();
            for (int j = 0; j < terms.length; j++) {
                if (j == i) {
                    sb.append(toSharedString);
                    sb.append("+");
                } else {
                    sb.append(terms[j]);
                    sb.append("+");
                }
            }

            sb.deleteCharAt(sb.length() - 1);

            r = new StepResult(StepType.DeMORGAN_THEOREM_REV, sb.toString());
            r.description = terms[i] + " = " + toSharedString;
            return r;
        }

        r = new StepResult(StepType.NOTHING_CHANGED, expr);
        return r;
    }

    /**
     * Factors a shared part out of two sum terms that differ in one complementary factor,
     * producing a bracket: "a.b+a.b'" becomes "a.(b+b')", description "a.b+a.b' = a.(b+b')". The
     * bracket is left for other laws, such as the complement law, to reduce.
     */
    public static StepResult applyDistributiveRev(String expr) {
        StepResult r;

        if (!expr.contains("+")) {
            r = new StepResult(StepType.NOTHING_CHANGED, expr);
            return r;
        }

        var terms = expr.split(Pattern.quote("+"));

        for (int j = 0; j < terms.length; j++) {
            if (!terms[j].contains("."))
                continue;

            //for each factor
            var factors = terms[j].split(Pattern.quote("."));

            // Each factor in turn is negated to build the partner term to search for (sb) and the
            // shared factors (sb2); for "a.b" at i=1 these are "a.b'" and "a".
            for (int i = 0; i < factors.length; i++) {
                //negate one of the terms
                var negatedTerm = negateTerm(factors[i]);
                var sb = new StringBuilder(); //pre-requisite factors + negated term
                var sb2 = new StringBuilder(); //pre-requisite factors

                //retrieve the resultant term
                //create pre-requistie factors + negated term
                for (int k = 0; k < factors.length; k++) {
                    if (k != i) {
                        sb.append(factors[k]);
                        sb.append(".");

                        sb2.append(factors[k]);
                        sb2.append(".");
                    } else {
                        sb.append(negatedTerm);
                        sb.append(".");
                    }
                }

                sb.deleteCharAt(sb.length() - 1);
                sb2.deleteCharAt(sb2.length() - 1);

                //find the term with the negated factor, e.g. a.b + a.b' = a.(b+b')
                for (int l = 0; l < terms.length; l++) {
                    // The partner is matched with termsEqual, so factor order does not matter; on
                    // a match the term at j becomes the shared factors times "(factor+negated)"
                    // and the partner term is dropped.
                    if (l != i && termsEqual(terms[l], sb.toString(), false)) {
                        sb2.append(".(");
                        sb2.append(factors[i]);
                        sb2.append("+");
                        sb2.append(negatedTerm);
                        sb2.append(")");

                        var newExpr = sb2.toString();

                        //construct back the larger expression
                        var sb3 = new StringBuilder();
                        for (int m = 0; m < terms.length; m++) {
                            if (m == j) {
                                sb3.append(newExpr);
                                sb3.append("+");
                            } else if (m != l) {
                                sb3.append(terms[m]);
                                sb3.append("+");
                            }
                        }

                        sb3.deleteCharAt(sb3.length() - 1);
                        newExpr = sb3.toString();
                        r = new StepResult(StepType.OR_DISTRIBUTIVE_LAW_REV, newExpr);
                        r.description = terms[j] + "+" + sb.toString() + " = " + sb2.toString();
                        return r;
                    }
                }
            }
        }

        r = new StepResult(StepType.NOTHING_CHANGED, expr);
        return r;
    }

    /**
     * For a single-literal term X whose negation appears in another term X'.Y, rewrites X as
     * X.(1+Y) and multiplies it out with applyDistributive, returning MORE_STEPS with both steps.
     * For "a+a'.b", X is a and Y is b: the first step gives "a.(1+b)+a'.b" and the second expands
     * the bracket to "(1.a+b.a)", placed after the other terms as "a'.b+(1.a+b.a)".
     */
    public static StepResult applyExpansion(String expr, BracketResult brackets) {
        StepResult r;

        if (!expr.contains("+")) {
            r = new StepResult(StepType.NOTHING_CHANGED, expr);
            return r;
        }
        var terms = expr.split(Pattern.quote("+"));

        for (int j = 0; j < terms.length; j++) {
            if (terms[j].contains("."))
                continue;

            //for each factor
            var negatedTerm = negateTerm(terms[j]);

            //get another term and remove
            for (int l = 0; l < terms.length; l++) {
                if (l == j)
                    continue;
                // The match is a substring test on the other term's text; that term's factors
                // equal to X' are then removed to get Y.
                if (!terms[l].contains(negatedTerm))
                    continue;
                else {
                    var termFactors = terms[l].split(Pattern.quote("."));
                    var sb = new StringBuilder();

                    for (var f : termFactors) {
                        if (!f.equals(negatedTerm)) {
                            sb.append(f);
                            sb.append(".");
                        }
                    }

                    // If the other term is X' alone, there is no Y and the term is skipped.
                    if (sb.length() == 0) continue;
                    sb.deleteCharAt(sb.length() - 1);

                    //create X.(1+Y)
                    var newExpr = terms[j] + ".(1+" + sb.toString() + ")";
                    var sb2 = new StringBuilder();

                    for (int i = 0; i < terms.length; i++) {
                        if (i == j) {
                            sb2.append(newExpr);
                            sb2.append("+");
                        } else {
                            sb2.append(terms[i]);
                            sb2.append("+");
                        }
                    }

                    sb2.deleteCharAt(sb2.length() - 1);

                    var r0 = new StepResult(StepType.OR_ANNULMENT_LAW, sb2.toString());
                    r0.description = terms[j] + " = " + newExpr;

                    //expand X.(1+Y) by the distributive law
                    var brackets2 = replaceBrackets(newExpr, null);
                    ((HashMap<String, String>) brackets.map).putAll((HashMap<String, String>) brackets2.map);
                    var r2 = applyDistributive((String) brackets2.text, "+", brackets);
                    var newExpr2 = restoreBrackets(r2.expr, (HashMap<String, String>) brackets.map);

                    // The expanded form goes after the other terms rather than back at position j.
                    var sb3 = new StringBuilder();
                    for (int k = 0; k < terms.length; k++) {
                        if (k != j) {
                            sb3.append(terms[k]);
                            sb3.append("+");
                        }
                    }

                    newExpr = sb3.append(newExpr2).toString();
                    r0.expr = restoreBrackets(r0.expr, (HashMap<String, String>) brackets.map);
                    r0.description = restoreBrackets(r0.description, (HashMap<String, String>) brackets2.map);

                    r = new StepResult(r2.type, newExpr);
                    r.description = r2.description;

                    //restore to original
                    r.expr = restoreBrackets(r.expr, (HashMap<String, String>) brackets2.map);
                    r.description = restoreBrackets(r.description, (HashMap<String, String>) brackets2.map);

                    r2 = new StepResult(StepType.MORE_STEPS, r.expr);
                    r2.expr = restoreBrackets(r2.expr, (HashMap<String, String>) brackets2.map);
                    r2.description = restoreBrackets(r2.description, (HashMap<String, String>) brackets2.map);
                    r2.steps.add(r0);
                    r2.steps.add(r);

                    return r2;
                }
            }
        }

        r = new StepResult(StepType.NOTHING_CHANGED, expr);
        return r;
    }

    /**
     * Expands the first two operands of an XOR chain as a'.b+a.b' in brackets and keeps the rest
     * of the chain, so "a^b^c" becomes "(a'.b+a.b')^c"; later operands wait for further calls.
     * Text with a '+' or without '^' comes back unchanged, and since the split is on '^' only, any
     * '.' stays inside its operand.
     */
    public static StepResult applyXor(String expr) {
        StepResult r;
        if (!expr.contains("^") || expr.contains("+")) {
            r = new StepResult(StepType.NOTHING_CHANGED, expr);
            return r;
        }

        var terms = expr.split(Pattern.quote("^"));
        var raw1 = terms[0];
        var raw2 = terms[1];
        var after = "(" + negateTerm(raw1) + "." + raw2 + "+" + raw1 + "." +
                negateTerm(raw2) + ")";

        var sb = new StringBuilder(after);
        sb.append("^");

        for (int i = 2; i < terms.length; i++) {
            sb.append(terms[i]);
            sb.append("^");
        }

        sb.deleteCharAt(sb.length() - 1);

        r = new StepResult(StepType.XOR_GATE, sb.toString());
        r.description = raw1 + "^" + raw2 + " = " + after;
        return r;
    }

    /**
     * Strips each bracket pair standing at sum level, where the text before is empty or ends in
     * '+' or '(' and the text after is empty or starts with '+' or ')', and each pair spanning at
     * most one character, such as "(a)". For "(a+b)+c" the pair at 0 and 4 goes, giving "a+b+c";
     * "(a+b)'" and "a.(b+c)" keep theirs, while "(a)'" becomes "a'".
     */
    public static StepResult removeRedundantBrackets(String expr) {
        StepResult r;
        var spans = new ArrayList<Integer>();
        var sb = new StringBuilder();

        var brackets = findBracketPairs(expr);
        for (var bracket : brackets) {
            var start = bracket.start;
            var end = bracket.end;

            var bracket1mExpr = expr.substring(0, bracket.start);
            var bracket1PExpr = expr.substring(bracket.end + 1);

            var startCond = bracket1mExpr.trim().equals("") || bracket1mExpr.endsWith("+") || bracket1mExpr.endsWith("(");
            var endCond = bracket1PExpr.trim().equals("") || bracket1PExpr.startsWith("+") || bracket1PExpr.startsWith(")");

            // Both indices of each qualifying pair are collected and all flagged characters
            // dropped in one pass, so nested redundant pairs go together; the description lists
            // each removed pair's contents separated by commas.
            if ((startCond && endCond) || end - start <= 2) {
                spans.add(start);
                spans.add(end);
                bracket.contents(expr);
                sb.append(bracket.contents(expr));
                sb.append(", ");
            }
        }

        if (spans.size() == 0) {
            r = new StepResult(StepType.NOTHING_CHANGED, expr);
            return r;
        }

        var exprArray = expr.toCharArray();
        var sb2 = new StringBuilder();
        for (int i = 0; i < exprArray.length; i++) {
            if (!spans.contains(i))
                sb2.append(exprArray[i]);
        }

        r = new StepResult(StepType.REMOVED_REDUNDANT_BRACKETS, sb2.toString());
        var spansArr = spans.toArray(new Integer[0]);
        sb.delete(sb.length() - 2, sb.length() - 1);
        r.description = sb.toString();
        return r;
    }

    /**
     * Removes spaces and inserts the implicit multiplication operator, e.g. ab = a.b
     */
    public static StepResult normalizeExpression(String expr) {
        StepResult r;

        //expand implicit terms by implicit multiplication
        var correctedExpr = expr.replaceAll(" ", "");
        // Inserts '.' between a letter, digit, underscore, apostrophe or ')' and a following
        // letter, digit, underscore or '('. replaceAll cannot reuse the character it just matched,
        // so "abc" first becomes "a.bc", and the loop repeats until no such pair is left.
        // "ab'(c+d)" becomes "a.b'.(c+d)".
        while (Pattern.matches(".*([\\w')])([\\w(]).*", correctedExpr))
            correctedExpr = correctedExpr.replaceAll("([\\w')])([\\w(])", "$1.$2");

        // CORRECTED is reported whenever the text changed, space removal alone included.
        if (expr.equals(correctedExpr)) {
            r = new StepResult(StepType.NOTHING_CHANGED, correctedExpr);
            return r;
        }

        r = new StepResult(StepType.CORRECTED, correctedExpr);
        r.description = expr + " = " + correctedExpr;
        return r;
    }

    /**
     * Removes double negation in three textual forms, tidying brackets after each: a negated
     * single character inside negated brackets, "(a')'" to "(a)" and then "a"; a character
     * followed by two apostrophes, "a''" to "a"; and a bracket followed by two, "(a+b)''" to
     * "(a+b)", which then loses its brackets at sum level and ends as "a+b".
     */
    public static StepResult applyDoubleNegation(String expr) {
        StepResult r;

        //(a')'' (a')' a'' (a') (a)
        var expr2 = expr.replaceAll("\\((.)'\\)'", "($1)");
        expr2 = removeRedundantBrackets(expr2).expr;
        expr2 = expr2.replaceAll("(.)''", "$1");
        expr2 = removeRedundantBrackets(expr2).expr;
        expr2 = expr2.replaceAll("(\\(.+\\))''", "$1");
        expr2 = removeRedundantBrackets(expr2).expr;

        if (expr.equals(expr2)) {
            r = new StepResult(StepType.NOTHING_CHANGED, expr2);
            return r;
        }

        r = new StepResult(StepType.DOUBLE_NEGATION_LAW, expr2);
        r.description = expr + " = " + expr2;
        return r;
    }

    /**
     * Hides outermost brackets behind placeholders one at a time until the text holds no brackets;
     * nested brackets vanish inside their parent's placeholder. A bracket already in globalMap, or
     * already replaced in this call, reuses its placeholder when termsEqual with tieup matches.
     * The returned map, from bracket text to placeholder, lists every placeholder used, reused
     * global entries included.
     */
    public static BracketResult replaceBrackets(String expr, HashMap<String, String> globalMap) {
        HashMap<String, String> map = new HashMap<>();

        while (true) {
            var valids = groupBracketsByDepth(expr);

            //get the terms that are acceptable to alter in current recursion
            ArrayList<BracketSpan> validPreLaw = valids.get(1);
            if (validPreLaw == null || validPreLaw.size() == 0)
                break;

            // Spans are recomputed each pass because replacing text shifts every index.
            var span = validPreLaw.get(0);
            var contents = "(" + expr.substring(span.start + 1, span.end) + ")";
            String matchingPendingText = null;

            if (globalMap != null) {
                for (var k : globalMap.keySet())
                    if (termsEqual(k, contents, true)) {
                        matchingPendingText = globalMap.get(k);
                        break;
                    }
            }

            //otherwise look in the brackets replaced so far
            if (matchingPendingText == null) {
                for (var k : map.keySet())
                    if (termsEqual(k, contents, true)) {
                        matchingPendingText = map.get(k);
                        break;
                    }
            }

            if (matchingPendingText == null) {
                //new placeholder for this bracket
                matchingPendingText = BooleanSimplifier.pendingText.replace("{num}", "" + bracketCounter++);
            }

            map.put(contents, matchingPendingText);
            // String.replace swaps every copy at once, so "(a+b).(a+b)'.c" with a counter of 0
            // becomes "{#brkt0}.{#brkt0}'.c" in a single pass, copies nested inside other brackets
            // included.
            expr = expr.replace(contents, matchingPendingText);
        }

        var result = new BracketResult(11, false);
        result.text = expr;
        result.map = map;
        return result;
    }

    /**
     * find all bracket pair start and end index
     *
     * @param inputText input terms of ungrouped bracketed terms
     * @return bracket spans
     */
    public static BracketSpan[] findBracketPairs(String inputText) {
        var exprArray = inputText.toCharArray();
        var bracketStack = new Stack<Integer>();
        var spans = new ArrayList<BracketSpan>();

        //pair up the brackets
        for (int i = 0; i < exprArray.length; i++) {
            char token = exprArray[i];

            if (token == '(') {
                bracketStack.push(i);
            } else if (token == ')') {
                // Each ')' closes the most recent open '(', so spans come out in closing order,
                // inner before outer: "(a.(b+c))" gives 3..7 then 0..8. A ')' with no open '('
                // makes Stack.pop throw EmptyStackException; an unclosed '(' is ignored.
                var upperStart = bracketStack.pop();
                spans.add(new BracketSpan(upperStart, i));
            }
        }

        return spans.toArray(new BracketSpan[0]);
    }

    /**
     * Pairs brackets as findBracketPairs does and files each span under its nesting depth, 1 for
     * outermost. For "(a+(b.c)).d", depth 2 holds 3..7 and depth 1 holds 0..8; a depth with no
     * brackets has no key, so get returns null, which callers check.
     */
    public static HashMap<Integer, ArrayList<BracketSpan>> groupBracketsByDepth(String inputText) {
        var exprArray = inputText.toCharArray();
        var bracketStack = new Stack<Integer>();
        var groupedBrackets = new HashMap<Integer, ArrayList<BracketSpan>>();

        //keep track of the brakcet depth
        int depth = 0;

        //pair up the brackets
        for (int i = 0; i < exprArray.length; i++) {
            char token = exprArray[i];

            if (token == '(') {
                bracketStack.push(i);
                depth++;
            } else if (token == ')') {
                int upperStart = bracketStack.pop();
                depth--;

                if (!groupedBrackets.containsKey(depth + 1)) {
                    var list = new ArrayList<BracketSpan>();
                    groupedBrackets.put(depth + 1, list);
                }

                groupedBrackets.get(depth + 1).add(new BracketSpan(upperStart, i));
            }
        }

        return groupedBrackets;
    }

    /**
     * Replaces each placeholder with its bracket text in one pass over the map. A restored bracket
     * may hold another placeholder, which is swapped only if its entry comes later in the
     * HashMap's unordered iteration, so callers needing a full restore repeat the call or apply
     * several maps.
     */
    public static String restoreBrackets(String expr, HashMap<String, String> brackets) {
        for (var entry : brackets.entrySet()) {
            expr = expr.replace(entry.getValue().toString(), entry.getKey().toString());
        }

        return expr;
    }

    /**
     * True when every entry of the second array matches some entry of the first via termsEqual; an
     * empty second array gives true. First [a,b,c] and second [b,a] give true; first [a,b] and
     * second [a,b,c] give false.
     */
    public static boolean containsAllTerms(String[] subterms, String[] superterms) {
        for (var superterm : superterms) {
            boolean found = false;
            for (var subterm : subterms) {
                var condition = termsEqual(superterm, subterm, false);
                if (condition) {
                    found = true;
                    break;
                }
            }

            if (!found)
                return false;
        }

        return true;
    }

    /**
     * Order-insensitive comparison of two terms; with tieup both first pass through
     * ExprText.trim(1, 1, …), as callers do with whole bracket texts. Equal text matches at once;
     * otherwise a sum is compared by its '+' terms and a product by its '.' factors through
     * sameTerms, so "a.b+c" equals "c+b.a". Different term counts give false.
     */
    public static boolean termsEqual(String term1, String term2, boolean tieup) {
        if (tieup) {
            term1 = ExprText.trim(1, 1, term1);
            term2 = ExprText.trim(1, 1, term2);
        }

        if (term1.equals(term2))
            return true;

        if (term1.contains("+") || term2.contains("+")) {
            var splits1 = term1.split(Pattern.quote("+"));
            var splits2 = term2.split(Pattern.quote("+"));
            if (splits1.length == splits2.length)
                return sameTerms(splits1, splits2);
        } else if (term1.contains(".")) {
            var splits1 = term1.split(Pattern.quote("."));
            var splits2 = term2.split(Pattern.quote("."));
            if (splits1.length == splits2.length)
                return sameTerms(splits1, splits2);
        }

        return false;
    }

    // static helper: record any StepResult into the step log
    public static void recordStep(StepResult r) {
        // Nothing is recorded until stepLog is set, and NOTHING_CHANGED results are never logged.
        if (stepLog == null) return;
        if (r.type == StepType.NOTHING_CHANGED) return;
        // MORE_STEPS only groups other results: its sub-steps are recorded in order, recursively,
        // instead of the group itself.
        if (r.type == StepType.MORE_STEPS) {
            for (var innerR :
                    r.steps) {
                recordStep(innerR);
            }
        } else {
            var step = new SimplifyStep(r.type, r.expr);
            if (r.description != null) step.description = r.description;
            stepLog.steps.add(step);
        }
    }

    /**
     * Shared sink for recorded steps; while it is null recordStep does nothing.
     */
    public static CircuitModel stepLog;
}
