package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** A popup showing a menu with its submenus beside it. */
public class CascadingPopup {
    /** Runs the delayed submenu changes, each tagged with its menu. */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** The menus showing, the root first. */
    public final List<MenuItemEntry> showingMenus = new ArrayList<>();
}
