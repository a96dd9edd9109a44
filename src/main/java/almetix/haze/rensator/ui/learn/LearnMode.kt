/*
 * A two-value enum with no fields or behaviour of its own.
 */
package almetix.haze.rensator.ui.learn

/** Where the learn pages come from: the online site, or the page bundled with the app. */
enum class LearnMode {
    ONLINE,
    OFFLINE
}
