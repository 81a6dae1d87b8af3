package viewcompat;

/** The window-insets helper for API 29. */
public class ApiTwentyNineHelper extends LegacyHelper {
}
