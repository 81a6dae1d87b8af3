/*
 * Only onActivityResumed and onActivityPaused act: the resumed activity becomes the front one and
 * the pause clears it. Between a pause and the next resume there is no front activity, so
 * DialogRequest.run ends the request as dismissed. The other callbacks do nothing.
 */
package dialogs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

/**
 * The dialogs' state: the activity now in front, which a DialogRequest shows over, and the
 * requests shown, by token. It learns the front activity as the application's lifecycle callbacks.
 */
public final class StateRegistry implements Application.ActivityLifecycleCallbacks {
    public Activity activity;
    public final HashMap<String, DialogRequest> requests = new HashMap<>();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Compared by identity, so a late pause of an older activity doesn't clear a newer one.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
