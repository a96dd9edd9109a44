/*
 * Mutable step record: type and expression come from the constructor, while description starts as
 * an empty string and may be set afterwards.
 */
package app.simplify;

import almetix.haze.rensator.core.simplify.steps.StepType;

/**
 * One shown step of a simplification: the law (or note) that applies, the expression after it,
 * and a "before = after" description.
 */
public final class SimplifyStep {
    public StepType type;
    public String expression;
    public String description = "";

    public SimplifyStep(StepType type, String expression) {
        this.type = type;
        this.expression = expression;
    }
}
