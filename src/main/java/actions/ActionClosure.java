/*
 * Carries the objects the delete action needs, plus an int kind, in final untyped fields, so
 * readers must cast first and second themselves.
 */
package actions;

/**
 * The saved-circuit list's delete action: first = the simulator screen, second = the holder of the
 * open load dialog (see app.circuit.saved.SavedCircuitHolder).
 */
public final class ActionClosure {
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionClosure(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }
}
