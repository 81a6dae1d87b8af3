/*
 * Every lifecycle callback is a no-op except onActivityDestroyed, which clears target when the
 * destroyed activity is the one held. Other code reads target to tell whether the watched activity
 * is still alive; nothing in this class sets it.
 */
package app.compat;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle callbacks that watch one activity, {@link #target} (set on the main thread by
 * TaskRunnable kind 1, unregistered by kind 2); the watch ends when that activity is destroyed.
 */
public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public Object target;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Compared by identity, so a new instance of the same activity class leaves target alone.
        if (target == activity) {
            target = null;
        }
    }
}
