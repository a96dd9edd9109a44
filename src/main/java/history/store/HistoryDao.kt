/*
 * Data access for the history table: each read binds its arguments to an acquired RoomSQLiteQuery
 * and passes it to HistoryQuery together with a kind number for that query. One-shot reads and all
 * writes run on Dispatchers.IO. The observe methods return LiveData that the database's
 * invalidation tracker queries again whenever the history table changes.
 */
package history.store

import androidx.lifecycle.LiveData
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import almetix.haze.rensator.util.HistoryType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Queries of the history table, newest first. The row mapping is in [HistoryQuery], the writes in
 * [HistoryInsertAdapter], [HistoryBatchWriter] and [HistoryFavoriteUpdate].
 */
class HistoryDao {
    @JvmField var database: RoomDatabase? = null
    @JvmField var insertAdapter: HistoryInsertAdapter? = null
    /** Deletes a row by id. */
    @JvmField var statementPool: HistoryStatementPool? = null
    /** Sets the favourite flag of a row. */
    @JvmField var favoriteStatementPool: HistoryStatementPool? = null

    suspend fun getRecent(count: Int): List<HistoryItem> {
        // The 1 is the number of bind arguments; getRecent(10) binds 10 to the LIMIT placeholder
        // and yields at most ten rows, newest timestamp first.
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `history` ORDER BY `timestamp` DESC LIMIT ?", 1)
        query.bindLong(1, count.toLong())
        @Suppress("UNCHECKED_CAST")
        return withContext(Dispatchers.IO) { HistoryQuery(this@HistoryDao, query, 1).call() as List<HistoryItem> }
    }

    suspend fun insertAll(vararg items: HistoryItem) {
        // The spread copies the varargs into a new array; the trailing 0 here and the 1 in
        // deleteItems are the two modes of the same writer.
        withContext(Dispatchers.IO) { HistoryBatchWriter(this@HistoryDao, arrayOf(*items), 0).call() }
    }

    suspend fun deleteItems(vararg items: HistoryItem) {
        withContext(Dispatchers.IO) { HistoryBatchWriter(this@HistoryDao, arrayOf(*items), 1).call() }
    }

    suspend fun updateFavorite(favourite: Boolean, id: Long) {
        withContext(Dispatchers.IO) { HistoryFavoriteUpdate(this@HistoryDao, favourite, id).call() }
    }

    fun observeHistory(): LiveData<List<HistoryItem>> =
        observe(RoomSQLiteQuery.acquire("SELECT * FROM `history` ORDER BY `timestamp` DESC", 0), 0)

    fun observeHistoryByType(type: String): LiveData<List<HistoryItem>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `history` WHERE `type` = ? ORDER BY `timestamp` DESC", 1)
        query.bindString(1, type)
        return observe(query, 2)
    }

    fun observeFavorites(): LiveData<List<HistoryItem>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `history` WHERE `favorite` = ? ORDER BY `timestamp` DESC", 1)
        // Room stores the Boolean favourite column as an integer, so binding 1 selects the
        // favourite rows.
        query.bindLong(1, 1)
        return observe(query, 3)
    }

    fun observeFavoritesByType(type: String): LiveData<List<HistoryItem>> {
        val query = RoomSQLiteQuery.acquire("SELECT * FROM `history` WHERE `favorite` = ? AND `type` = ? ORDER BY `timestamp` DESC", 2)
        query.bindLong(1, 1)
        query.bindString(2, type)
        return observe(query, 4)
    }

    /**
     * The false runs the query outside a transaction, and the kind numbers 0 to 4 from the callers
     * tell HistoryQuery which query it holds; database is dereferenced with !!, so it must be set
     * before any observe method is called.
     */
    @Suppress("UNCHECKED_CAST")
    private fun observe(query: RoomSQLiteQuery, kind: Int): LiveData<List<HistoryItem>> =
        database!!.invalidationTracker.createLiveData(arrayOf("history"), false, HistoryQuery(this, query, kind)) as LiveData<List<HistoryItem>>

    companion object {
        /** The stored type name back to its constant; the reverse of HistoryInsertAdapter's mapping. */
        @JvmStatic
        fun toHistoryType(dao: HistoryDao, value: String): HistoryType = HistoryType.valueOf(value)
    }
}
