/*
 * Adapts a Kotlin function to a LiveData Observer, forwarding every value, null included, and
 * discarding the callback's result.
 */
package observers

import androidx.lifecycle.Observer

/** Observer that hands each new value to a callback; [kind] tells the observing screens apart. */
class LiveDataObserver(private val callback: (Any?) -> Any?, val kind: Int) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback(value)
    }
}
