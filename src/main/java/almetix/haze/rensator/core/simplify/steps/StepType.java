/*
 * Enumerates the kinds of step the simplifier can report and turns each into display text.
 * getDescription maps a constant to an Android string resource read through the caller's Context,
 * so the wording follows the app's current locale. The enum keeps no state, and the switch is the
 * only link between a constant and its text, so a new constant needs its own case or it shows its
 * raw name.
 */
package almetix.haze.rensator.core.simplify.steps;

import almetix.haze.rensator.R;
import android.content.Context;

public enum StepType {

    /**
     * NOTHING_CHANGED and MORE_STEPS are the only constants with no case in getDescription, so
     * they are shown as their names.
     */
    NOTHING_CHANGED,
    REMOVED_REDUNDANT_BRACKETS,
    CORRECTED,

    DOUBLE_NEGATION_LAW,

    OR_IDEMPOTENT_LAW,
    AND_IDEMPOTENT_LAW,

    AND_ANNULMENT_LAW,
    OR_ANNULMENT_LAW,

    OR_IDENTITY_LAW,
    AND_IDENTITY_LAW,

    AND_COMPLEMENT_LAW,
    OR_COMPLEMENT_LAW,

    BASIC_NOT,
    OR_ABSORPTIVE_LAW,
    AND_ABSORPTIVE_LAW,
    OR_DISTRIBUTIVE_LAW,
    /**
     * Its text comes from rule_distributive_not_rev, not from rule_de_morgan, which
     * DeMORGAN_THEOREM uses.
     */
    DeMORGAN_THEOREM_REV,
    MORE_STEPS,
    OR_DISTRIBUTIVE_LAW_REV,
    XOR_GATE,
    DeMORGAN_THEOREM,

    OR_CONSENSUS_LAW,
    AND_CONSENSUS_LAW,

    OR_REDUNDANCY_LAW,
    AND_REDUNDANCY_LAW,

    INCORRECT_ANSWER,
    MORE_CAN_SIMPLIFY,

    TRY_CLEAR_IGNORED,

    SIMPLIFY_BICONDITIONAL,
    SIMPLIFY_IMPLIES;

    // Steps without a string resource fall back to the constant's name.
    public final String getDescription(Context context) {
        // Every case except the two unmapped constants calls getString, so context must be
        // non-null for them; a null Context there throws NullPointerException.
        switch (this) {
            case OR_IDEMPOTENT_LAW:
                return context.getString(R.string.rule_idempotent_or);
            case AND_IDEMPOTENT_LAW:
                return context.getString(R.string.rule_idempotent_and);
            case OR_CONSENSUS_LAW:
                return context.getString(R.string.rule_consensus_or);
            case OR_DISTRIBUTIVE_LAW_REV:
                return context.getString(R.string.rule_distributive_factor_or);
            case AND_CONSENSUS_LAW:
                return context.getString(R.string.rule_consensus_and);
            case OR_DISTRIBUTIVE_LAW:
                return context.getString(R.string.rule_distributive_or);
            case BASIC_NOT:
                return context.getString(R.string.rule_not_basic);
            case AND_COMPLEMENT_LAW:
                return context.getString(R.string.rule_complement_and);
            case OR_COMPLEMENT_LAW:
                return context.getString(R.string.rule_complement_or);
            case AND_ANNULMENT_LAW:
                return context.getString(R.string.rule_annulment_and);
            case OR_ANNULMENT_LAW:
                return context.getString(R.string.rule_annulment_or);
            case AND_IDENTITY_LAW:
                return context.getString(R.string.rule_identity_and);
            case OR_IDENTITY_LAW:
                return context.getString(R.string.rule_identity_or);
            case DOUBLE_NEGATION_LAW:
                return context.getString(R.string.rule_involution);
            case REMOVED_REDUNDANT_BRACKETS:
                return context.getString(R.string.rule_removed_brackets);
            // CORRECTED, INCORRECT_ANSWER and MORE_CAN_SIMPLIFY read simplify_ strings, while the
            // other mapped steps read rule_ strings.
            case CORRECTED:
                return context.getString(R.string.simplify_incorrect_answer_corrected);
            case AND_ABSORPTIVE_LAW:
                return context.getString(R.string.rule_absorptive_and);
            case OR_ABSORPTIVE_LAW:
                return context.getString(R.string.rule_absorptive_or);
            case DeMORGAN_THEOREM:
                return context.getString(R.string.rule_de_morgan);
            case XOR_GATE:
                return context.getString(R.string.rule_xor_gate);
            case OR_REDUNDANCY_LAW:
                return context.getString(R.string.rule_redundancy_or);
            case AND_REDUNDANCY_LAW:
                return context.getString(R.string.rule_redundancy_and);
            case DeMORGAN_THEOREM_REV:
                return context.getString(R.string.rule_distributive_not_rev);
            case MORE_CAN_SIMPLIFY:
                return context.getString(R.string.simplify_can_simplify_more_step);
            case INCORRECT_ANSWER:
                return context.getString(R.string.simplify_incorrect_answer);
            case TRY_CLEAR_IGNORED:
                return context.getString(R.string.rule_try_clear_ignored);
            case SIMPLIFY_BICONDITIONAL:
                return context.getString(R.string.rule_simplify_biconditional);
            case SIMPLIFY_IMPLIES:
                return context.getString(R.string.rule_simplify_implies);
            default:
                // Enum toString is not overridden here, so this returns the declared name; for
                // example, MORE_STEPS gives "MORE_STEPS".
                return this.toString();
        }
    }
}
