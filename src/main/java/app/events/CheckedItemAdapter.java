/*
 * Wraps a ListPopupWindow anchored to one view. items has to be set before load, which attaches it
 * as the popup's adapter and shows the popup.
 */
package app.events;

import android.content.Context;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/** The overflow menu's popup: a list of {@link #items} dropped down from an anchor view. */
public class CheckedItemAdapter {
    public final ListPopupWindow popup;
    public ListAdapter items;

    public CheckedItemAdapter(Context context, View anchor) {
        popup = new ListPopupWindow(context);
        popup.setAnchorView(anchor);
    }

    /** Whether the popup is showing. */
    public boolean isReady() {
        // Reports only whether the popup is showing, not whether items are set.
        return popup.isShowing();
    }

    /** Shows the items, at the given offsets from the anchor if {@code useOffsets}. */
    public void load(int xOffset, int yOffset, boolean useOffsets, boolean showTitle) {
        // The adapter is set again on each call, so a new items value takes effect on the next
        // show.
        popup.setAdapter(items);
        // Without useOffsets, offsets set by an earlier call stay in effect.
        if (useOffsets) {
            popup.setHorizontalOffset(xOffset);
            popup.setVerticalOffset(yOffset);
        }
        popup.show();
    }
}
