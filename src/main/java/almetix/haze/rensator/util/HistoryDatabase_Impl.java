/*
 * Room database implementation for a single history table. It creates the invalidation tracker and
 * the SQLite open helper, reports that there are no auto-migrations, and builds the HistoryDao
 * lazily. The dao holds this database, an insert adapter and two statement pools, and is shared by
 * all callers. When the open delegate reports that the database is open, onDatabaseOpened stores
 * the handle and starts change tracking.
 */
package almetix.haze.rensator.util;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import delegates.HistoryOpenDelegate;

import history.store.HistoryDao;
import history.store.HistoryInsertAdapter;
import history.store.HistoryStatementPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HistoryDatabase_Impl extends HistoryDatabase {

    /**
     * Volatile, so the unlocked read in historyDao sees a fully built instance once another thread
     * has stored it.
     */
    public volatile HistoryDao dao;

    @Override
    public final InvalidationTracker createInvalidationTracker() {

        // Both maps are empty, so the tracker has no shadow tables or views and watches only the
        // history table.
        HashMap hashMap = new HashMap(0);

        HashMap hashMap2 = new HashMap(0);

        return new InvalidationTracker(this, hashMap, hashMap2, "history");
    }

    @Override
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {

        // The open delegate is built around this database and wrapped by RoomOpenHelper, which
        // becomes the callback of the helper configured below.
        RoomOpenHelper transferCallback = new RoomOpenHelper(config, new HistoryOpenDelegate(this), "971ae7e5d82dabf7d8060c7812571bde", "f13b6018cf8ce477b29729400040cacd");

        Context appContext = config.context;
        Intrinsics.checkNotNullParameter(appContext, "context");
        
        SupportSQLiteOpenHelper.Configuration helperConfig = new SupportSQLiteOpenHelper.Configuration(appContext, config.name, transferCallback, false, false);
        
        // The helper itself comes from the configuration's factory; this method only supplies the
        // context, database name and callback.
        return config.sqliteOpenHelperFactory.create(helperConfig);
    }

    @Override
    public final List getAutoMigrations(Map autoSpecMap) {
        // There are no auto-migrations: the list is empty whatever spec map is passed, and no
        // specs are required below.
        return new ArrayList();
    }

    @Override
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public final Map getRequiredTypeConverters() {

        HashMap convenienceMap = new HashMap();

        // HistoryDao is registered with an empty converter list, meaning it needs no type
        // converters.
        convenienceMap.put(HistoryDao.class, Collections.emptyList());

        return convenienceMap;
    }

    @Override
    public final HistoryDao historyDao() {

        HistoryDao result;

        // The fast path returns the stored dao without locking. The second check inside the lock
        // stops two threads from each building a dao, so every caller gets the same instance.
        if (this.dao != null) {
            result = this.dao;
        } else {

            synchronized (this) {

                if (this.dao == null) {
                    HistoryDao historyDao = new HistoryDao();
                    historyDao.database = this;
                    historyDao.insertAdapter = new HistoryInsertAdapter(historyDao, this);
                    historyDao.statementPool = new HistoryStatementPool(this, 0);
                    historyDao.favoriteStatementPool = new HistoryStatementPool(this, 1);
                    // The dao is published only after all its fields are set, so a reader never
                    // sees a partly built instance.
                    this.dao = historyDao;
                }
                
                result = this.dao;
            }
        }

        return result;
    }

    @Override
    public final void clearAllTables() {
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        // Deletes the rows of the history table and leaves its schema in place.
        db.execSQL("DELETE FROM `history`");
    }

    /** Called by the open delegate once the database is open: keeps it and starts change tracking. */
    public final void onDatabaseOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
