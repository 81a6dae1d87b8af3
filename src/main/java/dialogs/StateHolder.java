/*
 * clear() dismisses from a copy of the requests, since a dismissal can remove its own entry, and
 * then empties the map.
 */
package dialogs;

import java.util.ArrayList;

/** Holds the dialogs' state. */
public final class StateHolder {
    public static StateRegistry current = new StateRegistry();

    /** Dismisses every dialog request shown. */
    public static void clear() {
        for (DialogRequest request : new ArrayList<>(current.requests.values())) {
            request.dismiss();
        }
        current.requests.clear();
    }
}
