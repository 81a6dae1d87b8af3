/*
 * Implementations hand back the ContentInfo together with its clip, source and flags.
 */
package viewcompat;

import android.content.ClipData;
import android.view.ContentInfo;

/** Content received by a view (an {@link ContentInfo}): its clip, source and flags. */
public interface RecordStore {
    ContentInfo getContentInfo();

    ClipData getClip();

    int getSource();

    int getFlags();
}
