/*
 * Keeps one mutable reference to the hosting bar, null until assigned.
 */
package app.events;

/** Hands an action menu view's item clicks to the bar that hosts it. */
public class MenuViewHost implements MenuViewHolder {
    public ViewHolderRef host;
}
