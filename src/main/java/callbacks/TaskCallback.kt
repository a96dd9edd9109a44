/*
 * A function that ignores the value it receives and runs task on every call.
 */
package callbacks

/** Runs a start task when the observed value arrives (kind 4: Loading's user state). */
class TaskCallback(private val task: () -> Any?, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        task()
    }
}
