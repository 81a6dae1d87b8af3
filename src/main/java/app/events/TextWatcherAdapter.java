/*
 * All three TextWatcher methods have empty bodies, so attaching this watcher changes nothing about
 * the field's text. owner and kind are stored but are not read in this class.
 */
package app.events;

import android.text.Editable;
import android.text.TextWatcher;

/** A TextWatcher that does nothing, for the address field. */
public final class TextWatcherAdapter implements TextWatcher {
    public final Object owner;
    public final int kind;

    public TextWatcherAdapter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
