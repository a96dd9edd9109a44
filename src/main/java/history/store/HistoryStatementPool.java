/*
 * Room shared statement for the history table whose SQL depends on kind: 0 gives the delete-by-id
 * statement, and any other kind gives the favourite update, whose first placeholder is the flag
 * and whose second is the id.
 */
package history.store;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * Shared statements of the history table: kind 0 deletes a row by id, kind 1 sets a row's
 * favourite flag.
 */
public final class HistoryStatementPool extends SharedSQLiteStatement {
    public final int kind;

    public HistoryStatementPool(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public String createQuery() {
        if (kind == 0) {
            return "DELETE FROM `history` WHERE `id` = ?";
        }
        return "UPDATE `history` SET `favorite` = ? WHERE `id` = ?";
    }
}
