// Stand-in for the obfuscated androidx.appcompat AlertController's RecycleListView this code was
// built against; the served androidx names its members differently, so it can't stand in. The
// nested class is a top-level class named AlertController$RecycleListView, so that layouts
// inflate it by its binary name. It is a ListView, with the constructors a layout inflates.
package androidx.appcompat.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AlertController$RecycleListView extends ListView {

    public AlertController$RecycleListView(Context context) {
        super(context);
    }

    /**
     * Passes attrs only to ListView. Appcompat's class also reads its padding attributes here.
     */
    public AlertController$RecycleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
