/*
 * Mutable static shared by all callers; starts at 0 until changed.
 */
package options;

/** The web settings' image loading mode (0: images load). */
public final class WebOptions {
    public static int mode = 0;
}
