/*
 * Copies any Collection's elements into an Object array by walking its iterator, not by trusting
 * its reported size, so the result matches what the iterator actually yields. a allocates its own
 * array, and b fills the caller's array when it is large enough. Both methods use the same growth
 * step: when the iterator yields more elements than expected, the array grows by about half, and
 * growth stops at a fixed cap with an OutOfMemoryError. When there are fewer elements than
 * expected, the array is trimmed to the count.
 */
package U6

/**
 * Provides access to array-based implementations of [Collection] functions.
 */
object f_2 {
    @JvmField
    val a = arrayOfNulls<Any>(0)

    @JvmStatic
    fun <T> a(collection: Collection<T>): Array<Any?> {
        val size = collection.size
        if (size == 0) return a

        val iterator = collection.iterator()
        if (!iterator.hasNext()) return a

        var result = arrayOfNulls<Any>(size)
        var i = 0
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) return result
                // Growth is roughly 1.5x, for example i = 4 gives (13 ushr 1) = 6; a result not
                // larger than i means the multiplication overflowed, so the size falls back to the
                // cap.
                var newSize = (i * 3 + 1).ushr(1)
                if (newSize <= i) {
                    newSize = (2 shl 30) - 3
                    if (i >= newSize) throw OutOfMemoryError()
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) return result.copyOf(i)
        }
    }

    @JvmStatic
    fun <T> b(collection: Collection<T>, array: Array<Any?>): Array<Any?> {
        val size = collection.size
        var i = 0

        if (size == 0) {
            // An empty collection still writes null at slot 0 so the caller can see where the
            // contents end.
            if (array.size > 0) array[0] = null
            return array
        }

        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (array.size > 0) array[0] = null
            return array
        }

        var result = if (size <= array.size) {
            array
        } else {
            // A new array of the caller's component type is used only when the caller's array is
            // too small.
            java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
        }
        while (true) {
            result[i++] = iterator.next()
            if (i >= result.size) {
                if (!iterator.hasNext()) return result
                var newSize = (i * 3 + 1).ushr(1)
                if (newSize <= i) {
                    newSize = (2 shl 30) - 3
                    if (i >= newSize) throw OutOfMemoryError()
                }
                result = result.copyOf(newSize)
            } else if (!iterator.hasNext()) {
                // When the caller's array was filled in place and has room left, null marks the
                // end instead of trimming.
                if (result === array) {
                    array[i] = null
                    return array
                }
                return result.copyOf(i)
            }
        }
    }
}
