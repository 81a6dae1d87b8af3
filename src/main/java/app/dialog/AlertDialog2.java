/*
 * Builds the alert's view in onCreate from the state an AlertController holds. It inflates the
 * controller's layout, hands the views it finds back to the controller, shows or hides each text,
 * the icon and the list, and wires both buttons to the controller's click dispatcher. The
 * controller exists from construction, so its fields have to be filled before the dialog is first
 * shown, when onCreate runs.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.shell.R;

/** The dialog a DialogBuilder creates: icon and title (or a custom title), message, list and buttons from its AlertController. */
public final class AlertDialog2 extends Dialog {
    public final AlertController alertController;

    public AlertDialog2(Context context, int theme) {
        super(context, resolveDialogTheme(context, theme));
        // getWindow is valid once super has run, so the controller can be built here.
        alertController = new AlertController(getContext(), this, getWindow());
    }

    /** A theme id with package bits is used as given; anything else means the app's dialog theme. */
    public static int resolveDialogTheme(Context context, int theme) {
        // A resource id carries its package in the top byte, and app ids such as 0x7f0e0001 have
        // 127 there, so they are kept. A theme of 0 gives 0 and falls back to the app's dialog
        // theme.
        return ((theme >>> 24) & 255) >= 1 ? theme : R.style.alert_dialog_theme;
    }

    /** What the controller asks for window features. */
    public AlertDialog2 getDelegate() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlertController controller = alertController;
        // Must come before the findViewById calls below, which would otherwise return null.
        setContentView(controller.dialogLayout);
        controller.titleView = findViewById(R.id.alert_title);
        controller.messageView = findViewById(R.id.alert_message);
        controller.positiveButton = findViewById(R.id.alert_positive);
        controller.negativeButton = findViewById(R.id.alert_negative);
        // With showTitle false the title view is hidden even when a title is set.
        showText(controller.titleView, controller.showTitle ? controller.title : null);
        showText(controller.messageView, controller.message);
        showText(controller.positiveButton, controller.positiveButtonText);
        showText(controller.negativeButton, controller.negativeButtonText);
        controller.iconView = findViewById(R.id.alert_icon);
        controller.iconView.setImageDrawable(controller.icon);
        // A null icon is allowed; its view is then removed from the layout.
        controller.iconView.setVisibility(controller.icon == null ? View.GONE : View.VISIBLE);
        // A custom title replaces everything in the title panel, including the icon and title
        // views filled just above.
        if (controller.customTitleView != null) {
            ViewGroup titlePanel = findViewById(R.id.alert_title_panel);
            titlePanel.removeAllViews();
            titlePanel.addView(controller.customTitleView);
        }
        controller.positiveButton.setOnClickListener(controller.clickDispatcher);
        controller.negativeButton.setOnClickListener(controller.clickDispatcher);
        ViewGroup listFrame = findViewById(R.id.alert_list);
        if (controller.listView != null) {
            controller.listView.setAdapter(controller.adapter);
            // -1 means nothing is checked, so no item is marked or scrolled to.
            if (controller.checkedItem > -1) {
                controller.listView.setItemChecked(controller.checkedItem, true);
                controller.listView.setSelection(controller.checkedItem);
            }
            listFrame.addView(controller.listView);
        } else {
            // Without a list, the frame is set to GONE so it takes no space.
            listFrame.setVisibility(View.GONE);
        }
    }

    private static void showText(TextView view, CharSequence text) {
        view.setText(text);
        // Null or empty text hides the view entirely, so a button with no text does not appear.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
