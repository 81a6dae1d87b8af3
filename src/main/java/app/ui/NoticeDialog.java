/*
 * Shows a styled, fixed-width notice with a message, optional HTML text and cancel and confirm
 * buttons, plus a static helper that raises a plain error alert. Callers fill the public text and
 * listener fields before the first show, because onCreate reads them once to build the view. The
 * one-argument constructor makes the dialog closable only through its buttons, while the
 * two-argument one also lets back and outside touches close it. Setup failures are reported
 * through showErrorAlert instead of being thrown.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.shell.R;

public final class NoticeDialog extends Dialog {

    /**
     * Pixel width and height for the content view; the constructors replace them with the
     * dimension resource and -2, and a failure partway keeps whatever was set so far.
     */
    public int width = 0;
    public int height = 300;

    public CharSequence message = null;
    public String messageHtml = null;

    public String confirmText = null;
    public String cancelText = null;

    public DialogInterface.OnClickListener cancelListener = null;
    public DialogInterface.OnClickListener confirmListener = null;

    public final Context context;

    /**
     * Builds and shows a one-button error alert; with a null context nothing is shown.
     */
    public static void showErrorAlert(Context context, String message) {
        if (context == null) {
            return;
        }

        Dialog alert = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.error_title))
                .setMessage(message)
                .setIcon(R.drawable.error_icon)
                .setPositiveButton(context.getString(R.string.ok), new ConfirmClickListener())
                .create();

        Window window = alert.getWindow();
        // An activity's own window shows the alert; only another context needs a system window.
        if (!(context instanceof Activity)) {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        // Unlike the notice itself, this alert closes on a touch outside it.
        alert.setCanceledOnTouchOutside(true);
        alert.show();
    }

    public NoticeDialog(Context context) {
        super(context, R.style.notice_dialog);
        this.context = context;
        try {
            context.getResources();
            Window window = getWindow();
            width = context.getResources().getDimensionPixelSize(R.dimen.notice_dialog_width);
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the content while
            // the width stays fixed.
            height = -2;
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = width;
            attrs.height = height;
            window.setAttributes(attrs);
            // Neither outside touches nor back close this dialog; only the buttons' listeners can.
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        } catch (Exception e) {
            showErrorAlert(context, e.getLocalizedMessage());
        }
    }

    public NoticeDialog(Context context, int mode) {
        super(context, R.style.notice_dialog);
        this.context = context;
        try {
            context.getResources();
            Window window = getWindow();
            width = context.getResources().getDimensionPixelSize(R.dimen.notice_dialog_width);
            height = -2;
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = width;
            attrs.height = height;
            window.setAttributes(attrs);
            // This variant can also be closed by back or a touch outside.
            setCanceledOnTouchOutside(true);
            setCancelable(true);
        } catch (Exception e) {
            showErrorAlert(context, e.getLocalizedMessage());
        }
    }

    @Override
    public final void dismiss() {
        // Exceptions from the base dismiss, such as when the window is already detached, are
        // dropped so a late close does not crash.
        try {
            super.dismiss();
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Runs on the first show, so changes to the text and listener fields after that are not
        // reflected.
        View v = View.inflate(context, R.layout.notice_dialog, null);
        TextView cancelBtn = v.findViewById(R.id.notice_cancel);
        TextView tv = v.findViewById(R.id.notice_message);
        TextView confirmBtn = v.findViewById(R.id.notice_confirm);
        TextView tvHtml = v.findViewById(R.id.notice_html);
        if (messageHtml != null) {
            tvHtml.setText(Html.fromHtml(messageHtml));
        }
        // A null message leaves the plain text view empty; the HTML view is only filled when
        // messageHtml is set.
        tv.setText(message);
        // 0 and 1 tell DialogButtonListener which button was pressed.
        cancelBtn.setOnClickListener(new DialogButtonListener(this, 0));
        confirmBtn.setOnClickListener(new DialogButtonListener(this, 1));
        cancelBtn.setText(cancelText);
        confirmBtn.setText(confirmText);
        addContentView(v, new ViewGroup.LayoutParams(width, height));
    }

    @Override
    public final void show() {
        // The context must be an Activity here or the cast throws; a finishing or destroyed
        // activity has no usable window, so showing is skipped there instead of failing.
        Activity activity = (Activity) context;
        if (activity != null) {
            if (activity.isFinishing()) {
                return;
            }
            if (activity.isDestroyed()) {
                return;
            }
        }
        super.show();
    }
}
