package app.diagram;

/**
 * Box edges, padding and two flags, kept as plain fields.
 */
public final class Geometry
{

    public int top;

    public int right;

    public int bottom;

    public int padding;

    public int left;

    public boolean visible;

    public boolean enabled;

    // Incoming wires of a gate, counted while the tree diagram is laid out.
    public int linkCount;
}
