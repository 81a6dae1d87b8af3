/*
 * Plain mutable data with public fields; the font is reached through its Uri.
 */
package fontfile;

import android.net.Uri;

/** One font file a content provider serves. */
public class FontFileEntry {
    public int weight;
    public boolean italic;
    public Uri uri;
}
