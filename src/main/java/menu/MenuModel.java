/*
 * A plain menu is its own root; close() tells closeCallback only when one is set, and otherwise
 * does nothing.
 */
package menu;

/** A menu. */
public class MenuModel {
    public MenuPresenterCallback presenterCallback;
    /** Told when this menu closes. */
    public MenuCallback closeCallback;

    public MenuModel getRootMenu() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        if (closeCallback != null) {
            closeCallback.onMenuVisibilityChanged(this, allMenusAreClosing);
        }
    }
}
