/*
 * Formats with Locale.ENGLISH so numbers look the same on every device, then logs at debug level.
 */
package logging;

import android.util.Log;

import java.util.Locale;

/** Debug log, tagged with the caller's class. */
public final class Logger {
    public static void log(Object caller, String message, Object[] args) {
        Log.d(caller.getClass().getSimpleName(), String.format(Locale.ENGLISH, message, args));
    }
}
