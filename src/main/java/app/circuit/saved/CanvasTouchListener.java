/*
 * Turns raw touches on the circuit canvas into edits of the shared canvas and model state. A press
 * first checks four edge hot zones that step the view origin. Otherwise it hit-tests nodes, then
 * positioned components, then wires, in canvas coordinates. It then either wires the previous
 * selection to the hit item (when the model is in mode 1) or just changes the selection. The press
 * also records drag anchors and whether an item or the view is being dragged, which later move
 * events read to reposition the component or pan the canvas. Release clears dragging and flips a
 * selected switch after a short tap.
 */
package app.circuit.saved;

import almetix.haze.rensator.R;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import almetix.haze.rensator.ui.circuitsim.CircuitSimViewModel;

import almetix.haze.rensator.core.circuitsim.CSimCanvas;

import circuit.Component;
import circuit.ConnectedComponent;
import circuit.LedComponent;
import circuit.LogicGate;
import circuit.Node;
import circuit.PositionedComponent;
import circuit.SwitchComponent;
import circuit.WireComponent;
import rules.CircuitRules;

/**
 * Holds per-gesture state carried between the down, move and up events of one touch; each instance
 * is bound to a single canvas whose fields it reads and writes directly.
 */
public final class CanvasTouchListener implements View.OnTouchListener {
    public final CSimCanvas canvas;
    // Distance between begin of selected component and down point
    public int downOffsetX = 0;
    /**
     * Both offsets are set on every press that misses the hot zones. With a positioned component
     * hit they hold the gap between touch and component position; with nothing hit they hold the
     * gap between touch and pan offset, which move events use to pan.
     */
    public int downOffsetY = 0;
    /**
     * Wall-clock time of the latest press in milliseconds, -1 before the first one; ACTION_UP
     * compares against it to tell a tap from a hold.
     */
    public long lastDownTime = -1;
    /**
     * True while the current press landed on an item, which stops move events from panning the
     * canvas.
     */
    public boolean dragging = false;

