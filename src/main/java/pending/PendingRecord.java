/*
 * Immutable pair of an int kind and an Object value, both fixed at construction.
 */
package pending;

/** A placeholder record: its kind, and the value it will hold (none yet). */
public class PendingRecord {
    public final int type;
    public final Object value;

    public PendingRecord(int type, Object value) {
        this.type = type;
        this.value = value;
    }
}
