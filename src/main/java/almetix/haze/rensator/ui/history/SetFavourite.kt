package almetix.haze.rensator.ui.history

import almetix.haze.rensator.util.History
import history.store.HistoryItem

/** Toggles the favorite flag of a [HistoryItem]. */
internal suspend fun setFavourite(item: HistoryItem) {
    // The new value is the negation of the item's current flag, so a stale item sets the wrong
    // state.
    History.historyDao.updateFavorite(!item.favourite, item.id)
}
