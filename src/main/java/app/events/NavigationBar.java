/*
 * Holds, as plain mutable fields, the view, title, window callback and readiness flag that firing
 * the home item reads.
 */
package app.events;

import android.view.View;
import android.view.Window;

/** A bar whose navigation click fires its home item (MultiActionClickListener kind 1). */
public final class NavigationBar {
    public View view;
    // the home item's title
    public CharSequence title;
    // the window callback the home item goes to
    public Window.Callback windowCallback;
    // whether the window's menu is ready to take items
    public boolean menuPrepared;
}
