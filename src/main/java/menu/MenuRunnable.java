/*
 * Captures a hovered item, its menu and the menu showing beside it. run() only closes that
 * neighbour, with allMenusAreClosing false, so its callback isn't told that every menu is closing.
 * A null next makes run() do nothing.
 */
package menu;

import app.dialog.ObjectHolder;

/**
 * Runs when the pointer has rested on an item of a cascading menu: closes the menu that was
 * open beside that menu.
 */
public class MenuRunnable implements Runnable {
    public final ObjectHolder listener;
    public final MenuItemEntry next;
    public final MenuPosition item;
    public final MenuModel menu;

    public MenuRunnable(ObjectHolder listener, MenuItemEntry next, MenuPosition item, MenuModel menu) {
        this.listener = listener;
        this.next = next;
        this.item = item;
        this.menu = menu;
    }

    @Override
    public void run() {
        if (next != null) {
            next.menu.close(false);
        }
    }
}
