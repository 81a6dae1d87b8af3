/*
 * Immutable pair of an id and display text; equality is by instance, since equals is not
 * overridden.
 */
package app.list;

/** One row of a list: its id and its text. */
public final class ListItem {
    public final int id;
    public final CharSequence text;

    public ListItem(int id, CharSequence text) {
        this.id = id;
        this.text = text;
    }
}
