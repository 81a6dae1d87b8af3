/*
 * Callback for a download session's progress and cancellation, which also makes a Maintainer.
 */
package database;

/** What a download session tells its database, and the database's maintainer. */
public interface SessionCallback {
    void onProgress(int id);

    void onCancel(int id);

    Maintainer createMaintainer();
}
