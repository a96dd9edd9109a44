/*
 * Shows a step-by-step simplification of a Boolean expression passed in the fragment's arguments.
 * onViewCreated reads the expression, and computeSteps rewrites it rule by rule into a StepLog and
 * grades the end result against ExpressionSimplifier's answer. displaySteps then converts those
 * steps for display and hands them to a StepsAdapter on the recycler. computeSteps works through
 * the static expression, ignoredRules and log fields of SimplifyCore and resets them at the start
 * of each call, so calls must not overlap.
 */
package almetix.haze.rensator.ui.simplify;

import almetix.haze.rensator.R;
import kotlin.collections.CollectionsKt;

import almetix.haze.rensator.core.simplify.steps.SimplifyCore.AbstractedExpression;

import app.expression.BooleanExpressionKt;

import almetix.haze.rensator.core.simplify.steps.SimplifyCore;
import almetix.haze.rensator.core.simplify.steps.SimplifyCore.BracketSpan;
import app.simplify.StepLog;
import almetix.haze.rensator.core.simplify.steps.SimplifyCore.StepResult;
import app.simplify.SimplifyStep;

import almetix.haze.rensator.core.simplify.ExpressionSimplifier;

import holders.ResultHolder;

import bindings.StepsBinding;

import listeners.StepsButtonClickListener;

import androidx.viewbinding.ViewBindings;

import kotlin.jvm.internal.Intrinsics;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.StepsAdapter;

import almetix.haze.rensator.core.simplify.SymbolType;
import almetix.haze.rensator.core.simplify.steps.SimplifyCore.Law;
import almetix.haze.rensator.core.simplify.steps.StepType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.text.StringsKt;

public final class StepsFragment extends Fragment {
    /**
     * Set in onCreateView. Every method here that reads it throws through Intrinsics if it is
     * still unset, so onViewCreated and displaySteps must run after onCreateView.
     */
    public StepsBinding binding;

    public Integer[] prev;

    public StepsFragment() {
        this.prev = new Integer[] {0, 1};
    }

