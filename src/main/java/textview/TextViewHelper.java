/*
 * Holds a single TextView reference, fixed at construction.
 */
package textview;

import android.widget.TextView;

/** Holds the TextView an {@code ObjectHolder} (type 17) works on. */
public class TextViewHelper {
    public final TextView view;

    public TextViewHelper(TextView view) {
        this.view = view;
    }
}
