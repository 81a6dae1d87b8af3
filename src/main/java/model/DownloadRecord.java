/*
 * Mutable row of a download: public fields, plus status, soFar and total behind setters. Those
 * three have no getters here and reach the database only through toContentValues. That method
 * copies every field under its column name, so renaming a column means changing it here.
 */
package model;

import android.content.ContentValues;

/** One download, as a row of the downloads table. */
public class DownloadRecord {
    public int id;
    public String url;
    public String path;
    public boolean pathAsDirectory;
    public String errorMessage;
    public String eTag;
    public String filename;
    public int connectionCount;
    private byte status;
    private long soFar;
    private long total;

    public void setStatus(byte status) {
        this.status = status;
    }

    public void setSoFar(long soFar) {
        this.soFar = soFar;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("url", url);
        values.put("path", path);
        // The boolean goes in as 1 or 0.
        values.put("pathAsDirectory", pathAsDirectory ? 1 : 0);
        values.put("status", status);
        values.put("sofar", soFar);
        values.put("total", total);
        values.put("errMsg", errorMessage);
        values.put("etag", eTag);
        values.put("filename", filename);
        values.put("connectionCount", connectionCount);
        return values;
    }
}
