/*
 * A holder of an int value and an untyped payload whose meaning depends on which constructor built
 * it. With the Context constructor, value is the resolved theme and payload is an AlertParams;
 * create() then copies those parameters into a new AlertDialog2 and its AlertController. The int
 * constructors store an int array, ButtonItem arrays, a ClickMode or a caller's array. setItem and
 * getFlagValue treat value as a bitmask of which slots of an int[] payload have been set. A method
 * whose cast does not match the stored payload throws ClassCastException.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListAdapter;

import android.widget.ListView;
import androidx.appcompat.app.AlertController$RecycleListView;

import app.shell.R;
import items.ButtonItem;
import modes.ClickMode;

public final class DialogBuilder {
    public int value;
    public Object payload;

    /**
     * Works only on a builder made with the Context constructor. A custom title view takes the
     * place of the title and icon. Title, icon and message are written to their views only if
     * those views already exist; otherwise they stay in controller fields.
     */
    public final AlertDialog2 create() {
        AlertDialog2 alertDialog2 = new AlertDialog2(((AlertParams) this.payload).context, this.value);
        AlertParams alertParams = (AlertParams) this.payload;
        AlertController alertController = alertDialog2.alertController;
        if (alertParams.customTitleView != null) {
            alertController.customTitleView = alertParams.customTitleView;
        } else {
            if (alertParams.title != null) {
                alertController.title = alertParams.title;
                if (alertController.titleView != null) {
                    alertController.titleView.setText(alertParams.title);
                }
            }
            if (alertParams.icon != null) {
                alertController.icon = alertParams.icon;
                alertController.iconId = 0;
                if (alertController.iconView != null) {
                    alertController.iconView.setVisibility(View.VISIBLE);
                    alertController.iconView.setImageDrawable(alertParams.icon);
                }
            }
        }
        if (alertParams.message != null) {
            alertController.message = alertParams.message;
            if (alertController.messageView != null) {
                alertController.messageView.setText(alertParams.message);
            }
        }
        // Only buttons with text are added, through setButton, so each gets a Message only when a
        // listener was given.
        if (alertParams.positiveButtonText != null) {
            alertController.setButton(DialogInterface.BUTTON_POSITIVE, alertParams.positiveButtonText, alertParams.positiveButtonListener);
        }
        if (alertParams.negativeButtonText != null) {
            alertController.setButton(DialogInterface.BUTTON_NEGATIVE, alertParams.negativeButtonText, alertParams.negativeButtonListener);
        }
        // A list is built when items or an adapter is given. A given adapter takes precedence over
        // items, and the item layout depends on singleChoice.
        if (!(alertParams.items == null && alertParams.adapter == null)) {
            AlertController$RecycleListView listView = (AlertController$RecycleListView) alertParams.inflater.inflate(alertController.listLayout, null);
            int itemLayout = alertParams.singleChoice ? alertController.singleChoiceItemLayout : alertController.listItemLayout;
            ListAdapter listAdapter = alertParams.adapter;
            if (listAdapter == null) {
                listAdapter = new CheckedItemAdapter(alertParams.context, itemLayout, alertParams.items);
            }
            alertController.adapter = listAdapter;
            // checkedItem is copied even when no item-click listener is set.
            alertController.checkedItem = alertParams.checkedItem;
            if (alertParams.onClickListener != null) {
                listView.setOnItemClickListener(new ItemClickListener(alertParams, 0, alertController));
            }
            if (alertParams.singleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            }
            alertController.listView = listView;
        }
        // The dialog is always cancelable, including by a touch outside it, and any dismiss
        // listener is cleared.
        alertDialog2.setCancelable(true);
        alertDialog2.setCanceledOnTouchOutside(true);
        alertDialog2.setOnCancelListener(alertParams.onCancelListener);
        alertDialog2.setOnDismissListener(null);
        DialogInterface.OnKeyListener onKeyListener = alertParams.onKeyListener;
        if (onKeyListener != null) {
            alertDialog2.setOnKeyListener(onKeyListener);
        }
        return alertDialog2;
    }

    public final int getFlagValue() {
        // Bit 7 (128) is set only by setItem(7, …). For example, setItem(7, 42) makes value |= 128
        // and stores 42, so this returns 42; without that bit it returns 65535.
        return (this.value & 128) != 0 ? ((int[]) this.payload)[7] : 65535;
    }

    public final void setItem(int index, int item) {
        int[] items = (int[]) this.payload;
        // An index at or past the array length is ignored, and value keeps no bit for it.
        if (index < items.length) {
            this.value = (1 << index) | this.value;
            items[index] = item;
        }
    }

    /**
     * The text goes into the positive-button slot, so create() adds it as BUTTON_POSITIVE and it
     * replaces any positive text set earlier.
     */
    public final void setCancelButton(DialogInterface.OnClickListener onClickListener) {
        ((AlertParams) this.payload).positiveButtonText = ((AlertParams) this.payload).context.getText(R.string.ak);
        ((AlertParams) this.payload).positiveButtonListener = onClickListener;
    }

    public DialogBuilder(int i) {
        // Code 6 gives a ten-slot int array for setItem and getFlagValue, with value left at 0.
        // Every other code stores ClickMode.NUMERIC.
        switch (i) {
            case 6:
                this.payload = new int[10];
                return;
            default:
                this.value = 0;
                this.payload = ClickMode.NUMERIC;
                return;
        }
    }

    public DialogBuilder(int i, ButtonItem buttonItem) {
        this.value = i;
        this.payload = new ButtonItem[]{buttonItem};
    }

    public DialogBuilder(int i, Object[] objArr) {
        this.value = i;
        this.payload = objArr;
    }

    public DialogBuilder(ButtonItem buttonItem, ButtonItem buttonItem2) {
        this.value = 62;
        this.payload = new ButtonItem[]{buttonItem, buttonItem2};
    }

    public DialogBuilder(Context context) {
        // The theme is resolved twice, the second time from the first result. The final wrapper
        // context goes into AlertParams, and the first result is kept in value and passed to
        // AlertDialog2 in create().
        int theme = AlertDialog2.resolveDialogTheme(context, 0);
        this.payload = new AlertParams(new ContextThemeWrapper(context, AlertDialog2.resolveDialogTheme(context, theme)));
        this.value = theme;
    }
}
