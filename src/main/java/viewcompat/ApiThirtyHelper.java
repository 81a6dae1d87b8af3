package viewcompat;

/** The window-insets helper for API 30 and up. */
public class ApiThirtyHelper extends ApiTwentyNineHelper {
}
