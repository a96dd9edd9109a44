/*
 * Bottom-sheet dialog that lists stored history entries, filtered by a type chosen from a
 * drop-down and by an all/favourites toggle. onCreateView inflates the layout and builds the
 * binding, and onViewCreated then wires the adapter, the drop-down labels and the listeners before
 * calling loadHistory with the filter read back from the views. loadHistory swaps the observed DAO
 * LiveData and drops the previous observer first, so only one query feeds the list at a time. Row
 * actions launch the suspend helpers removeItem and setFavourite in lifecycleScope. The companion
 * show sets selectedType and the selection callback before the sheet is shown.
 */
package almetix.haze.rensator.ui.history

import app.recycler.AdapterConfig
import app.recycler.HistoryAdapter
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import bindings.HistoryBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButtonToggleGroup
import com.google.android.material.textfield.TextInputLayout
import app.help.DialogShowListener
import factories.ItemFactory
import almetix.haze.rensator.R
import almetix.haze.rensator.util.History
import almetix.haze.rensator.util.HistoryType
import historylist.FilterChangeHandler
import historyui.FilterTextWatcher
import historylist.HistoryItemBinder
import java.util.TreeMap
import history.store.HistoryItem
import app.obravio.ui.MultiToggleListener

/** Dialog showing the history with filtering by type and favorites. */
class HistoryDialogFragment : BottomSheetDialogFragment() {

    /**
     * Adapter used by the [RecyclerView] to display history entries.
     *
     * It is set up in [onViewCreated].
     */
    lateinit var adapter: HistoryAdapter

    /**
     * Assigned in onCreateView before it returns, so onViewCreated can use it; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: HistoryBinding

    /**
     * Read in onViewCreated to pick the drop-down's starting text, so it has to be set before the
     * view is created, as show does.
     */
    var selectedType: HistoryType? = null
    var container: FrameLayout? = null

    /**
     * LiveData instance providing the currently filtered history items.
     *
     * It is set by [loadHistory] and observed within the fragment's view lifecycle.
     */
    var historyLiveData: LiveData<List<HistoryItem>>? = null

    /**
     * Kept in step by the onItemSelected setter; it calls the same callback and discards its
     * result.
     */
    var lifecycleHelper: ((Any?) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // BottomSheetDialogFragment's own dialog is a BottomSheetDialog, so this cast holds.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(DialogShowListener(this, 1))
        return dialog
    }

