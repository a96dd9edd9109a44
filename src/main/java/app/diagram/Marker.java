/*
 * Holds one input wire of a Lane: its symbol, the start and end points Lane.draw computes, and
 * flags for its start dot, jogged path, selected shape and found position.
 */
package app.diagram;

public final class Marker
{
    public final Diagram owner;
    public boolean       bridged;
    public boolean       resolved;
    public boolean       marked;
    public boolean       selected;
    public char          symbol;

    public int           startX;
    public int           startY;
    public int           endX;
    public int           endY;
    public final int     type;

    public Marker(Diagram owner, int type)
    {
        this.owner = owner;
        startX = startY = endX = endY = 0;
        this.type = type;
        bridged = resolved = marked = selected = false;
    }
}
