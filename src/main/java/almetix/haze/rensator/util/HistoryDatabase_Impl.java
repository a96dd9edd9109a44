package almetix.haze.rensator.util;

import N0.DatabaseConfiguration;
import N0.InvalidationTracker;
import N0.RoomOpenHelper;
import N0.h_2;

import R0.SupportSQLiteOpenHelper;

import U6.Intrinsics;

import android.content.Context;

import delegates.HistoryOpenDelegate;

import history.store.HistoryDao;
import history.store.HistoryInsertAdapter;
import history.store.HistoryStatementPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of the history database, with one observed table named history and no
 * auto-migrations.
 */
public final class HistoryDatabase_Impl extends HistoryDatabase {

    public volatile HistoryDao dao;

    @Override
    public final InvalidationTracker d() {

        HashMap hashMap = new HashMap(0);

        HashMap hashMap2 = new HashMap(0);

        return new InvalidationTracker(this, hashMap, hashMap2, "history");
    }

    @Override
    public final SupportSQLiteOpenHelper e(DatabaseConfiguration config) {

        // The two hashes identify the schema; Room compares them with the stored database to
        // detect schema changes.
        RoomOpenHelper transferCallback = new RoomOpenHelper(config, new HistoryOpenDelegate(this), "971ae7e5d82dabf7d8060c7812571bde", "f13b6018cf8ce477b29729400040cacd");

        Context appContext = config.a;
        Intrinsics.f(appContext, "context");
        
        h_2 helperConfig = new h_2(appContext, config.b, transferCallback, false);
        
        // The helper factory from the configuration builds the actual SQLite helper.
        return config.c.a(helperConfig);
    }

    @Override
    public final List f(LinkedHashMap autoSpecMap) {
        return new ArrayList();
    }

    @Override
    public final Set h() {
        return new HashSet();
    }

    @Override
    public final Map i() {

        HashMap convenienceMap = new HashMap();

        convenienceMap.put(HistoryDao.class, Collections.emptyList());

        return convenienceMap;
    }

    @Override
    public final HistoryDao historyDao() {

        HistoryDao result;

        // Double-checked locking on a volatile field: the common path skips the lock, and the
        // check inside it makes sure only one DAO is ever created.
        if (this.dao != null) {
            result = this.dao;
        } else {

            synchronized (this) {

                if (this.dao == null) {
                    HistoryDao historyDao = new HistoryDao();
                    historyDao.database = this;
                    historyDao.insertAdapter = new HistoryInsertAdapter(historyDao, this);
                    historyDao.primaryStatement = new HistoryStatementPool(this, 0);
                    historyDao.secondaryStatement = new HistoryStatementPool(this, 1);
                    this.dao = historyDao;
                }
                
                result = this.dao;
            }
        }

        return result;
    }
}
