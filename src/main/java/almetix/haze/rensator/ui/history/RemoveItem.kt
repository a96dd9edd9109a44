package almetix.haze.rensator.ui.history

import almetix.haze.rensator.util.History
import history.store.HistoryItem

/** Removes a [HistoryItem] from the database. */
internal suspend fun removeItem(item: HistoryItem) {
    // The item passed in identifies the row to delete.
    History.historyDao.deleteItems(item)
}
