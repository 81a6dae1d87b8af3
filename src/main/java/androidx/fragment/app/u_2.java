package androidx.fragment.app;

/** A kind selector: {@link #a} says which kind of thing the code it is handed to works on. */
public final class u_2 {
    public final int a;

    public u_2(int a) {
        this.a = a;
    }
}
