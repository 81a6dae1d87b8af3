// Stand-in for the obfuscated androidx.appcompat ActionMenuView this code was built against; the
// served androidx names its members differently, so it can't stand in. It is a LinearLayout with
// the two fields the code reads under their obfuscated names: E (the menu view holder) and v (the
// menu presenter callback).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.events.MenuViewHolder;
import menu.MenuPresenterCallback;

/**
 * Extends LinearLayout, where appcompat's ActionMenuView extends LinearLayoutCompat.
 */
public class ActionMenuView extends LinearLayout {

    public MenuViewHolder E;
    public MenuPresenterCallback v;

    public ActionMenuView(Context context) {
        super(context);
    }

    public ActionMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
