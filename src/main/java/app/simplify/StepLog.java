/*
 * Keeps an ordered, mutable raw list; getSteps returns that same list, not a copy.
 */
package app.simplify;

import java.util.ArrayList;

/**
 * The steps recorded during one step-by-step run, in order.
 */
public final class StepLog {
    public ArrayList steps = new ArrayList<>();

    public ArrayList getSteps() {
        return steps;
    }
}
