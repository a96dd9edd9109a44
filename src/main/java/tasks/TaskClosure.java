/*
 * Holds four values fixed at construction and does no work itself; the three slots are typed
 * Object, so a reader must cast each to the type listed below.
 */
package tasks;

/**
 * The saved-circuit list's load action: first = the simulator screen, second = the listed names,
 * third = the holder of the open load dialog (see app.circuit.saved.SavedCircuitHolder).
 */
public final class TaskClosure {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public TaskClosure(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }
}
