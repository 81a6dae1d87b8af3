/*
 * Holds only a single shared instance, DEFAULT; the class keeps no state.
 */
package factory;

/** The factory that makes nothing. */
public final class EmptyFactory {
    public static final EmptyFactory DEFAULT = new EmptyFactory();
}
