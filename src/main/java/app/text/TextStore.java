/*
 * Keeps a fixed pool of numbered results that next() hands out one at a time, and lets a list of
 * callbacks each receive a fresh result.
 */
package app.text;

import androidx.fragment.app.KindSelector;

import java.util.HashMap;
import java.util.LinkedList;

import app.result.Result;
import app.result.ResultCallback;

/**
 * A pool of results handed out in turn (next() gives null once all are taken), and the callbacks
 * waiting for results, listed by name.
 */
public final class TextStore {
    public final HashMap<String, LinkedList<ResultCallback>> listeners = new HashMap<>();
    private final Result[] results;
    /**
     * Count of results handed out so far; it only grows, between 0 and results.length.
     */
    private int taken;

    public TextStore(int size) {
        results = new Result[size];
        for (int i = 0; i < size; i++) {
            results[i] = new Result(i);
        }
    }

    /**
     * With size 3, calls return results 0, 1 and 2 and then null from then on; with size 0 the
     * first call already gives null.
     */
    public synchronized Result next() {
        return taken < results.length ? results[taken++] : null;
    }

    /** Hands each callback in the list a result carrying the selector's kind. */
    public static void dispatch(LinkedList<ResultCallback> list, KindSelector selector) {
        // Each callback gets its own new Result built from the selector's kind, not one of the
        // pooled results.
        for (ResultCallback callback : list) {
            callback.deliver(new Result(selector.kind));
        }
    }
}
