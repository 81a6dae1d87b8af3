// Stand-in for the obfuscated androidx.appcompat SearchView this code was built against; the served
// androidx names its members differently, so it can't stand in. It is a LinearLayout with the one
// field the code reads under its obfuscated name: O (the query field's focus listener).
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Appcompat's SearchView extends LinearLayoutCompat and inflates its layout; this class doesn't.
 */
public class SearchView extends LinearLayout {

    public View.OnFocusChangeListener O;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
