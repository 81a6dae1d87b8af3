/*
 * Pairs a map of items keyed by id with an owner whose adapter is set elsewhere. Because the map
 * and the adapter are separate, removing an item means updating both.
 */
package app.list;

import android.widget.Adapter;

import java.util.HashMap;

/** A list's items by id, and the owner whose adapter shows them (TaskRunnable kind 5 removes one from both). */
public final class ListHolder {
    public final Owner owner;
    public final HashMap<Integer, ListItem> items = new HashMap<>();

    public ListHolder(Owner owner) {
        this.owner = owner;
    }

    /** What shows the list. */
    public static final class Owner {
        public Adapter adapter;
    }
}
