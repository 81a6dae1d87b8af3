/*
 * Holds the state of one alert dialog: title, message, icon, list adapter, checked item, the views
 * they go into, and a text, Message and icon for each of the three buttons. The constructor reads
 * the dialog's layout resource ids from the theme once and keeps them in final fields. setButton
 * turns a click listener into a Message from the shared MessageHandler, which later calls the
 * listener back with the dialog. resolvePanel chooses between a custom panel and a default panel,
 * and updateScrollIndicators shows scroll hints.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import app.shell.R;
import styles.Styleable;

public final class AlertController {
    public ListAdapter adapter;
    public CharSequence title;
    public CharSequence message;
    public AlertController$RecycleListView listView;
    public Button positiveButton;
    public CharSequence positiveButtonText;
    public Message positiveButtonMessage;
    public Drawable positiveButtonIcon;
    public Button negativeButton;
    public CharSequence negativeButtonText;
    public Message negativeButtonMessage;
    public Drawable negativeButtonIcon;
    public Button neutralButton;
    public CharSequence neutralButtonText;
    public Message neutralButtonMessage;
    public Drawable neutralButtonIcon;
    public NestedScrollView scrollView;
    public Drawable icon;
    public ImageView iconView;
    public TextView titleView;
    public TextView messageView;
    public View customTitleView;
    /**
     * Zero means no icon resource is set; DialogBuilder.create sets it back to 0 whenever it
     * supplies a drawable icon.
     */
    public int iconId = 0;
    /**
     * -1 means no list item is checked until DialogBuilder.create copies a value from AlertParams.
     */
    public int checkedItem = -1;
    public final ClickDispatcher clickDispatcher = new ClickDispatcher(0, this);
    public final Context context;
    public final AlertDialog2 dialog;
    public final Window window;
    /**
     * Created from the dialog in the constructor, so button Messages reach that dialog through a
     * weak reference (MessageHandler type 0).
     */
    public final MessageHandler handler;
    public final int dialogLayout;
    public final int listLayout;
    public final int singleChoiceItemLayout;
    public final int listItemLayout;
    public final boolean showTitle;
    public final int buttonIconSize;

    /**
     * Each indicator shows only while the content can still scroll that way (-1 is up, 1 is down).
     * INVISIBLE keeps the indicator's layout space, and a null indicator is skipped.
     */
    public static void updateScrollIndicators(View content, View topIndicator, View bottomIndicator) {
        if (topIndicator != null) {
            topIndicator.setVisibility(content.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
        }
        if (bottomIndicator != null) {
            bottomIndicator.setVisibility(content.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public AlertController(Context context, AlertDialog2 dialog, Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;
        this.handler = new MessageHandler(dialog);
        // Reads with default style attribute R.attr.ae and no default style resource. Each missing
        // layout id falls back to 0, and showTitle falls back to true.
        TypedArray attributes = context.obtainStyledAttributes(null, Styleable.ALERT_DIALOG, R.attr.ae, 0);
        this.dialogLayout = attributes.getResourceId(R.styleable.alert_dialog_android_layout, 0);
        attributes.getResourceId(R.styleable.alert_dialog_buttonPanelSideLayout, 0);
        this.listLayout = attributes.getResourceId(R.styleable.alert_dialog_listLayout, 0);
        attributes.getResourceId(R.styleable.alert_dialog_multiChoiceItemLayout, 0);
        this.singleChoiceItemLayout = attributes.getResourceId(R.styleable.alert_dialog_singleChoiceItemLayout, 0);
        this.listItemLayout = attributes.getResourceId(R.styleable.alert_dialog_listItemLayout, 0);
        this.showTitle = attributes.getBoolean(R.styleable.alert_dialog_showTitle, true);
        this.buttonIconSize = attributes.getDimensionPixelSize(R.styleable.alert_dialog_buttonIconDimen, 0);
        // Must come after the last read, because a recycled TypedArray must not be used again.
        attributes.recycle();
        // Turns off the framework title bar, so the window shows no title above dialogLayout.
        dialog.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * A custom panel wins: the default panel is removed from its parent so only one of them is
     * shown. A ViewStub is inflated in place and the inflated view is returned. If both are null
     * the result is null, and a view that is not a ViewGroup throws ClassCastException.
     */
    public static ViewGroup resolvePanel(View customPanel, View defaultPanel) {
        if (customPanel == null) {
            if (defaultPanel instanceof ViewStub) {
                defaultPanel = ((ViewStub) defaultPanel).inflate();
            }
            return (ViewGroup) defaultPanel;
        }
        if (defaultPanel != null) {
            ViewParent parent = defaultPanel.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(defaultPanel);
            }
        }
        if (customPanel instanceof ViewStub) {
            customPanel = ((ViewStub) customPanel).inflate();
        }
        return (ViewGroup) customPanel;
    }

    public final void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener onClickListener) {
        // The Message carries whichButton as what and the listener as obj, which is what
        // MessageHandler type 0 expects. A null listener leaves the button with no Message, so a
        // click runs no callback.
        Message message = onClickListener != null ? this.handler.obtainMessage(whichButton, onClickListener) : null;
        switch (whichButton) {
            case DialogInterface.BUTTON_NEUTRAL:
                this.neutralButtonText = text;
                this.neutralButtonMessage = message;
                this.neutralButtonIcon = null;
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                this.negativeButtonText = text;
                this.negativeButtonMessage = message;
                this.negativeButtonIcon = null;
                return;
            case DialogInterface.BUTTON_POSITIVE:
                this.positiveButtonText = text;
                this.positiveButtonMessage = message;
                this.positiveButtonIcon = null;
                return;
            // Only BUTTON_NEUTRAL, BUTTON_NEGATIVE and BUTTON_POSITIVE (-3, -2, -1) are accepted.
            // Any other value throws.
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }
}
