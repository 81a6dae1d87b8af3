/*
 * The Application subclass: on start it stores itself, a main-thread handler and the main thread's
 * id in static fields, then sets up the asset manager, the config and the activity lifecycle
 * callbacks.
 */
package app.web.shell;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.CustomAssetManager;

import app.config.AppConfig;
import dialogs.StateHolder;

/**
 * The application: keeps the main thread's handler and id, the instance, and the flags the web
 * pages and full-screen video set.
 */
public class CoreApplication extends Application {
    public static CoreApplication instance;
    public static Handler mainHandler;
    public static int mainThreadId;
    // set by the pages' getSource, and while a video is full screen
    public static boolean enabled;
    public static boolean loaded;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static fields are set before the setup calls below, so those calls and their callers
        // can already use them.
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // onCreate runs on the main thread, so myTid here gives the main thread's id.
        mainThreadId = android.os.Process.myTid();
        CustomAssetManager.setContext(this);
        AppConfig.prepare(this);
        // StateHolder.current must already exist at this point, because the framework is given
        // this object.
        registerActivityLifecycleCallbacks(StateHolder.current);
    }
}
