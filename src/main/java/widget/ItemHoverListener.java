package widget;

import android.view.MenuItem;

import menu.MenuModel;
import menu.MenuPosition;

/** Told when the pointer enters or leaves an item of a cascading menu. */
public interface ItemHoverListener {
    /** The pointer is over an item: show its submenu after a short delay. */
    void scheduleShow(MenuModel menu, MenuPosition item);

    /** The pointer has left an item: drop what was scheduled for its menu. */
    void cancelPending(MenuModel menu, MenuItem item);
}
