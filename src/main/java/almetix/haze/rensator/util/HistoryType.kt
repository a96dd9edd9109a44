/*
 * Each constant carries a display title; key gives the constant's name and label gives the title.
 */
package almetix.haze.rensator.util

/**
 * The tool a history entry belongs to. The order is the one the history table's insert adapter
 * stores by ordinal.
 */
enum class HistoryType(private val title: String) {
    /**
     * Add types only at the end, because stored ordinals map back by position and reordering would
     * relabel saved entries.
     */
    SIMPLIFY("Boolean Simplification"),
    K_MAP("Karnaugh Map"),
    CIRCUIT_GEN("Circuit Generator"),
    T_TABLE("Truth Table"),
    SOP_POS("SoP/PoS"),
    UNKNOWN("Unknown");

    /** The key the history sheet sorts the types by. */
    fun key(): String = name

    /** The title stored with an entry of this type. */
    fun label(): String = title
}
