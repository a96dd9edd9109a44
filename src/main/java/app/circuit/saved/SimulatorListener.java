/*
 * A single-method callback that a lambda can supply; CircuitSimulator.clear passes it null.
 */
package app.circuit.saved;

/**
 * Receives the simulator's events (an input, output, gate or state change, or a new selection on
 * the canvas) with the value that changed.
 */
public interface SimulatorListener {
    void onSimulatorEvent(Object value);
}
