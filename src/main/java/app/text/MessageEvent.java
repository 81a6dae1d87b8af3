/*
 * Immutable pair of an int code and optional data; the one-argument constructor leaves data null.
 */
package app.text;

/** An event posted on EventBus: what happened, and its data. */
public final class MessageEvent {
    public final int what;
    public final Object data;

    public MessageEvent(int what) {
        this(what, null);
    }

    public MessageEvent(int what, Object data) {
        this.what = what;
        this.data = data;
    }
}
