/*
 * Enum with a single constant, so NUMERIC is the only value.
 */
package modes;

/** How a DialogBuilder made with a plain kind treats clicks: by number. */
public enum ClickMode {
    NUMERIC
}
