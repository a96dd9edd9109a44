package almetix.haze.rensator.util

import android.content.Context
import androidx.room.Room
import history.store.HistoryDao
import history.store.HistoryItem
import org.json.JSONObject

object History {
    lateinit var appContext: Context
    private lateinit var db: HistoryDatabase

    fun buildItem(
        type: HistoryType,
        description: String,
        specifiers: String? = null,
        data: Map<*, *>
    ): HistoryItem {
        return HistoryItem(System.currentTimeMillis(), type, type.label(), description, specifiers,
            JSONObject(data).toString(), false, 1, 0)
    }

    val historyDao: HistoryDao
        get() {
            // Callers must set appContext before any database access, or this getter throws.
            if (!History::appContext.isInitialized) {
                throw Exception("History is not initialized with app context")
            }
            // The database is built lazily on first access and then reused; a schema change wipes
            // stored history instead of migrating it.
            if (!History::db.isInitialized) {
                db = Room.databaseBuilder(appContext, HistoryDatabase::class.java, "history-database")
                    .fallbackToDestructiveMigration().build()
            }
            return db.historyDao()
        }

    /** This object, for callers that name the repository instance. */
    @JvmStatic
    val instance: History get() = this

    /** The DAO of the given repository (the history sheet's spelling of [historyDao]). */
    @JvmStatic
    fun getDao(repository: History): HistoryDao = repository.historyDao

    suspend fun addItem(item: HistoryItem) {
        // Skip the item if it repeats one of the five most recent entries
        val oldItems = historyDao.getRecent(5)
        for (oldItem in oldItems) {
            // Duplicates match on type and serialized data only; timestamp and description are
            // ignored.
            if (oldItem.type == item.type && oldItem.data == item.data)
                return
        }
        historyDao.insertAll(item)
    }
}
