package almetix.haze.rensator.ui.history

import almetix.haze.rensator.util.HistoryRepository
import history.store.HistoryItem

/** Toggles the favorite flag of a [HistoryItem]. */
internal suspend fun setFavourite(item: HistoryItem) {
    // The new value is the negation of the item's current flag, so a stale item sets the wrong
    // state.
    HistoryRepository.getDao(HistoryRepository.instance).updateFavorite(!item.isFavorite, item.id)
}
