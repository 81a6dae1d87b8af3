package app.events;

import android.view.View;
import android.view.Window;

/** A bar whose navigation click fires its home item (MultiActionClickListener kind 1). */
public final class b4 {
    // the bar's view
    public View a;
    // the bar's title, the home item's title
    public CharSequence h;
    // the window callback the home item goes to
    public Window.Callback k;
    // whether the window's menu is ready to take items
    public boolean l;
}
