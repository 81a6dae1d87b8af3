/*
 * One static Hashtable shared by the whole process; Hashtable synchronizes each call, and the raw
 * type accepts any keys and values.
 */
package app.text;

import java.util.Hashtable;

/** Values the start screen keeps for the running app. */
public final class CacheStore {
    public static Hashtable table = new Hashtable();
}
