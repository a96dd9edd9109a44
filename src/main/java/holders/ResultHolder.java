/*
 * Mutable carrier of a computed result: only kind is fixed at construction, while payload, status
 * and value start as null, 0 and null until the producer fills them in.
 */
package holders;

/**
 * A computed result handed to a screen: the payload (for the Steps screen, kind 2, the step log),
 * a status code and a value (the expected minimal form).
 */
public final class ResultHolder {
    public final int kind;
    public Object payload;
    public int status;
    public Object value;

    public ResultHolder(int kind) {
        this.kind = kind;
    }
}
