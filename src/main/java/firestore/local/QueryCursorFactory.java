/*
 * Cursor factory that binds a stored argument array to each compiled query before wrapping it in a
 * SQLiteCursor, so arguments keep their Java types instead of being passed as strings.
 */
package firestore.local;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

public final class QueryCursorFactory implements SQLiteDatabase.CursorFactory {
    public final Object[] bindArgs;

    public QueryCursorFactory(Object[] objArr) {
        this.bindArgs = objArr;
    }

    @Override
    public final Cursor newCursor(SQLiteDatabase sQLiteDatabase, SQLiteCursorDriver sQLiteCursorDriver, String str, SQLiteQuery sQLiteQuery) {
        // SQLite parameter indexes start at 1, so bindArgs[0] fills ?1 and bindArgs[2] fills ?3.
        for (int i = 0; i < this.bindArgs.length; i++) DatabaseUtils.bindObjectToProgram(sQLiteQuery, i + 1, this.bindArgs[i]);
        return new SQLiteCursor(sQLiteCursorDriver, str, sQLiteQuery);
    }
}
