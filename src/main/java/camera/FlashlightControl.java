/*
 * Looks up the platform's hidden hardware service and its torch method once, when the class loads,
 * and offers a call helper that turns any failed reflective call into null.
 */
package camera;

import android.os.IBinder;

import java.lang.reflect.Method;

/**
 * Switches the torch through the platform's hidden hardware service, found by reflection.
 * Where the platform has no such service, service and setFlashMethod stay null.
 */
public final class FlashlightControl {
    public static final Object service;
    public static final Method setFlashMethod;

    static {
        // Locals collect the results, so the final fields are assigned exactly once, after every
        // lookup has been tried.
        Object hardware = null;
        Method setFlash = null;
        try {
            Object binder = Class.forName("android.os.ServiceManager")
                    .getMethod("getService", String.class).invoke(null, "hardware");
            // A missing service, or a null from asInterface, leaves both results null without
            // throwing.
            if (binder != null) {
                hardware = Class.forName("android.os.IHardwareService$Stub")
                        .getMethod("asInterface", IBinder.class).invoke(null, binder);
                if (hardware != null) {
                    setFlash = hardware.getClass().getMethod("setFlashlightEnabled", boolean.class);
                }
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // Any failure partway, such as a missing class or method, clears both, so callers
            // never get the service without the method.
            hardware = null;
            setFlash = null;
        }
        service = hardware;
        setFlashMethod = setFlash;
    }

    private FlashlightControl() {
    }

    /** Calls the method on the target with the arguments; answers null if the call fails. */
    public static Object invoke(Object target, Object method, Object[] args) {
        try {
            // The method must be a java.lang.reflect.Method; any other object throws
            // ClassCastException, which is caught, so the answer is null.
            return ((Method) method).invoke(target, args);
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A void method also gives null on success, so null alone does not show that the call
            // failed.
            return null;
        }
    }
}
