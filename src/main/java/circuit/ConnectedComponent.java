/*
 * Adds input and output Nodes to a positioned component and places them along its edges whenever
 * refresh runs. Inputs are spread evenly down the left edge. The output sits one node radius past
 * the right edge, at mid-height. getInputs turns the untyped list into a Node array for callers.
 */
package circuit;

import java.util.ArrayList;

public abstract class ConnectedComponent extends PositionedComponent{

    /**
     * Untyped list: if it holds anything but Nodes, getInputs hits an exception in toArray and
     * returns an empty array.
     */
    public ArrayList inputs;
    public Node output;

    public boolean inputsEditable = false;
    public boolean outputEditable = true;
    public boolean connectedFlag = false;
    public boolean flagUnused = false;

    @Override
    public void refresh() {
        // refresh also runs from the superclass constructor while inputs and output are still
        // null, so both null checks are needed.
        try {
        if (getInputs() != null && getInputs().length > 0) {
            // Dividing by count+1 leaves equal gaps at the top and bottom. With height 75 and two
            // inputs, ysp is 25, so the nodes sit at y+25 and y+50.
            int ysp = this.height / (getInputs().length+1);
                int i = 0;
                for (Node n : getInputs()) {
                    i++;
                    n.setPosition(this.x, this.y + ysp*i);
                }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
        if (output != null) {
            output.setPosition(this.x + this.width + Node.nodeRadius, this.y + this.height/2);
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Node[] getInputs() {
        if (this.inputs == null) {
            return new Node[0];
        } else {
            try {
            return (Node[])this.inputs.toArray(new Node[this.inputs.size()]);
            } catch (Exception e) {
            e.printStackTrace();
            return new Node[0];
            }
        }
    }

    public ConnectedComponent(int x, int y, int width, int height) {
        super(x, y, width, height);
    }
}
