/*
 * Looks up two overloads of a hidden framework method once, when the class loads, and keeps them
 * in static fields for callers to invoke.
 */
package app.compat;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * The framework's stop-activity methods, looked up once by reflection (TaskRunnable kind 3):
 * {@link #dispatchMethod} takes (token, saveState, reason), {@link #fallbackMethod} (token, saveState);
 * a method the platform lacks stays null.
 */
public final class ReflectionCache {
    public static final Method dispatchMethod = find(IBinder.class, boolean.class, String.class);
    public static final Method fallbackMethod = find(IBinder.class, boolean.class);

    private static Method find(Class<?>... parameters) {
        try {
            Method method = Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", parameters);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
