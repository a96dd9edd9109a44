// Stand-in for afollestad recyclical's setup DSL (the library is not served by a registry).
package com.afollestad.recyclical

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.DataSource

/** One item type: its layout, view holder, binding and click callback. */
class ItemDefinition<IT : Any, VH : RecyclerView.ViewHolder>(
    internal val itemClass: Class<*>,
    internal val layoutRes: Int
) {
    internal var creator: ((View) -> VH)? = null
    internal var binder: (VH.(Int, IT) -> Unit)? = null
    internal var clickCallback: (ItemClick<IT>.(Int) -> Unit)? = null

    fun onBind(viewHolderCreator: (View) -> VH, block: VH.(index: Int, item: IT) -> Unit): ItemDefinition<IT, VH> {
        creator = viewHolderCreator
        binder = block
        return this
    }

    fun onClick(block: ItemClick<IT>.(index: Int) -> Unit): ItemDefinition<IT, VH> {
        clickCallback = block
        return this
    }
}

/** The receiver of an item click: the clicked item. */
class ItemClick<IT : Any>(val item: IT)

class RecyclicalSetup(val recyclerView: RecyclerView) {
    internal var dataSource: DataSource<*>? = null
    internal val definitions = ArrayList<ItemDefinition<*, *>>()

    fun withDataSource(dataSource: DataSource<*>) {
        this.dataSource = dataSource
    }

    fun withLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        recyclerView.layoutManager = layoutManager
    }
}

inline fun <reified IT : Any, VH : RecyclerView.ViewHolder> RecyclicalSetup.withItem(
    layoutRes: Int,
    block: ItemDefinition<IT, VH>.() -> Unit
) {
    addDefinition(ItemDefinition<IT, VH>(IT::class.java, layoutRes).apply(block))
}

fun RecyclicalSetup.addDefinition(definition: ItemDefinition<*, *>) {
    definitions.add(definition)
}

fun RecyclerView.setup(block: RecyclicalSetup.() -> Unit): RecyclicalSetup {
    val setup = RecyclicalSetup(this).apply(block)
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    val recyclicalAdapter = RecyclicalAdapter(setup)
    // Every change to the data source redraws the whole list through notifyDataSetChanged here,
    // while the library's data source sends item-level insert, remove and move notifications.
    setup.dataSource?.onChanged = { recyclicalAdapter.notifyDataSetChanged() }
    adapter = recyclicalAdapter
    return setup
}

@Suppress("UNCHECKED_CAST")
internal class RecyclicalAdapter(private val setup: RecyclicalSetup) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private fun item(position: Int): Any = setup.dataSource!![position]

    override fun getItemCount(): Int = setup.dataSource?.size() ?: 0

    override fun getItemViewType(position: Int): Int {
        val item = item(position)
        val index = setup.definitions.indexOfFirst { it.itemClass.isInstance(item) }
        if (index < 0) throw IllegalStateException("No item definition for ${item.javaClass.name}")
        return index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val definition = setup.definitions[viewType] as ItemDefinition<Any, RecyclerView.ViewHolder>
        val view = LayoutInflater.from(parent.context).inflate(definition.layoutRes, parent, false)
        return definition.creator!!.invoke(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val definition = setup.definitions[getItemViewType(position)] as ItemDefinition<Any, RecyclerView.ViewHolder>
        val item = item(position)
        definition.binder?.invoke(holder, position, item)
        val click = definition.clickCallback
        if (click != null) {
            holder.itemView.setOnClickListener {
                val index = holder.bindingAdapterPosition
                if (index != RecyclerView.NO_POSITION) ItemClick(item(index)).click(index)
            }
        }
    }
}
