/*
 * Gives Room the insert statement for the history table and binds one HistoryItem onto it.
 * HistoryBatchWriter borrows the statement and calls bind once per item.
 */
package history.store;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import almetix.haze.rensator.util.HistoryDatabase_Impl;
import almetix.haze.rensator.util.HistoryType;

public final class HistoryInsertAdapter extends EntityInsertionAdapter {
    public final HistoryDao dao;

    public HistoryInsertAdapter(HistoryDao dao, HistoryDatabase_Impl database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public final String createQuery() {
        // Placeholders follow the column list, so bind must use the same order. nullif turns an id
        // of 0 into NULL, and OR ABORT makes a constraint clash fail the statement.
        return "INSERT OR ABORT INTO `history` (`timestamp`,`type`,`title`,`description`,`descriptionSpecifiers`,`data`,`favorite`,`version`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
    }

    @Override
    public final void bind(SupportSQLiteStatement statement, Object obj) {
        HistoryItem historyItem = (HistoryItem) obj;
        statement.bindLong(1, historyItem.timestamp);
        this.dao.getClass();
        HistoryType type = historyItem.type;
        String str;
        // Types are stored by ordinal as fixed strings, so reordering HistoryType constants
        // changes what is written. Ordinal 0 becomes SIMPLIFY and 3 becomes T_TABLE, and any
        // ordinal above 5 throws.
        int ordinal = type.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                str = "K_MAP";
            } else if (ordinal == 2) {
                str = "CIRCUIT_GEN";
            } else if (ordinal == 3) {
                str = "T_TABLE";
            } else if (ordinal == 4) {
                str = "SOP_POS";
            } else {
                if (ordinal != 5) {
                    throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + type);
                }
                str = "UNKNOWN";
            }
        } else {
            str = "SIMPLIFY";
        }
        statement.bindString(2, str);
        String title = historyItem.title;
        // Nullable text columns get an explicit NULL when the field is null.
        if (title == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, title);
        }
        String description = historyItem.description;
        if (description == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, description);
        }
        String specifiers = historyItem.descriptionSpecifiers;
        if (specifiers == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, specifiers);
        }
        String data = historyItem.data;
        if (data == null) {
            statement.bindNull(6);
        } else {
            statement.bindString(6, data);
        }
        // Stored as 1 or 0. HistoryQuery reads any non-zero value back as true.
        statement.bindLong(7, historyItem.favourite ? 1L : 0L);
        statement.bindLong(8, historyItem.version);
        statement.bindLong(9, historyItem.id);
    }
}
