/*
 * Sets the favourite flag of one history row, chosen by id, inside its own transaction and returns
 * Unit.INSTANCE.
 */
package history.store;

import androidx.sqlite.db.SupportSQLiteStatement;

import almetix.haze.rensator.util.HistoryDatabase_Impl;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class HistoryFavoriteUpdate implements Callable {
    public final boolean favourite;
    public final HistoryDao dao;
    public final long id;

    public HistoryFavoriteUpdate(HistoryDao dao, boolean favourite, long id) {
        this.dao = dao;
        this.favourite = favourite;
        this.id = id;
    }

    @Override
    public final Object call() {
        HistoryDao dao = this.dao;
        HistoryDatabase_Impl historyDatabase_Impl = (HistoryDatabase_Impl) dao.database;
        HistoryStatementPool historyStatementPool = dao.favoriteStatementPool;
        SupportSQLiteStatement sharedStatement = historyStatementPool.acquire();
        // Parameter 1 takes the flag as 1 or 0 and parameter 2 the row id. Binding happens before
        // the transaction begins.
        sharedStatement.bindLong(1, this.favourite ? 1L : 0L);
        sharedStatement.bindLong(2, this.id);
        // The outer finally hands the borrowed statement back even when beginning or ending the
        // transaction throws, and it runs after endTransaction.
        try {
            historyDatabase_Impl.beginTransaction();
            try {
                sharedStatement.executeUpdateDelete();
                historyDatabase_Impl.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                historyDatabase_Impl.endTransaction();
            }
        } finally {
            historyStatementPool.release(sharedStatement);
        }
    }
}
