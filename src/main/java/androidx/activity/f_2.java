package androidx.activity;

/** Null check. */
public final class f_2 {
    public static void f(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }
}
