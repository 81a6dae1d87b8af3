// Stand-in for the obfuscated androidx.core NestedScrollView this code was built against; the
// served androidx names its members differently, so it can't stand in. It is a ScrollView (a
// FrameLayout that scrolls its one child), with the constructors a layout inflates.
package androidx.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Unlike androidx's, it implements none of the androidx nested-scrolling interfaces.
 */
public class NestedScrollView extends ScrollView {

    public NestedScrollView(Context context) {
        super(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
