/*
 * Holds the download database's holder together with two maps keyed by integer: one record per key
 * and a list of settings entries per key.
 */
package database;

import java.util.List;
import java.util.Map;

import app.dialog.ObjectHolder;
import model.DownloadRecord;
import model.SettingsEntry;

/** The maintainer of the download database held by an {@link ObjectHolder} (type 24). */
public class DatabaseMaintainer implements Maintainer {
    public final ObjectHolder database;
    public final Map<Integer, DownloadRecord> records;
    /**
     * Each key maps to a list, so several entries can belong to one key.
     */
    public final Map<Integer, List<SettingsEntry>> entries;

    public DatabaseMaintainer(ObjectHolder database, Map<Integer, DownloadRecord> records,
            Map<Integer, List<SettingsEntry>> entries) {
        // The maps are stored as given, so changes the caller makes later are seen here too.
        this.database = database;
        this.records = records;
        this.entries = entries;
    }
}
