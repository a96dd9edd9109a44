/*
 * A single-method lookup of a text by its resource id.
 */
package ui;

/**
 * Gives the circuit components their label texts (a Context's getString, see
 * circuit.Component#getTitle).
 */
public interface ResourceProvider {
    String getString(int resId);
}
