/*
 * Interface only: the storage operations on download records and their connection entries, most of
 * them keyed by the download id.
 */
package support;

import java.util.ArrayList;

import model.DownloadRecord;
import model.SettingsEntry;

/** Reads and writes the download records and their connection entries. */
public interface ContentDao {
    DownloadRecord findById(int id);

    /**
     * Returns a raw ArrayList, so callers must cast its elements themselves.
     */
    ArrayList loadEntries(int id);

    void executeForId(int id);

    void insertRecord(SettingsEntry entry);

    void updateTimestamps(int id, int index, long time);

    void updateValue(int id, int newValue);

    void saveRecord(DownloadRecord record);

    /**
     * Only remove reports a result; the other writes return nothing, so callers can't see whether
     * they changed anything.
     */
    boolean remove(int id);

    void clear();

    void saveLog(int id, String text, long first, long second, int count);

    void saveEntry(int id, long total, String first, String second);

    void saveDuration(int id, long duration);

    void recordError(int id, long time, Exception error);

    void saveFailure(int id, Exception error);

    void removeById(int id);

    void updateTimestamp(int id, long time);
}
