/*
 * Adapts an array of items to a list, putting each one into the android.R.id.text1 view of the
 * inflated row layout, which the given layout must contain.
 */
package app.dialog;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The alert's list of plain items, each shown in the layout's android.R.id.text1. */
public final class CheckedItemAdapter extends ArrayAdapter<CharSequence> {
    public CheckedItemAdapter(Context context, int resource, CharSequence[] items) {
        super(context, resource, android.R.id.text1, items);
    }
}
