/*
 * Receives each list that a history query emits. It hides the progress bar, then wraps the entries
 * as type-0 rows, or a single type-1 row with the empty message that matches favoritesOnly when
 * there are no entries. The result replaces the sheet adapter's items.
 */
package historylist

import android.view.View
import almetix.haze.rensator.R
import almetix.haze.rensator.ui.history.HistoryDialogFragment
import app.recycler.ListItem
import history.store.HistoryItem

/**
 * Puts one filtered history list into the sheet: the entries as rows of view type 0, or, when
 * there are none, one row of view type 1 saying so (for the favourites filter or for all).
 */
class FilterChangeHandler(private val favoritesOnly: Boolean, private val dialog: HistoryDialogFragment) {

    fun invoke(items: List<HistoryItem>?) {
        dialog.binding.progressBar.visibility = View.GONE
        // A null emission is handled the same as an empty list.
        val list = items ?: emptyList()
        val rows = if (list.isEmpty()) {
            ListItem.wrapAll(1, listOf(dialog.getString(if (favoritesOnly) R.string.history_empty_favourites else R.string.history_empty)))
        } else {
            ListItem.wrapAll(0, list)
        }
        dialog.adapter.setItems(rows)
    }
}
