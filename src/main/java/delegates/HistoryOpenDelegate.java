/*
 * Supplies Room's open helper with the history schema at version 1. It creates the single history
 * table on a fresh database, drops it when Room asks for all tables to be removed, and on every
 * open hands the database to HistoryDatabase_Impl.
 */
package delegates;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;

import almetix.haze.rensator.util.HistoryDatabase_Impl;

/**
 * Creates, drops and opens the history table for the hand-written Room database implementation.
 * The columns are the ones HistoryInsertAdapter writes and HistoryQuery reads.
 */
public final class HistoryOpenDelegate extends RoomOpenHelper.Delegate {
    private final HistoryDatabase_Impl database;

    public HistoryOpenDelegate(HistoryDatabase_Impl database) {
        // Passes 1 as the schema version, which RoomOpenHelper compares with the version stored in
        // the database file to decide between create, open and migrate.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // id is declared last but is the AUTOINCREMENT primary key, so inserts leave it out and
        // SQLite assigns a number that is never reused after deletes; description and
        // descriptionSpecifiers are the only nullable columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`timestamp` INTEGER NOT NULL, `type` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT, `descriptionSpecifiers` TEXT, `data` TEXT NOT NULL, `favorite` INTEGER NOT NULL, `version` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `history`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Lets the invalidation tracker watch the table, so observed queries refresh on writes.
        database.onDatabaseOpened(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