    /**
     * Returns a ResultHolder whose payload is the step log, whose status is the grade and whose
     * value is the expected minimal form. ignoredLaws only switches off rule slots for
     * REV_DeMORGAN, CONSENSUS and REDUNDANCY; any other law in it has no effect. The prepared
     * expression goes through the rule loop, and the steps that prepareExpression returned
     * alongside it are put in front of the log at the end.
     */
    public static ResultHolder computeSteps(String input, Law[] ignoredLaws) {
        Pair pair = BooleanExpressionKt.prepareExpression(input);
        String prepared = BooleanExpressionKt.toSimplifierFormat((String) pair.getFirst());
        Law[] laws = Arrays.copyOf(ignoredLaws, ignoredLaws.length);
        String expected = "";
        SimplifyCore.expression = prepared;
        // Sixteen slots let rule numbers 1 to 15 index the array directly; the rule loop starts at
        // 1, so slot 0 is never read. A fresh array per call clears any rules ignored by an
        // earlier call.
        SimplifyCore.ignoredRules = new boolean[16];
        int length = laws.length;
        int index = 0;
        Law redundancy;
        Law consensus;
        Law reverseDeMorgan;
        while (true) {
            redundancy = Law.REDUNDANCY;
            consensus = Law.CONSENSUS;
            reverseDeMorgan = Law.REV_DeMORGAN;
            if (index >= length) {
                break;
            }
            Law law = laws[index];
            // One ignored law can disable two rules: REV_DeMORGAN turns off both rule 14, which
            // applies that law through SimplifyCore, and rule 12, the inline expansion of
            // complemented brackets.
            if (law == reverseDeMorgan) {
                boolean[] rules = SimplifyCore.ignoredRules;
                rules[14] = true;
                rules[12] = true;
            } else if (law == consensus) {
                SimplifyCore.ignoredRules[11] = true;
            } else if (law == redundancy) {
                SimplifyCore.ignoredRules[7] = true;
            }
            index++;
        }
        StepLog log = new StepLog();
        log.steps = new ArrayList<>();
        SimplifyCore.log = log;
        // The starting expression has its implicit ANDs made explicit and is passed to record
        // before any rule runs, so every rule sees this explicit form first.
        StepResult initial = SimplifyCore.insertImplicitAnd(SimplifyCore.expression);
        SimplifyCore.expression = initial.expression;
        SimplifyCore.record(initial);
        // Each rule runs until it stops changing the expression; after any change the pass starts again from rule 1
        int rule;
        do {
            rule = 0;
            // rule counts from 1 to 15. Leaving this loop with rule below 16 means some rule
            // changed the expression, and the outer do loop starts a new pass. That outer loop
            // ends only after a full pass of all 15 rules changes nothing.
            while (++rule != 16) {
                // attempts counts how often the current rule ran in the inner loop. A count of 1
                // on exit means its first try left the expression unchanged or the rule is
                // ignored. That is the only case that moves on to the next rule.
                int attempts = 0;
                int outcome;
                do {
                    String current = SimplifyCore.expression;
                    if (!SimplifyCore.ignoredRules[rule]) {
                        StepType unchanged = StepType.NOTHING_CHANGED;
                        int restart;
                        StepResult result;
                        resolved: {
                            restartRules: {
                                // Rules 7, 11 and 12 leave through restartRules, and rule 13 sets
                                // restart itself, so these four go back to rule 1 after a single
                                // change. The others end with restart 0 and repeat while they keep
                                // changing the expression.
                                switch (rule) {
                                    case 1:
                                        result = SimplifyCore.removeRedundantBrackets(current);
                                        break;
                                    case 2:
                                        result = SimplifyCore.removeDoubleNegation(current);
                                        break;
                                    case 3:
                                        {
                                            // Replaces complemented constants, so "A.1'" becomes
                                            // "A.0". "(0)'" holds no "0'" because the closing
                                            // bracket stands between, so the bracketed forms reach
                                            // their own replace calls.
                                            String replaced = current.replace("0'", "1").replace("(0)'", "1")
                                                    .replace("1'", "0").replace("(1)'", "0");
                                            // An unchanged string is reported as NOTHING_CHANGED,
                                            // which ends the inner loop for rule 3 instead of
                                            // repeating it.
                                            if (current.equals(replaced)) {
                                                result = new StepResult(unchanged, replaced);
                                                break;
                                            }
                                            StepType basicNot = StepType.BASIC_NOT;
                                            result = new StepResult(basicNot, replaced);
                                            break;
                                        }
                                    case 4:
                                        result = SimplifyCore.applyLaw(current, Law.BASIC_XOR);
                                        break;
                                    case 5:
                                        result = SimplifyCore.applyLaw(current,
                                                Law.ANNULMENT_IDENTITY);
                                        break;
                                    case 6:
                                        result = SimplifyCore.applyLaw(current, Law.IDEMPOTENT);
                                        break;
                                    case 7:
                                        result = SimplifyCore.applyLaw(current, redundancy);
                                        break restartRules;
                                    case 8:
                                        result = SimplifyCore.applyLaw(current,
                                                Law.SPECIAL_DISTRIBUTIVE);
                                        break;
                                    case 9:
                                        result = SimplifyCore.applyLaw(current, Law.COMPLEMENT);
                                        break;
                                    case 10:
                                        result = SimplifyCore.applyLaw(current, Law.ABSORPTIVE);
                                        break;
                                    case 11:
                                        result = SimplifyCore.applyLaw(current, consensus);
                                        break restartRules;
                                    case 12:
                                        {
                                            // De Morgan on the first complemented bracket
                                            BracketSpan[] spans = SimplifyCore.findBracketSpans(current);
                                            result = null;
                                            // Only a span followed directly by a quote is
                                            // expanded. The loop stops at the first span that
                                            // changed, so one run of this rule rewrites one
                                            // bracket.
                                            for (BracketSpan span : spans) {
                                                int currentLength = current.length();
                                                int after = span.end + 1;
                                                if (currentLength > after && current.charAt(after) == '\'') {
                                                    // The inner text is split after
                                                    // abstractBracketGroups has rewritten it. The map it
                                                    // returns is applied in reverse afterwards, with
                                                    // each value found in the result replaced by its
                                                    // key.
                                                    AbstractedExpression masked = SimplifyCore.abstractBracketGroups(
                                                            current.substring(span.start + 1, span.end), null);
                                                    String inner = masked.expression;
                                                    StringBuilder builder = new StringBuilder();
                                                    // A sum is split on "+" and its complements are
                                                    // joined with "."; otherwise the product is split on
                                                    // "." and joined with "+". So "(A+B)'" gives "A'.B'"
                                                    // and "(A.B)'" gives "A'+B'". When both operators
                                                    // occur, "+" wins, so "(A.B+C)'" gives "(A.B)'.C'".
                                                    if (inner.contains("+") || inner.contains(".")) {
                                                        boolean isSum = inner.contains("+");
                                                        String[] parts = inner.split(isSum ? Pattern.quote("+")
                                                                : Pattern.quote("."));
                                                        for (int p = 0; p < parts.length; p++) {
                                                            String part = parts[p];
                                                            // Single-character parts take the quote directly.
                                                            // Longer parts are bracketed so the quote covers the
                                                            // whole part.
                                                            if (part.length() == 1) {
                                                                builder.append(part);
                                                            } else {
                                                                builder.append("(");
                                                                builder.append(part);
                                                                builder.append(")");
                                                            }
                                                            builder.append("'");
                                                            if (p < parts.length - 1) {
                                                                builder.append(isSum ? "." : "+");
                                                            }
                                                        }
                                                    }
                                                    String complemented = builder.toString();
                                                    for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) masked.placeholders)
                                                            .entrySet()) {
                                                        complemented = complemented.replace(
                                                                entry.getValue().toString(),
                                                                entry.getKey().toString());
                                                    }
                                                    // span.end + 2 skips the closing bracket and its
                                                    // quote, and the expansion stays in brackets. With
                                                    // current "X.(A+B)'", start 2 and end 6, the rewrite
                                                    // is "X.(A'.B')".
                                                    String rewritten = current.substring(0, span.start) + "("
                                                            + complemented + ")" + current.substring(span.end + 2);
                                                    StepType deMorgan = StepType.DeMORGAN_THEOREM;
                                                    result = new StepResult(deMorgan, rewritten);
                                                    // explanation is in the "a = b" form that
                                                    // displaySteps splits on "=" when it converts
                                                    // symbols.
                                                    result.explanation = span.extractGroup(current) + " = " + complemented;
                                                } else {
                                                    result = new StepResult(unchanged, current);
                                                }
                                                if (result.type != unchanged) {
                                                    break;
                                                }
                                            }
                                            // An expression with no bracket spans leaves result
                                            // null here, and that is turned into an unchanged
                                            // step.
                                            if (result == null) {
                                                result = new StepResult(unchanged, current);
                                            }
                                            break restartRules;
                                        }
                                    case 13:
                                        result = SimplifyCore.applyLaw(current, Law.DISTRIBUTIVE);
                                        restart = 1;
                                        break resolved;
                                    case 14:
                                        result = SimplifyCore.applyLaw(current, reverseDeMorgan);
                                        break;
                                    case 15:
                                        result = SimplifyCore.applyLaw(current,
                                                Law.SPECIAL_REDUCEX1);
                                        break;
                                    default:
                                        restart = 0;
                                        result = null;
                                        break resolved;
                                }
                                restart = 0;
                                break resolved;
                            }
                            restart = 1;
                        }
                        // record receives every result, unchanged ones included, and the shared
                        // expression is then replaced by the result's text.
                        if (result != null) {
                            SimplifyCore.record(result);
                            SimplifyCore.expression = result.expression;
                            if (result.type == unchanged) {
                                outcome = 0;
                            } else if (restart != 0) {
                                outcome = 2;
                            } else {
                                outcome = 1;
                            }
                        } else {
                            outcome = 1;
                        }
                    } else {
                        // An ignored rule counts as unchanged, so it is passed over after a single
                        // attempt.
                        outcome = 0;
                    }
                    attempts++;
                } while (outcome != 0 && outcome != 2);
                // outcome 2 comes only from rules 7, 11, 12 and 13 after a change. Setting
                // attempts to -1 makes the check below break out at once, so that rule is not
                // repeated.
                if (outcome == 2) {
                    attempts = -1;
                }
                // For example, if rule 6 changes the expression on its first try but not its
                // second, attempts is 2 and the loop breaks with rule at 6, so the pass restarts
                // at rule 1. An unchanged first try leaves attempts at 1 and moves on to rule 7.
                if (attempts != 1) {
                    break;
                }
            }
        } while (rule != 16);
        // 0: minimal, 1: more can be simplified, 2: incorrect
        int status;
        // expected is the third entry of ExpressionSimplifier.simplify on the prepared input, with
        // spaces removed and ANDs made explicit, so it is in the same notation as the rule result.
        try {
            expected = SimplifyCore.insertImplicitAnd(
                    ExpressionSimplifier.simplify(prepared).get(2).replace(" ", "")).expression;
            if (SimplifyCore.matchesExpression(expected, SimplifyCore.expression, false)) {
                status = 0;
            } else {
                // When the rule result differs from expected, it is itself simplified the same
                // way. If that matches expected, the rules stopped short of the minimal form and
                // the grade is 1; otherwise it is 2.
                status = SimplifyCore.matchesExpression(expected, SimplifyCore.insertImplicitAnd(
                        ExpressionSimplifier.simplify(SimplifyCore.expression).get(2).replace(" ", "")).expression, false)
                                ? 1
                                : 2;
            }
        } catch (Exception e) {
            // Any failure in either simplification or a comparison grades the result 2. expected
            // keeps the empty string if the first simplify call threw.
            e.printStackTrace();
            status = 2;
        }
        StepLog finalLog = SimplifyCore.log;
        ResultHolder holder = new ResultHolder(2);
        holder.payload = finalLog;
        holder.status = status;
        holder.value = expected;
        Object preSteps = pair.getSecond();
        // The steps from prepareExpression go in front of the rule steps, in their own order, at
        // indices 0, 1, 2 and onward. The negative-index check guards the counter against int
        // overflow.
        if (!((Collection) preSteps).isEmpty()) {
            int position = 0;
            for (Object item : (Iterable) preSteps) {
                int next = position + 1;
                if (position < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                SimplifyStep step = (SimplifyStep) item;
                ((StepLog) holder.payload).steps.add(position, step);
                position = next;
            }
        }
        return holder;
    }

    /**
     * Builds the list the adapter shows from a computeSteps result. Grades 0 and 1 keep the whole
     * log, and grade 1 adds a hint naming the expected form. Grade 2 keeps only the log's first
     * step, followed by an incorrect-answer note. ignoredLaws is used only for its size.
     */
    public final void displaySteps(String expression, ResultHolder result, ArrayList ignoredLaws) {
        ArrayList steps = new ArrayList<>();
        StepLog log = (StepLog) result.payload;
        int status = result.status;
        if (status != 2) {
            steps = log.getSteps();
            if (status == 1) {
                // With more than two ignored laws, for example three, the hint type is
                // TRY_CLEAR_IGNORED instead of MORE_CAN_SIMPLIFY. The message text is the same
                // either way and includes result.value.
                StepType type = ignoredLaws.size() > 2 ? StepType.TRY_CLEAR_IGNORED : StepType.MORE_CAN_SIMPLIFY;
                String message = getString(R.string.simplify_can_simplify_more, (String) result.value);
                steps.add(new SimplifyStep(type, message));
            }
        } else {
            steps.add(log.getSteps().get(0));
            StepType type = StepType.INCORRECT_ANSWER;
            String message = getString(R.string.simplify_incorrect_answer_msg);
            steps.add(new SimplifyStep(type, message));
        }
        // When the input uses LOGIC symbols, each step expression and each "a = b" description has
        // its ANDs made explicit, is turned into display format and is converted with BOOLEAN as
        // the target.
        SymbolType symbolType = BooleanExpressionKt.detectSymbolType(expression);
        int size = steps.size();
        for (int i = 0; i < size; i++) {
            String stepExpression = ((SimplifyStep) steps.get(i)).expression;
            String description = ((SimplifyStep) steps.get(i)).description;
            if (symbolType == SymbolType.LOGIC) {
                String normalized = SimplifyCore.insertImplicitAnd(stepExpression).expression;
                String display = BooleanExpressionKt.toDisplayFormat(normalized);
                SymbolType target = SymbolType.BOOLEAN;
                stepExpression = BooleanExpressionKt.convertSymbols(display, target);
                try {
                    // Splitting on "=" with limit 0 keeps every side, but only the first two are
                    // used. A description with no "=" makes get(1) throw, and the catch keeps the
                    // description unchanged.
                    List sides = StringsKt.split(description, new String[]{"="}, false, 0);
                    String left = SimplifyCore.insertImplicitAnd((String) sides.get(0)).expression;
                    String leftText = BooleanExpressionKt.convertSymbols(
                            StringsKt.trim(BooleanExpressionKt.toDisplayFormat(left)).toString(), target);
                    String right = SimplifyCore.insertImplicitAnd((String) sides.get(1)).expression;
                    description = leftText + " = " + BooleanExpressionKt.convertSymbols(
                            StringsKt.trim(BooleanExpressionKt.toDisplayFormat(right)).toString(), target);
                } catch (Exception ignored) {
                    // a description without an "a = b" form is kept as it is
                }
            }
            ((SimplifyStep) steps.get(i)).expression = stepExpression;
            ((SimplifyStep) steps.get(i)).description = description;
        }
        String summary = "steps for " + expression + " : " + steps.size();
        System.out.println(summary);
        StepsBinding binding = this.binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // The adapter's fields are filled directly and itemViews gets one slot per step.
        // setHasStableIds must come before setAdapter, because a RecyclerView.Adapter refuses to
        // change it once observers are registered.
        StepsAdapter adapter = new StepsAdapter();
        adapter.expression = "";
        adapter.highlight = null;
        adapter.steps = steps;
        adapter.recyclerView = binding.recycler;
        adapter.setHasStableIds(true);
        adapter.itemViews = new View[steps.size()];
        adapter.expression = expression;
        StepsBinding currentBinding = this.binding;
        if (currentBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        currentBinding.recycler.setAdapter(adapter);
    }

    /**
     * Looks up each required child in turn, and i always holds the id being looked up, so the
     * exception names the first missing view. area_steps must exist but is not kept in the
     * binding.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = getLayoutInflater().inflate(R.layout.fragment_steps, viewGroup, false);
        int i = R.id.area_steps;
        if ((ConstraintLayout) ViewBindings.findChildViewById(inflate, R.id.area_steps) != null) {
            i = R.id.btn_redo_steps;
            Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.btn_redo_steps);
            if (button != null) {
                i = R.id.divider_line;
                View k = ViewBindings.findChildViewById(inflate, R.id.divider_line);
                if (k != null) {
                    i = R.id.recycler_steps;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.recycler_steps);
                    if (recyclerView != null) {
                        i = R.id.textExpression;
                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.textExpression);
                        if (textView != null) {
                            ConstraintLayout root = (ConstraintLayout) inflate;
                            this.binding = new StepsBinding(root, button, k, recyclerView, textView, 5);
                            return root;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * Computes the steps synchronously with no ignored laws, from the "expression" argument that
     * HomeNavigationListener supplies. An empty string is used when there are no arguments or no
     * such key.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        String string;
        StepsBinding stepsBinding = this.binding;
        if (stepsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        super.onViewCreated(view, bundle);
        RecyclerView recycler = stepsBinding.recycler;
        recycler.setHasFixedSize(true);
        getContext();
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseBundle arguments = getArguments();
        if (arguments == null || (string = arguments.getString("expression")) == null) {
            string = "";
        }
        displaySteps(string, computeSteps(string, new Law[0]), new ArrayList<>());
        // The redo button's listener receives this fragment, the same binding and the same
        // expression string that was just displayed.
        StepsButtonClickListener listener = new StepsButtonClickListener(this, stepsBinding, string);
        stepsBinding.button.setOnClickListener(listener);
    }
}
