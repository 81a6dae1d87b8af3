/*
 * getRootMenu climbs the parent links to the top menu, so parent must be set before it is called.
 */
package menu;

/** A submenu: the item that opens it, in its parent menu. */
public class SubMenuModel extends MenuModel {
    public MenuModel parent;
    public MenuPosition item;

    @Override
    public MenuModel getRootMenu() {
        return parent.getRootMenu();
    }
}
