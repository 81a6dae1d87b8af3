/*
 * Locale.ENGLISH keeps numbers formatted the same whatever the device's locale.
 */
package support;

import java.util.Locale;

/** Fills a query template's format specifiers with its arguments. */
public final class QueryBuilder {
    public static String format(String query, Object[] args) {
        return String.format(Locale.ENGLISH, query, args);
    }
}
