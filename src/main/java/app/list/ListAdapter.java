/*
 * Backs a list view with an ArrayList of ListItem, showing one TextView per row and using each
 * item's id as the row id.
 */
package app.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Shows a list's items, one text row each. */
public final class ListAdapter extends BaseAdapter {
    public final ArrayList<ListItem> items = new ArrayList<>();

    public void removeItem(ListItem item) {
        // remove uses equals, and ListItem keeps Object's, so only that very instance is removed;
        // an absent item leaves the list as it is but still triggers a refresh.
        items.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ListItem getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() - 1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is cast to TextView, which holds because this adapter only ever creates
        // TextViews.
        TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        view.setText(items.get(position).text);
        return view;
    }
}
