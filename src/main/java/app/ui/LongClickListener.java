package app.ui;

import android.view.View;

/** Takes a long press on the page (kind 0 X5, 1 system) so that no text selection starts. */
public final class LongClickListener implements View.OnLongClickListener {
    /**
     * Held only for the caller; the handler ignores it.
     */
    public final int kind;

    public LongClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the view runs no default long-press handling
        // of its own.
        return true;
    }
}
