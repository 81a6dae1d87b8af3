/*
 * Interface a MenuModel keeps in presenterCallback for item dispatch and change notices.
 */
package menu;

import android.view.MenuItem;

/** Told when a menu's item is chosen and when the menu changes. */
public interface MenuPresenterCallback {
    boolean dispatchItem(MenuModel menu, MenuItem item);

    void notifyMenuChanged(MenuModel menu);
}
