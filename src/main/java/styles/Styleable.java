package styles;

import app.shell.R;

/** The attribute sets the dialog library reads, by index. */
public final class Styleable {
    /**
     * The alert's attributes (the style the theme's R.attr.ae names): 0 the dialog layout,
     * 1 buttonIconDimen, 2 buttonPanelSideLayout, 3 listItemLayout, 4 listLayout,
     * 5 multiChoiceItemLayout, 6 showTitle, 7 singleChoiceItemLayout.
     */
    public static final int[] ALERT_DIALOG = R.styleable.alert_dialog;
}
