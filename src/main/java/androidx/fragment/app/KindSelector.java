/*
 * Wraps one immutable int so it can be passed where an object is expected.
 */
package androidx.fragment.app;

/** A kind selector: {@link #kind} says which kind of thing the code it is handed to works on. */
public final class KindSelector {
    public final int kind;

    public KindSelector(int kind) {
        this.kind = kind;
    }
}
