/*
 * Holds one connection's byte offsets; toContentValues writes index under the connectionIndex
 * column and the other fields under their own names.
 */
package model;

import android.content.ContentValues;

/** One connection of a download: its byte range and how far it has got, a row of connections. */
public class SettingsEntry {
    public int id;
    public int index;
    public long startOffset;
    public long currentOffset;
    public long endOffset;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("connectionIndex", index);
        values.put("startOffset", startOffset);
        values.put("currentOffset", currentOffset);
        values.put("endOffset", endOffset);
        return values;
    }
}
