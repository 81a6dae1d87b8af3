/*
 * Mutable static shared by all callers, 100 until something saves another value.
 */
package state;

/** The pages' text zoom, in percent, as last saved. */
public final class ZoomState {
    public static int textZoom = 100;
}
