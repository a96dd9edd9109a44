/*
 * Opens the local database at schema version 16, puts the connection in exclusive locking mode,
 * and runs schema migrations through n0_2. A new database migrates from version 0, and an upgrade
 * migrates from the stored old version. Each callback first makes sure onConfigure has run.
 */
package firestore.local;

import M0.n0_2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SchemaOpenHelper extends SQLiteOpenHelper {

    /**
     * Set by onConfigure; every other callback calls onConfigure itself only while this is still
     * false.
     */
    public boolean configured;

    public final m1.f_2 schema;

    public SchemaOpenHelper(Context context, m1.f_2 schema, String str) {
        // A stored version below 16 triggers onUpgrade, and one above 16 triggers onDowngrade.
        super(context, str, null, 16);
        this.schema = schema;
    }

    @Override
    public final void onConfigure(SQLiteDatabase sQLiteDatabase) {
        configured = true;
        sQLiteDatabase.rawQuery("PRAGMA locking_mode = EXCLUSIVE", new String[0]).close();
    }

    @Override
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        if (!configured) {
            onConfigure(sQLiteDatabase);
        }
        // runs the schema migrations starting from version 0
        new n0_2(24, sQLiteDatabase, schema).u(0);
    }

    @Override
    public final void onDowngrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        if (!configured) {
            onConfigure(sQLiteDatabase);
        }
    }

    @Override
    public final void onOpen(SQLiteDatabase sQLiteDatabase) {
        if (!configured) {
            onConfigure(sQLiteDatabase);
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        if (!configured) {
            onConfigure(sQLiteDatabase);
        }
        // runs the schema migrations starting from the old version
        new n0_2(24, sQLiteDatabase, schema).u(i);
    }
}
