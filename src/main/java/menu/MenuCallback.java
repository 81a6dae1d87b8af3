/*
 * Implemented by whoever hosts a menu; MenuModel.close calls onMenuVisibilityChanged.
 */
package menu;

/** Told when a menu closes, and asked before a submenu opens. */
public interface MenuCallback {
    void onMenuVisibilityChanged(MenuModel menu, boolean allMenusAreClosing);

    boolean canCloseMenu(MenuModel menu);
}
