/*
 * Writes an array of HistoryItem rows through the dao in one transaction, inserting when kind is 0
 * and deleting by id for every other kind, then returns Unit.INSTANCE. Both paths borrow one
 * statement, rebind and execute it for each item, and hand it back in a finally block. They mark
 * the transaction successful only after every item has run, so a failure part way rolls back the
 * whole batch.
 */
package history.store;

import androidx.sqlite.db.SupportSQLiteStatement;

import almetix.haze.rensator.util.HistoryDatabase_Impl;

import kotlin.Unit;

import java.util.concurrent.Callable;

public final class HistoryBatchWriter implements Callable {
    public final HistoryItem[] items;
    /**
     * 0 selects insertion; any other value selects deletion.
     */
    public final int kind;
    public final HistoryDao dao;

    public HistoryBatchWriter(HistoryDao dao, HistoryItem[] items, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.items = items;
    }

    @Override
    public final Object call() {
        switch (this.kind) {

            default: {
                // Deletes the given items by id.
                HistoryDao dao = this.dao;
                HistoryDatabase_Impl database = (HistoryDatabase_Impl) dao.database;
                database.beginTransaction();
                try {
                    HistoryStatementPool statementPool = dao.statementPool;
                    HistoryItem[] items = this.items;
                    // Null check. A missing pool throws here, and the outer finally still ends the
                    // transaction.
                    statementPool.getClass();
                    SupportSQLiteStatement statement = statementPool.acquire();
                    try {
                        for (HistoryItem historyItem : items) {
                            // Only parameter 1 is bound, and it is overwritten on each pass, so
                            // the same statement serves every id.
                            statement.bindLong(1, historyItem.id);
                            statement.executeUpdateDelete();
                        }
                    } finally {
                        statementPool.release(statement);
                    }
                    // Reached only after every delete has run. An empty array commits with no
                    // changes.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
            case 0: {
                // Inserts the given items.
                HistoryDao dao = this.dao;
                HistoryDatabase_Impl database = (HistoryDatabase_Impl) dao.database;
                database.beginTransaction();
                try {
                    HistoryInsertAdapter historyInsertAdapter = dao.insertAdapter;
                    HistoryItem[] items = this.items;
                    historyInsertAdapter.getClass();
                    SupportSQLiteStatement statement = historyInsertAdapter.acquire();
                    try {
                        for (HistoryItem historyItem : items) {
                            historyInsertAdapter.bind(statement, historyItem);
                            statement.executeInsert();
                        }
                    } finally {
                        historyInsertAdapter.release(statement);
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
