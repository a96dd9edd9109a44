/*
 * Groups a start and an end Endpoint with a Label.
 */
package app.diagram;

public final class Segment
{
    public Endpoint start;
    public Endpoint end;
    public Label label;
}
