/*
 * Plain mutable holder of its FontEntry array, which is null until set.
 */
package font;

/** A font family from resources: its fonts. */
public class FontFamily {
    public FontEntry[] entries;
}
