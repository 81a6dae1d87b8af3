/*
 * Mutable holder; MenuRunnable closes the menu held in its next entry.
 */
package menu;

/** A menu a cascading popup is showing. */
public class MenuItemEntry {
    public MenuModel menu;
}
