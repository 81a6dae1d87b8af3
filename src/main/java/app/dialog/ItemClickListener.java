/*
 * Handles item clicks on the alert's list, passing the item's position, not its id, to the
 * listener.
 */
package app.dialog;

import android.view.View;
import android.widget.AdapterView;

/** A click on an alert's list item: tells the params' listener the position, then dismisses the dialog unless it is a single-choice list. */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertParams params;
    // 0: a plain or single-choice list (the only kind)
    public final int kind;
    public final AlertController controller;

    public ItemClickListener(AlertParams params, int kind, AlertController controller) {
        this.params = params;
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // onClickListener must be set; a null one throws here, before the dialog is dismissed.
        params.onClickListener.onClick(controller.dialog, position);
        // A single-choice list stays open after a pick; other lists close on the first click.
        if (!params.singleChoice) {
            controller.dialog.dismiss();
        }
    }
}
