/*
 * Immutable holder for the three values of committed input-method content, with nothing derived
 * from them.
 */
package androidx.activity.result;

import android.content.ClipDescription;
import android.net.Uri;

/** Content committed by an input method, before API 25: its URI, description and link. */
public final class LegacyInputContent {
    public final Uri contentUri;
    public final ClipDescription description;
    public final Uri linkUri;

    public LegacyInputContent(Uri contentUri, ClipDescription description, Uri linkUri) {
        this.contentUri = contentUri;
        this.description = description;
        this.linkUri = linkUri;
    }
}
