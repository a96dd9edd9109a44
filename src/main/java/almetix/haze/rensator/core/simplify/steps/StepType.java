package almetix.haze.rensator.core.simplify.steps;

import android.content.Context;

/**
 * Each constant names one step the simplifier can record. Only getDescription maps a constant to
 * text, so a new constant shows its own name until it gets a case there.
 */
public enum StepType {

    /**
     * NOTHING_CHANGED, MORE_STEPS and OR_DISTRIBUTIVE_LAW_REV's neighbours aside, NOTHING_CHANGED
     * and MORE_STEPS have no case below and are shown by their constant name.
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
        // The order of the cases does not matter. Each returns at once, and any constant not
        // listed falls through to default.
        switch (this) {
            case OR_IDEMPOTENT_LAW:
                return context.getString(2132017692);
            case AND_IDEMPOTENT_LAW:
                return context.getString(2132017691);
            case OR_CONSENSUS_LAW:
                return context.getString(2132017686);
            case OR_DISTRIBUTIVE_LAW_REV:
                return context.getString(2132017688);
            case AND_CONSENSUS_LAW:
                return context.getString(2132017685);
            case OR_DISTRIBUTIVE_LAW:
                return context.getString(2132017690);
            case BASIC_NOT:
                return context.getString(2132017696);
            case AND_COMPLEMENT_LAW:
                return context.getString(2132017683);
            case OR_COMPLEMENT_LAW:
                return context.getString(2132017684);
            case AND_ANNULMENT_LAW:
                return context.getString(2132017681);
            case OR_ANNULMENT_LAW:
                return context.getString(2132017682);
            case AND_IDENTITY_LAW:
                return context.getString(2132017693);
            case OR_IDENTITY_LAW:
                return context.getString(2132017694);
            case DOUBLE_NEGATION_LAW:
                return context.getString(2132017695);
            case REMOVED_REDUNDANT_BRACKETS:
                return context.getString(2132017699);
            case CORRECTED:
                return context.getString(2132017721);
            case AND_ABSORPTIVE_LAW:
                return context.getString(2132017679);
            case OR_ABSORPTIVE_LAW:
                return context.getString(2132017680);
            case DeMORGAN_THEOREM:
                return context.getString(2132017687);
            case XOR_GATE:
                return context.getString(2132017703);
            case OR_REDUNDANCY_LAW:
                return context.getString(2132017698);
            case AND_REDUNDANCY_LAW:
                return context.getString(2132017697);
            case DeMORGAN_THEOREM_REV:
                return context.getString(2132017689);
            case MORE_CAN_SIMPLIFY:
                return context.getString(2132017712);
            case INCORRECT_ANSWER:
                return context.getString(2132017720);
            case TRY_CLEAR_IGNORED:
                return context.getString(2132017702);
            case SIMPLIFY_BICONDITIONAL:
                return context.getString(2132017700);
            case SIMPLIFY_IMPLIES:
                return context.getString(2132017701);
            // toString on an enum gives the constant name unless overridden, so an unmapped step
            // shows as its raw name, such as MORE_STEPS.
            default:
                return this.toString();
        }
    }
}
