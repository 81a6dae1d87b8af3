/*
 * show() registers the request in the shared map and posts run() on the main looper. run() reads
 * the front activity only at that moment, builds the dialog through DialogBuilder and routes the
 * dialog's dismissal back to onDismiss. onDismiss unregisters the request and forwards to the
 * caller's listener.
 */
package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import app.dialog.AlertParams;
import app.dialog.DialogBuilder;

/**
 * A dialog to show over the activity in front: its text as title, the message (if any) below it.
 * show() registers it under its token in StateHolder.current (dismissing one shown under the same
 * token) and shows it after delay milliseconds; dismissing it unregisters it and calls onDismiss.
 */
public final class DialogRequest implements Runnable, DialogInterface.OnDismissListener {
    private final String text;
    /**
     * Any string, or null, which HashMap accepts as a key, so requests without a token replace
     * each other.
     */
    public String token;
    public boolean allowTouchOutside;
    public CharSequence message;
    public long delay;
    public final Layout layout = new Layout();
    public DialogInterface.OnDismissListener onDismiss;
    public boolean shown;
    /**
     * Null until run() has built it.
     */
    private Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DialogRequest(String text) {
        this.text = text;
    }

    public void show() {
        shown = true;
        // Registering before dismissing the old request means the old request's onDismiss finds
        // this one under the token and leaves the entry alone.
        DialogRequest previous = StateHolder.current.requests.put(token, this);
        if (previous != null) {
            previous.dismiss();
        }
        handler.postDelayed(this, delay);
    }

    public void dismiss() {
        // Before run() has built the dialog, this only cancels the pending post: onDismiss isn't
        // called and the map entry stays.
        handler.removeCallbacks(this);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void run() {
        Activity activity = StateHolder.current.activity;
        if (activity == null) {
            // nothing in front to show over: the request ends as if dismissed
            onDismiss(null);
            return;
        }
        DialogBuilder builder = new DialogBuilder(activity);
        AlertParams params = (AlertParams) builder.payload;
        params.title = text;
        params.message = message;
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(allowTouchOutside);
        dialog.setOnDismissListener(this);
        dialog.show();
        // Width is in dp and is scaled by density, so 300 at density 2.0 gives 600 px; the height
        // stays WRAP_CONTENT.
        if (layout.frame.width > 0) {
            float density = activity.getResources().getDisplayMetrics().density;
            dialog.getWindow().setLayout((int) (layout.frame.width * density), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Removes the entry only if it is still this request, so a replacement shown under the
        // same token stays registered.
        if (StateHolder.current.requests.get(token) == this) {
            StateHolder.current.requests.remove(token);
        }
        if (onDismiss != null) {
            onDismiss.onDismiss(dialogInterface);
        }
    }

    /** The dialog's layout. */
    public static final class Layout {
        public final Frame frame = new Frame();
    }

    /** The dialog's frame: its width in dp (0 keeps the theme's). */
    public static final class Frame {
        public int width;
    }
}
