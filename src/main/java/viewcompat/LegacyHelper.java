package viewcompat;

/** The window-insets helper for API levels below 29. */
public class LegacyHelper {
}