    public CanvasTouchListener(CSimCanvas canvas) {
        this.canvas = canvas;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Screen coordinates are truncated to ints; the hit tests below subtract the canvas pan
        // offset to get canvas coordinates.
        int x = (int) event.getX();
        int y = (int) event.getY();
        int maskedAction = event.getActionMasked();
        switch(maskedAction) {
            case MotionEvent.ACTION_DOWN:
                // Recorded before the hot-zone checks, so even a press on a scroll zone updates
                // the tap timer.
                lastDownTime = System.currentTimeMillis();
                // Navigator/Scroller touches
                if (canvas.offsetY > 0
                         && x > (canvas.getWidth() / 2) - canvas.touchRadius
                         && x < (canvas.getWidth() / 2) + canvas.touchRadius
                         && y < (canvas.touchRadius * 3)) {
                    // Scroll top
                    canvas.model.scroll(0, canvas.scrollStep);
                    // Reached when the press lies in a strip 2*touchRadius wide centred on the top
                    // edge and less than 3*touchRadius down, while offsetY is above zero; e.g.
                    // with width 1000 and touchRadius 30 that is x in (470, 530) and y below 90.
                    canvas.setOffset(canvas.originX, canvas.originY+canvas.scrollStep);
                    canvas.invalidate();
                    // Returning false leaves the press unconsumed by this listener, and no
                    // selection change or drag anchor is recorded for it.
                    return false;
                } else if (canvas.offsetX < (-canvas.originX) + canvas.getWidth()
                            && x > canvas.getWidth() - (canvas.touchRadius * 3)
                            && y > (canvas.getHeight() / 2) - canvas.touchRadius
                            && y < (canvas.getHeight() / 2) + canvas.touchRadius) {
                    // Scroll right
                    canvas.setOffset(canvas.originX+canvas.scrollStep, canvas.originY);
                    // The right zone is a band 2*touchRadius tall, centred vertically and within
                    // 3*touchRadius of the right edge, live while offsetX is below width minus
                    // originX.
                    canvas.invalidate();
                    return false;
                } else if (canvas.offsetY < (-canvas.originY) + canvas.getHeight()
                            && x > (canvas.getWidth() / 2) - canvas.touchRadius
                            && x < (canvas.getWidth() / 2) + canvas.touchRadius
                            && y > canvas.getHeight() - (canvas.touchRadius * 3) - (canvas.gridSize * 3)) {
                    // Scroll bottom
                    canvas.setOffset(canvas.originX, canvas.originY+canvas.scrollStep);
                    // The bottom band reaches 3*touchRadius plus 3*gridSize up from the bottom
                    // edge, deeper than the other zones.
                    canvas.invalidate();
                    return false;
                } else if (canvas.offsetX > 0
                        && x < canvas.touchRadius * 3
                        && y > (canvas.getHeight()/ 2) - canvas.touchRadius
                        && y < (canvas.getHeight()/ 2) + canvas.touchRadius) {
                    // Scroll left
                    canvas.model.scroll(canvas.scrollStep, 0);
                    // The left zone mirrors the right one and is live only while offsetX is above
                    // zero.
                    canvas.setOffset(canvas.originX+canvas.scrollStep, canvas.originY);
                    canvas.invalidate();
                    return false;
                } else {
                    // Stays null when the press hits nothing, which later clears the selection and
                    // makes move events pan the canvas.
                    Component collision = null;
                    // Snapshot of the pan offset so every hit test below converts screen to canvas
                    // coordinates the same way.
                    int offsetX = canvas.offsetX;
                    int offsetY = canvas.offsetY;
                    if (canvas.model != null) {
                        // Find nodes first, before general components.
                        {
                            // Nodes are tested first, so a node overlapping a component or wire is
                            // picked over it.
                            Node[] nodes = (Node[]) canvas.model.nodes.toArray(new Node[canvas.model.nodes.size()]);
                            // Each node's box is widened by twice nodeRadius on every side; with
                            // nodeRadius 5, a node at x 100 of width 10 accepts canvas x in (90,
                            // 120).
                            int margin = Node.nodeRadius * 2;
                            // Scanning from the end means the match nearest the end of the list
                            // wins when boxes overlap.
                            for (int i = nodes.length - 1; i >= 0; --i) {
                                Node node = nodes[i];
                                if (x - offsetX > node.x - margin
                                        && y - offsetY > node.y - margin
                                        && x - offsetX < node.x + node.width + margin
                                        && y - offsetY < node.y + node.height + margin) {
                                    collision = node;
                                    break;
                                }
                            }
                        }
                        {
                            // Find general components
                            if (collision == null) {
                                PositionedComponent[] components = (PositionedComponent[]) canvas.model.components.toArray(new PositionedComponent[canvas.model.components.size()]);
                                for (int i = components.length - 1; i >= 0; --i) {
                                    PositionedComponent component = components[i];
                                    // Strict comparisons: a press exactly on a component's border
                                    // does not hit it.
                                    if (x - offsetX > component.x
                                            && y - offsetY > component.y
                                            && x - offsetX < component.x + component.width
                                            && y - offsetY < component.y + component.height) {
                                        collision = component;
                                        break;
                                    }
                                }
                            }
                        }
                        {
                            // Find wires
                            if (collision == null) {
                                // Wires are tested last, only when no node or component was hit.
                                WireComponent[] wires = (WireComponent[]) canvas.model.wires.toArray(new WireComponent[canvas.model.wires.size()]);
                                for (int i = wires.length - 1; i >= 0; --i) {
                                    WireComponent wire = wires[i];
                                    // Bounding box of the two end nodes, later widened by 15 on
                                    // each side.
                                    int max = Math.max(wire.fromNode.x, wire.toNode.x);
                                    int min = Math.min(wire.fromNode.x, wire.toNode.x);
                                    // A bounding-box test first, widened by the 15 px tolerance
                                    // below, so a perfectly horizontal or vertical wire can still
                                    // match here.
                                    if (x - offsetX >= min - 15 && x - offsetX <= max + 15) {
                                        max = Math.max(wire.fromNode.y, wire.toNode.y);
                                        min = Math.min(wire.fromNode.y, wire.toNode.y);
                                        if (y - offsetY >= min - 15 && y - offsetY <= max + 15) {
                                            PointF fromPoint = new PointF(wire.fromNode.x, wire.fromNode.y);
                                            PointF toPoint = new PointF(wire.toNode.x, wire.toNode.y);
                                            PointF diffPoint = new PointF(x - offsetX, y - offsetY);
                                            // Near-vertical wires, whose end x values differ by
                                            // under 15, are judged by horizontal distance only,
                                            // which also keeps the slope below from dividing by a
                                            // near-zero x difference.
                                            if (Math.abs(fromPoint.x - toPoint.x) < 15.0F) {
                                                if (Math.abs(diffPoint.x - fromPoint.x) < 15.0F) {
                                                    collision = wire;
                                                    break;
                                                }
                                            } else {
                                                // The wire's line is y = slope*x + offset and the
                                                // press hits when its vertical distance to that line
                                                // is under 15; e.g. a wire from (0,0) to (100,50)
                                                // has slope 0.5 and offset 0, so a canvas press at
                                                // (40,25) is 5 from y 20 and hits.
                                                float slope = (toPoint.y - fromPoint.y) / (toPoint.x - fromPoint.x);
                                                float offset = fromPoint.y - (slope * fromPoint.x);
                                                if (Math.abs(diffPoint.y - (slope * diffPoint.x + offset)) < 15.0F) {
                                                    collision = wire;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A press always ends the previous selection; in mode 1 it first tries to wire
                    // the old selection to the new hit, then deactivates it.
                    if (canvas.selected != null) {
                        if (canvas.selected instanceof PositionedComponent
                            && collision instanceof PositionedComponent
                            && canvas.model.mode == 1) {
                            // Connect components
                            PositionedComponent sourceComponent = (PositionedComponent)canvas.selected;
                            PositionedComponent targetComponent = (PositionedComponent)collision;
                            // Pressing the already selected item again makes no wire but still
                            // reaches the mode reset below.
                            if (sourceComponent != targetComponent) {
                                // Set by the checks below when the link is refused; some refusals
                                // show a message and some do not.
                                boolean dismiss = false;
                                // Target gate of type 2 already has an input.
                                if (targetComponent instanceof LogicGate
                                        && ((LogicGate) targetComponent).type == 2
                                        && ((LogicGate) targetComponent).getInputs().length >= 1) {
                                    dismiss = true;
                                    canvas.model.showMessage(R.string.csim_error_not_has_input);
                                }
                                // LED already has an input.
                                else if (targetComponent instanceof LedComponent
                                        && ((LedComponent) targetComponent).getInputs().length >= 1) {
                                    dismiss = true;
                                    canvas.model.showMessage(R.string.csim_error_led_has_input);
                                }
                                else if (sourceComponent instanceof ConnectedComponent
                                        && targetComponent instanceof ConnectedComponent) {
                                    // Between two ConnectedComponents the link is refused silently
                                    // unless the source has flagUnused and the target has
                                    // connectedFlag; the same two flags gate the duplicate check
                                    // and the wire creation further down.
                                    if (!((ConnectedComponent) sourceComponent).flagUnused
                                        || !((ConnectedComponent) targetComponent).connectedFlag) {
                                        dismiss = true;
                                    }
                                } else if (sourceComponent instanceof ConnectedComponent
                                        && targetComponent instanceof Node) {
                                    Node node = (Node) targetComponent;
                                    // A node that is already driven cannot take a component output
                                    // as a second driver.
                                    if (CircuitRules.isDriven(node, null)) {
                                        dismiss = true;
                                        canvas.model.showMessage(R.string.csim_error_wire_node_driven);
                                    } else if (!((ConnectedComponent) sourceComponent).flagUnused) {
                                        dismiss = true;
                                        canvas.model.showMessage(R.string.csim_error_source_no_output);
                                    }
                                } else if (sourceComponent instanceof Node
                                        && targetComponent instanceof ConnectedComponent) {
                                    if (!((ConnectedComponent) targetComponent).connectedFlag) {
                                        dismiss = true;
                                        canvas.model.showMessage(R.string.csim_error_target_no_input);
                                    }
                                } else if (sourceComponent instanceof Node
                                    && targetComponent instanceof Node
                                    && CircuitRules.isDriven((Node)sourceComponent, null)
                                    && CircuitRules.isDriven((Node)targetComponent, null)) {
                                    // Two nodes are refused only when both are already driven; a
                                    // driven node may still feed an undriven one.
                                    dismiss = true;
                                    canvas.model.showMessage(R.string.csim_error_two_nodes_driven);
                                }
                                if (!dismiss) {
                                    // Check whether the two are already connected
                                    boolean connected = false;
                                    // Each pair type checks Node.connections for an existing link
                                    // so a second identical wire is not added.
                                    if (sourceComponent instanceof ConnectedComponent
                                            && targetComponent instanceof ConnectedComponent) {
                                        ConnectedComponent source = (ConnectedComponent) sourceComponent;
                                        ConnectedComponent target = (ConnectedComponent) targetComponent;
                                        if (source.flagUnused && target.connectedFlag) {
                                            // The target gets a fresh input node per wire, so the
                                            // check looks for any of its inputs already linked to
                                            // the source output.
                                            for (Node input : target.getInputs()) {
                                                if (source.output.connections.contains(input)) {
                                                    connected = true;
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (sourceComponent instanceof ConnectedComponent
                                            && targetComponent instanceof Node) {
                                        ConnectedComponent source = (ConnectedComponent) sourceComponent;
                                        connected = source.flagUnused
                                                && source.output.connections.contains(targetComponent);
                                    } else if (sourceComponent instanceof Node
                                            && targetComponent instanceof ConnectedComponent) {
                                        ConnectedComponent target = (ConnectedComponent) targetComponent;
                                        if (target.connectedFlag) {
                                            for (Node input : target.getInputs()) {
                                                if (((Node) sourceComponent).connections.contains(input)) {
                                                    connected = true;
                                                    break;
                                                }
                                            }
                                        }
                                    } else if (sourceComponent instanceof Node
                                            && targetComponent instanceof Node) {
                                        connected = ((Node) sourceComponent).connections.contains(targetComponent);
                                    }
                                    if (!connected) {
                                        // Add a wire between the two
                                        CircuitSimulator model = canvas.model;
                                        if (sourceComponent instanceof ConnectedComponent
                                                && targetComponent instanceof ConnectedComponent) {
                                            ConnectedComponent source = (ConnectedComponent) sourceComponent;
                                            ConnectedComponent target = (ConnectedComponent) targetComponent;
                                            if (source.flagUnused && target.connectedFlag) {
                                                Node output = source.output;
                                                // A new immovable input node is created for the
                                                // target and registered in its inputs, the model's
                                                // node list and a new wire; both connection sets are
                                                // updated so the link is seen from either end, then
                                                // the model recalculates.
                                                Node input = Node.create();
                                                input.movable = false;
                                                input.inputGate = target;
                                                target.inputs.add(input);
                                                target.refresh();
                                                model.nodes.add(input);
                                                model.wires.add(new WireComponent(output, input));
                                                output.connections.add(input);
                                                input.connections.add(output);
                                                model.recalculate();
                                            }
                                        } else if (sourceComponent instanceof ConnectedComponent
                                                && targetComponent instanceof Node) {
                                            Node node = (Node) targetComponent;
                                            // A plain node accepts a component output only if it
                                            // is neither a gate input nor a gate output.
                                            if (node.inputGate == null
                                                    && node.sourceGate == null) {
                                                ConnectedComponent source = (ConnectedComponent) sourceComponent;
                                                if (source.flagUnused) {
                                                    Node output = source.output;
                                                    model.wires.add(new WireComponent(output, node));
                                                    output.connections.add(node);
                                                    node.connections.add(output);
                                                    model.recalculate();
                                                }
                                            }
                                        } else if (sourceComponent instanceof Node
                                                && targetComponent instanceof ConnectedComponent) {
                                            Node sourceNode = (Node) sourceComponent;
                                            // The source node must not be the target's own output
                                            // and must not be any gate's input node.
                                            if (sourceNode.sourceGate != targetComponent
                                                    && sourceNode.inputGate == null) {
                                                ConnectedComponent target = (ConnectedComponent) targetComponent;
                                                if (target.connectedFlag) {
                                                    Node input = Node.create();
                                                    input.movable = false;
                                                    input.inputGate = target;
                                                    target.inputs.add(input);
                                                    target.refresh();
                                                    model.nodes.add(input);
                                                    model.wires.add(new WireComponent(sourceNode, input));
                                                    input.connections.add(sourceNode);
                                                    sourceNode.connections.add(input);
                                                    model.recalculate();
                                                }
                                            }
                                        } else if (sourceComponent instanceof Node
                                                && targetComponent instanceof Node
                                                && (((Node) sourceComponent).sourceGate == null
                                                || (((Node) targetComponent).sourceGate == null))
                            && ((Node) sourceComponent).inputGate == null
                            && ((Node) targetComponent).inputGate == null) {
                                            // Node pairs are joined only when at least one side
                                            // has no sourceGate and neither side is a gate input
                                            // node; no new node is created.
                                            Node sourceNode = (Node) sourceComponent;
                                            Node targetNode = (Node) targetComponent;
                                            model.wires.add(new WireComponent(sourceNode, targetNode));
                                            sourceNode.connections.add(targetNode);
                                            targetNode.connections.add(sourceNode);
                                            model.recalculate();
                                        }
                                    }
                                }
                            }
                            // After any connect attempt, made or refused, mode drops back to 0
                            // unless the view model reports the chain connector enabled; a missing
                            // view model or a null value counts as disabled.
                            CircuitSimViewModel viewModel = canvas.model.viewModel;
                            Boolean keepConnecting = null;
                            if (viewModel != null) {
                                keepConnecting = viewModel.getChainConnectorEnabled().getValue();
                            }
                            if (keepConnecting == null || !keepConnecting) {
                                canvas.model.setMode(0);
                            }
                        }
                        // Clearing active on the old item happens in every mode, including after a
                        // connect attempt.
                        canvas.selected.active = false;
                    }
                    // The hit item, or null for empty space, becomes the new selection; active is
                    // set before refresh so the refresh sees it.
                    canvas.selected = collision;
                    if (collision != null) {
                        collision.active = true;
                        collision.refresh();
                    }
                    // The model update and the listener run on every such press, and the listener
                    // receives null when the selection was cleared.
                    canvas.model.update();
                    if (canvas.onSelectedItemChangeListener != null) canvas.onSelectedItemChangeListener.onSimulatorEvent(collision);
                    if (canvas.selected != null) {
                        if (canvas.selected instanceof PositionedComponent) {
                            // Anchor component, because it can be moved.
                            downOffsetX = x - ((PositionedComponent) canvas.selected).x;
                            downOffsetY = y - ((PositionedComponent) canvas.selected).y;
                        }
                        // Set for any hit, including a wire that cannot be moved, so pressing an
                        // item never pans the canvas.
                        dragging = true;
                    } else {
                        // Pan anchor: a later move to x puts offsetX at x minus this gap, so the
                        // canvas follows the finger.
                        downOffsetX = x - canvas.offsetX;
                        downOffsetY = y - canvas.offsetY;
                        dragging = false;
                    }
                }
                canvas.invalidate();
            return true;
            case MotionEvent.ACTION_MOVE:
                // Components move only in mode 0 and only when marked movable.
                if (canvas.model.mode == 0
                    && canvas.selected != null
                    && canvas.selected.movable
                    && canvas.selected instanceof PositionedComponent) {
                    ((PositionedComponent) canvas.selected).setPosition(
                            x - downOffsetX,
                            y - downOffsetY
                    );
                }
                if (!dragging) {
                    // Dragging the canvas points, so if we are not dragging the selected component
                    // we should drag the canvas.
                    canvas.offsetX = x - downOffsetX;
                    canvas.offsetY = y - downOffsetY;
                    // Leaving one grid cell from left to anchor the scrolling.
                    if (canvas.offsetX > canvas.gridSize) {
                        canvas.offsetX = canvas.gridSize;
                    }
                    // Leaving one grid cell from top to anchor the scrolling.
                    if (canvas.offsetY > canvas.gridSize) {
                        canvas.offsetY = canvas.gridSize;
                    }
                    // The lower clamps keep the far edge in reach: with originX 3000, width 1000
                    // and gridSize 20, offsetX stays between -2020 and 20.
                    if (canvas.offsetX < -canvas.originX + canvas.getWidth() - canvas.gridSize) {
                        canvas.offsetX = -canvas.originX + canvas.getWidth() - canvas.gridSize;
                    }
                    if (canvas.offsetY < -canvas.originY + canvas.getHeight() - canvas.gridSize) {
                        canvas.offsetY = -canvas.originY + canvas.getHeight() - canvas.gridSize;
                    }
                }
                canvas.invalidate();
            return true;
            case MotionEvent.ACTION_UP:
                // A switch flips only when release comes within 200 ms of the press; state 0
                // becomes 1 and any other state becomes 0, while a longer hold, as when dragging
                // it, leaves it unchanged.
                if (canvas.selected instanceof SwitchComponent
                        && System.currentTimeMillis() - lastDownTime < 200) {
                    ((SwitchComponent) canvas.selected)
                            .setState(((SwitchComponent) canvas.selected).state == 0
                                    ? 1 : 0
                            );
                }
                // Resetting here means the next press decides afresh between moving an item and
                // panning.
                dragging = false;
                canvas.invalidate();
            return true;
            default:
                // Other actions, such as cancel or extra pointers, are left unconsumed by this
                // listener.
                return false;
        }
    }
}
