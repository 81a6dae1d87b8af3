package app.compat;

import android.os.IBinder;

import java.lang.reflect.Method;

import app.events.TaskRunnable;
import app.web.shell.Base64StringDecoder;

/**
 * The framework's stop-activity methods, looked up once by reflection (TaskRunnable kind 3):
 * {@link #dispatchMethod} takes (token, boolean, reason), {@link #fallbackMethod} (token, boolean).
 * The class and method names are hidden strings; a name that decodes to nothing finds nothing and
 * the method stays null.
 */
public final class ReflectionCache {
    public static final Method dispatchMethod = find(true);
    public static final Method fallbackMethod = find(false);

    private static Method find(boolean withReason) {
        try {
            Class<?> owner = Class.forName(Base64StringDecoder.decodeBase64Value(TaskRunnable.decodeBase64("")));
            String name = Base64StringDecoder.decodeBase64Value(TaskRunnable.decodeBase64(""));
            Method method = withReason ? owner.getDeclaredMethod(name, IBinder.class, boolean.class, String.class)
                    : owner.getDeclaredMethod(name, IBinder.class, boolean.class);
            method.setAccessible(true);
            return method;
        } catch (Throwable t) {
            return null;
        }
    }
}
