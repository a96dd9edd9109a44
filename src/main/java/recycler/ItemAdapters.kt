/*
 * Each row is built and filled only by ViewType lambdas: onCreateViewHolder finds the ViewType by
 * its number and calls create, and onBindViewHolder calls bind and sets click for the item at that
 * position. submit swaps in a whole ItemList and redraws every row, and all rows of one list share
 * its single type number.
 */
package recycler

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A small list adapter whose rows are made, filled and clicked through lambdas per view type. */
object ItemAdapters {

    class ViewType<T>(
        val type: Int,
        val create: () -> View,
        val bind: (View, T) -> Unit,
        val click: (View, T) -> Unit
    )

    @JvmStatic
    fun <T> viewType(type: Int, create: () -> View, bind: (View, T) -> Unit, click: (View, T) -> Unit): ViewType<T> =
        ViewType(type, create, bind, click)

    /** The rows to show, all of one view type. */
    class ItemList<T>(val items: List<T>, val type: Int) {
        companion object {
            @JvmStatic
            fun <T> of(items: List<T>, type: Int, previous: ItemList<T>?): ItemList<T> = ItemList(items, type)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    class Adapter<T>(private val types: Array<ViewType<T>>) : RecyclerView.Adapter<Holder>() {
        /** Option bits as the caller sets them. */
        var flags: Int = 0
        var recyclerView: RecyclerView? = null
            private set
        private var list: ItemList<T>? = null

        fun submit(list: ItemList<T>) {
            this.list = list
            notifyDataSetChanged()
        }

        /**
         * Throws NoSuchElementException when no registered ViewType carries this number; with
         * duplicates, the first in the array wins.
         */
        private fun typeOf(viewType: Int): ViewType<T> = types.first { it.type == viewType }

        override fun getItemCount(): Int = list?.items?.size ?: 0

        /**
         * Depends on submit having run; before it getItemCount reports 0, so RecyclerView asks for
         * no positions.
         */
        override fun getItemViewType(position: Int): Int = list!!.type

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
            this.recyclerView = recyclerView
            // A layout manager the caller already set is kept; only a bare RecyclerView gets a
            // vertical list.
            if (recyclerView.layoutManager == null) {
                recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            }
        }

        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
            this.recyclerView = null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(typeOf(viewType).create())

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val item = list!!.items[position]
            val type = typeOf(getItemViewType(position))
            type.bind(holder.itemView, item)
            // The listener is set again on every bind, so a recycled view reports the item it now
            // shows, not an earlier one.
            holder.itemView.setOnClickListener { type.click(it, item) }
        }
    }
}