    /** Replaces the observed history query with one for the given filter. */
    fun loadHistory(showFavoritesOnly: Boolean, type: HistoryType?) {
        // The two flags pick one of four DAO queries; the type is passed by its enum name. For
        // example, favourites only with a null type observes every favourite.
        val liveData =
            if (showFavoritesOnly) {
                if (type == null) {
                    History.getDao(History.instance)
                        .observeFavorites()
                } else {
                    History.getDao(History.instance)
                        .observeFavoritesByType(type = type.name)
                }
            } else {
                if (type == null) {
                    History.getDao(History.instance)
                        .observeHistory()
                } else {
                    History.getDao(History.instance)
                        .observeHistoryByType(type = type.name)
                }
            }
        // Without this, the previous query's observer would keep delivering lists alongside the
        // new one. viewLifecycleOwner throws if no view exists yet, so call this only once the
        // view is created.
        historyLiveData?.removeObservers(viewLifecycleOwner)
        historyLiveData = liveData
        liveData.observe(viewLifecycleOwner, FilterChangeHandler(showFavoritesOnly, this)::invoke)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_history, container, false)
        // Look up the required child views; the first missing one is reported by its id.
        var id = R.id.btnFavourites
        run {
            // Any null lookup leaves the block at once, and id still holds the id that failed.
            val button = ViewBindings.findChildViewById<Button>(view, id) ?: return@run
            id = R.id.btn_history_all
            // The result is unused; the lookup only checks that the view is present.
            ViewBindings.findChildViewById<Button>(view, id) ?: return@run
            id = R.id.filter_type
            val autoComplete = ViewBindings.findChildViewById<AutoCompleteTextView>(view, id) ?: return@run
            // Throws ClassCastException if the layout root is not a LinearLayout.
            val root = view as LinearLayout
            id = R.id.list_history
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, id) ?: return@run
            id = R.id.outlined_type_filter
            ViewBindings.findChildViewById<TextInputLayout>(view, id) ?: return@run
            id = R.id.progressBar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, id) ?: return@run
            id = R.id.toggle_history_group
            val toggleGroup = ViewBindings.findChildViewById<MaterialButtonToggleGroup>(view, id) ?: return@run
            binding = HistoryBinding(root, button, autoComplete, recyclerView, progressBar, toggleGroup, 2)
            // Reached only when every lookup succeeded.
            return root
        }
        // Reached only when a lookup returned null.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        adapter = HistoryAdapter(
            AdapterConfig(0).apply {
                historyItemFactory = ItemFactory(7)
                binder = HistoryItemBinder(this@HistoryDialogFragment)
                listener = null
            },
            AdapterConfig(1).apply {
                historyItemFactory = ItemFactory(8)
                binder = ItemFactory(9)
                listener = null
            }
        )
        adapter.rowHeight = 284
        // Makes existing rows rebind after the height change.
        adapter.notifyDataSetChanged()

        val scrollView = adapter.recyclerView
        // The safe call skips this while the adapter reports no RecyclerView. A null item animator
        // turns off change animations.
        scrollView?.itemAnimator = null

        adapter.itemFactory = ItemFactory(10)
        adapter.binder = HistoryItemBinder(this)

        binding.recyclerView.adapter = adapter

        // Keeps the first five types (ordinals 0–4) and sorts them by key.
        val types = HistoryType.values().copyOfRange(0, 5).sortedArrayWith(compareBy { it.key() })
        // Its values come out in key order, matching the sorted types, so labels[i] belongs to
        // types[i]. This holds only while each key is distinct, because a repeated key would drop
        // a label.
        val labelsByKey = TreeMap<String, String>()
        for (type in types) {
            val s = type.key()
            val context = requireContext()
            labelsByKey[s] = when (type.ordinal) {
                0 -> context.getString(R.string.history_type_simplify)
                1 -> context.getString(R.string.history_type_kmap)
                2 -> context.getString(R.string.history_type_circuit)
                3 -> context.getString(R.string.history_type_ttable)
                4 -> context.getString(R.string.history_type_soppos)
                5 -> context.getString(R.string.history_type_unknown)
                else -> throw NoWhenBranchMatchedException()
            }
        }
        val labels = labelsByKey.values.toList()
        val allLabel = getString(R.string.history_type_all)
        // The first option clears the type filter.
        val options = Array(types.size + 1) { i -> if (i == 0) allLabel else labels[i - 1] }
        val labelAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, options)
        binding.autoComplete.setAdapter(labelAdapter)
        // indexOf gives -1 for a type outside the list, which makes the index 0 and shows the all
        // label.
        binding.autoComplete.setText(if (selectedType == null) options[0] else options[types.indexOf(selectedType!!) + 1], false)

        // The watcher is added after the setText above, so setting the starting text does not
        // trigger it. Both listeners receive the same allLabel, types and labels used here.
        binding.autoComplete.addTextChangedListener(
            FilterTextWatcher(allLabel, types, labels, this, 0)
        )

        binding.toggleGroup.addOnButtonCheckedListener(
            MultiToggleListener(this, allLabel, types, labels, 1)
        )

        // Reads the filter back from the shown text. For example, options[3] is labels[2], which
        // maps back to types[2].
        val initialFilter = if (binding.autoComplete.text.toString() == allLabel) {
            null
        } else {
            types[labels.indexOf(binding.autoComplete.text.toString())]
        }
        // The toggle group reports View.NO_ID when no button is checked, which gives false here,
        // so the whole history is loaded.
        val favoritesOnly = binding.toggleGroup.checkedButtonId == binding.button.id
        loadHistory(favoritesOnly, initialFilter)
    }

    /** The tool whose entries the sheet starts filtered to (the callers' name for [selectedType]). */
    var historyType: HistoryType?
        get() = selectedType
        set(value) { selectedType = value }

    /** Receives the saved data of a tapped entry of [selectedType]; sets [lifecycleHelper]. */
    var onItemSelected: ((Any?) -> Any?)? = null
        set(value) {
            field = value
            // Wraps the callback so that it returns Unit; setting null clears lifecycleHelper as
            // well.
            lifecycleHelper = value?.let { callback -> { data: Any? -> callback(data); Unit } }
        }

    /** Same as [onItemSelected]. */
    var onSelected: ((Any?) -> Any?)?
        get() = onItemSelected
        set(value) { onItemSelected = value }

    /** Same as [onItemSelected]. */
    var callback: ((Any?) -> Any?)?
        get() = onItemSelected
        set(value) { onItemSelected = value }

    /** Same as [onItemSelected]. */
    var onHistorySelected: ((Any?) -> Any?)?
        get() = onItemSelected
        set(value) { onItemSelected = value }

    /** Toggles the row's favourite flag (the row's star button); the observed list then updates. */
    fun bindFavourite(item: HistoryItem) = lifecycleScope.launch { setFavourite(item) }

    /** Removes the row's entry (the row's delete button); the observed list then updates. */
    fun bindRemove(item: HistoryItem) = lifecycleScope.launch { removeItem(item) }

    /** Same as [loadHistory] (the toggle listener's name). */
    fun updateHistory(showFavoritesOnly: Boolean, type: HistoryType?) = loadHistory(showFavoritesOnly, type)

    companion object {
        /** Shows the sheet filtered to [type]; a tapped entry of that type hands its data to [onData]. */
        @JvmStatic
        fun show(fragmentManager: FragmentManager, type: HistoryType, onData: (String) -> Unit): HistoryDialogFragment {
            val dialog = HistoryDialogFragment()
            // Both fields are set before show so that onViewCreated and row taps see them.
            dialog.selectedType = type
            // Data that is not a String throws ClassCastException here.
            dialog.onItemSelected = { data -> onData(data as String) }
            dialog.show(fragmentManager, "manual-history-dialog")
            return dialog
        }
    }
}
