/*
 * Plain mutable data with public fields and no behaviour.
 */
package font;

/** One font of a family that lives in the app's resources. */
public class FontEntry {
    public int weight;
    public boolean italic;
    public int resourceId;
    public String fileName;
}
