/*
 * Plain mutable holder with no behaviour, so whoever opens or closes the popup must keep shownMenu
 * and pending up to date.
 */
package app.events;

import android.view.View;

import menu.MenuCallback;
import menu.MenuModel;

/** The overflow menu of a bar: the menu, who hears of it, its anchor, its popup. */
public class MenuState {
    public MenuModel menu;
    public MenuCallback callback;
    public View anchorView;
    /** The popup showing the menu. */
    public CheckedItemAdapter shownMenu;
    /** The task posted to open the popup, until it has run. */
    public TaskRunnable pending;
}
