// Stand-in for afollestad recyclical's DataSource (the library is not served by a registry).
package com.afollestad.recyclical.datasource

/** A list of items shown by a RecyclerView set up with [com.afollestad.recyclical.setup]. */
class DataSource<IT : Any> {
    private val items = ArrayList<IT>()
    internal var onChanged: (() -> Unit)? = null

    fun size(): Int = items.size
    operator fun get(index: Int): IT = items[index]
    fun isEmpty(): Boolean = items.isEmpty()
    fun toList(): List<IT> = items.toList()

    fun clear() {
        items.clear()
        invalidate()
    }

    fun addAll(newItems: List<IT>) {
        items.addAll(newItems)
        invalidate()
    }

    fun set(newItems: List<IT>) {
        items.clear()
        items.addAll(newItems)
        invalidate()
    }

    fun invalidate() {
        onChanged?.invoke()
    }
}

fun <IT : Any> emptyDataSourceTyped(): DataSource<IT> = DataSource()
