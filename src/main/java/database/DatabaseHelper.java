/*
 * Creates the download database at version 1, with a table of downloads and a table of each
 * download's connections and byte offsets.
 */
package database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The download database: one row per download, and its connections' byte ranges. */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Passing a null cursor factory makes queries use the default cursor.
        super(context, "downloads.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets creation run over tables that already exist without failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS downloads (id INTEGER PRIMARY KEY, url TEXT, path TEXT,"
                + " pathAsDirectory INTEGER, status INTEGER, sofar INTEGER, total INTEGER, errMsg TEXT,"
                + " etag TEXT, filename TEXT, connectionCount INTEGER)");
        // The composite key allows one row per connection index within a download, so writing the
        // same pair twice breaks the key.
        db.execSQL("CREATE TABLE IF NOT EXISTS connections (id INTEGER, connectionIndex INTEGER,"
                + " startOffset INTEGER, currentOffset INTEGER, endOffset INTEGER,"
                + " PRIMARY KEY (id, connectionIndex))");
    }

    /**
     * Nothing is migrated, so raising the version number keeps the old tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only schema
    }
}
