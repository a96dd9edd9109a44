/*
 * Runs a prepared Room query against the dao's database and turns each result row into a
 * HistoryItem, returning them as an ArrayList in cursor order. Every kind maps rows the same way;
 * the kinds differ only in when the query is released. Kind 1 releases it as soon as call()
 * finishes, while the other kinds keep it until finalize. Column positions are looked up by name
 * on every call, and each branch closes its cursor in a finally block.
 */
package history.store;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;

import almetix.haze.rensator.util.HistoryDatabase_Impl;
import almetix.haze.rensator.util.HistoryType;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Implements Callable so the query can be handed to an executor for database work. call() returns
 * a raw ArrayList of HistoryItem.
 */
public final class HistoryQuery implements Callable {
    /**
     * Selects a branch in call() and decides in finalize whether the statement is released there.
     * Kinds 1, 2 and 3 have their own branches; any other value uses the default one.
     */
    public final int kind;
    public final HistoryDao dao;
    /**
     * For kind 1 it is released when call() ends; for kinds 0, 2, 3 and 4 it is released in
     * finalize.
     */
    public final RoomSQLiteQuery statement;

    public HistoryQuery(HistoryDao dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.statement = query;
    }

    @Override
    public final Object call() {
        switch (this.kind) {

            case 1: {
                HistoryDao dao = this.dao;
                RoomSQLiteQuery statement = this.statement;
                // Runs the prepared statement. The cursor it returns must be closed by the finally
                // below.
                Cursor cursor = ((HistoryDatabase_Impl) dao.database).query(statement);
                try {
                    // Looking columns up by name keeps the mapping independent of the SELECT's
                    // column order. A missing column throws IllegalArgumentException before any
                    // row is read.
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int specifiersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "descriptionSpecifiers");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
                    int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    // Presized to the row count. An empty result gives an empty list, never null.
                    ArrayList items = new ArrayList(cursor.getCount());
                    // The cursor starts before the first row, so the loop visits each row once and
                    // stops when moveToNext returns false.
                    while (cursor.moveToNext()) {
                        long timestamp = cursor.getLong(timestampIndex);
                        // The stored type string goes back through the dao; HistoryInsertAdapter
                        // writes it as one of six fixed names.
                        HistoryType type = HistoryDao.toHistoryType(dao, cursor.getString(typeIndex));
                        // SQL NULL is mapped to a Java null explicitly, rather than relying on
                        // what getString does for null columns.
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String specifiers = cursor.isNull(specifiersIndex) ? null : cursor.getString(specifiersIndex);
                        String data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        // Any non-zero value counts as favourite, matching the 1 or 0 written on
                        // insert.
                        boolean favorite = cursor.getInt(favoriteIndex) != 0;
                        int version = cursor.getInt(versionIndex);
                        // Each item is built entirely from the current row before moveToNext
                        // advances, since cursor values belong to the row the cursor is on.
                        items.add(new HistoryItem(timestamp, type, title, description, specifiers, data, favorite, version, cursor.getLong(idIndex)));
                    }
                    return items;
                } finally {
                    // The cursor is closed before the statement is released, and both steps run
                    // whether mapping succeeds or throws.
                    cursor.close();
                    // Only this branch gives the statement back in call(), which is why finalize
                    // skips kind 1.
                    statement.release();
                }
            }
            // Same mapping as kind 1, but the statement stays held after call() returns.
            case 2: {
                HistoryDao dao = this.dao;
                Cursor cursor = ((HistoryDatabase_Impl) dao.database).query(this.statement);
                try {
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int specifiersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "descriptionSpecifiers");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
                    int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    ArrayList items = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long timestamp = cursor.getLong(timestampIndex);
                        HistoryType type = HistoryDao.toHistoryType(dao, cursor.getString(typeIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String specifiers = cursor.isNull(specifiersIndex) ? null : cursor.getString(specifiersIndex);
                        String data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        boolean favorite = cursor.getInt(favoriteIndex) != 0;
                        int version = cursor.getInt(versionIndex);
                        items.add(new HistoryItem(timestamp, type, title, description, specifiers, data, favorite, version, cursor.getLong(idIndex)));
                    }
                    return items;
                } finally {
                    // Only the cursor is closed; the statement is left for finalize.
                    cursor.close();
                }
            }
            // Identical to kind 2, including leaving the statement for finalize.
            case 3: {
                HistoryDao dao = this.dao;
                Cursor cursor = ((HistoryDatabase_Impl) dao.database).query(this.statement);
                try {
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int specifiersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "descriptionSpecifiers");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
                    int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    ArrayList items = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long timestamp = cursor.getLong(timestampIndex);
                        HistoryType type = HistoryDao.toHistoryType(dao, cursor.getString(typeIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String specifiers = cursor.isNull(specifiersIndex) ? null : cursor.getString(specifiersIndex);
                        String data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        boolean favorite = cursor.getInt(favoriteIndex) != 0;
                        int version = cursor.getInt(versionIndex);
                        items.add(new HistoryItem(timestamp, type, title, description, specifiers, data, favorite, version, cursor.getLong(idIndex)));
                    }
                    return items;
                } finally {
                    cursor.close();
                }
            }
            // Reached for kinds 0 and 4 and for any value outside 1 to 3. Mapping and cursor
            // handling match the other branches.
            default: {
                HistoryDao dao = this.dao;
                Cursor cursor = ((HistoryDatabase_Impl) dao.database).query(this.statement);
                try {
                    int timestampIndex = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
                    int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int specifiersIndex = CursorUtil.getColumnIndexOrThrow(cursor, "descriptionSpecifiers");
                    int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
                    int favoriteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favorite");
                    int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    ArrayList items = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        long timestamp = cursor.getLong(timestampIndex);
                        HistoryType type = HistoryDao.toHistoryType(dao, cursor.getString(typeIndex));
                        String title = cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex);
                        String description = cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex);
                        String specifiers = cursor.isNull(specifiersIndex) ? null : cursor.getString(specifiersIndex);
                        String data = cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex);
                        boolean favorite = cursor.getInt(favoriteIndex) != 0;
                        int version = cursor.getInt(versionIndex);
                        items.add(new HistoryItem(timestamp, type, title, description, specifiers, data, favorite, version, cursor.getLong(idIndex)));
                    }
                    return items;
                } finally {
                    cursor.close();
                }
            }
        }
    }

    // Kind 1 releases its statement in call(); the others release it here.
    @Override
    public void finalize() throws Throwable {
        // Runs when the object is garbage collected, so a held statement is handed back at no
        // fixed time.
        switch (this.kind) {

            // Kinds 0, 2, 3 and 4 each release the statement that call() kept.
            case 0:
                this.statement.release();
                break;
            case 2:
                this.statement.release();
                break;
            case 3:
                this.statement.release();
                break;
            case 4:
                this.statement.release();
                break;
            // Kind 1 lands here, so its statement, already released in call(), is not released
            // twice. Any other kind also lands here.
            default:
                super.finalize();
                break;
        }
    }
}
