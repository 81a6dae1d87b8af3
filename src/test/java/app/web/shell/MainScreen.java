/*
 * Base class for the main-screen tests. start() sets the engine flag, builds MainActivity through
 * its lifecycle, records it and runs the main looper for 20 ms so work posted during startup has
 * run. The static helpers reach into Robolectric shadows to find the rendering WebView and the JS
 * bridge, and to fake a browser app and all-files access. AppConfig's flags are static and shared
 * by every test, so undo() runs after each test: it unregisters every started activity from the
 * default EventBus and puts the flags back.
 */
package app.web.shell;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;

import static org.robolectric.Shadows.shadowOf;

/** Starts MainActivity on the chosen engine for the main screen's tests, and undoes what they set. */
public abstract class MainScreen {
    /**
     * Holds every activity start() built, so undo() can unregister each one from the default
     * EventBus.
     */
    private final List<MainActivity> started = new ArrayList<>();

    protected MainActivity start(boolean x5) {
        // Set before setup(), which runs create, start and resume, so any read of the flag during
        // them sees the chosen engine.
        AppConfig.useX5 = x5;
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        started.add(controller.get());
        // Robolectric's main looper runs posted messages only when it is idled, so startup work
        // that is posted or delayed by up to 20 ms is done before the activity is returned.
        idle(20);
        return controller.get();
    }

    protected static void idle(long millis) {
        // Moves the main looper's clock forward by millis and runs every task that falls due
        // within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The system WebView that renders the page, on either engine. */
    protected static WebView page(MainActivity activity) {
        // On X5, x5WebView is set and its getView() yields the WebView underneath. Otherwise the
        // activity's systemWebView is the page.
        return activity.x5WebView != null ? (WebView) activity.x5WebView.getView() : activity.systemWebView;
    }

    /** The JS bridge the page's engine registered, found without its (hidden) name. */
    protected static Object bridge(MainActivity activity) {
        // ShadowWebView keeps every addJavascriptInterface call in a private map from name to
        // object. Reading that map by reflection finds the object without knowing its name.
        java.util.Map<String, Object> registered = org.robolectric.util.ReflectionHelpers.getField(shadowOf(page(activity)), "javascriptInterfaces");
        // Takes the first registered object, so this assumes exactly one interface. With none
        // registered, next() throws NoSuchElementException.
        return registered.values().iterator().next();
    }

    /** Lets an app answer the browser intent that MainActivity.launchBrowser builds. */
    protected static void installBrowser() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "browser";
        info.activityInfo.name = "browser.Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = "browser";
        info.nonLocalizedLabel = "browser";
        // The entry answers an intent with no data whose action and category are both hidden().
        // Until it is added, the shadow package manager resolves no app for that intent.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(hidden(), null).addCategory(hidden()), info);
    }

    /** Grants or refuses the all-files storage access that checkStoragePermission asks for (the device's storage is made first). */
    protected static void allFilesAccess(boolean allowed) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // Creates an external storage directory, so the app has a place to write files.
        org.robolectric.shadows.ShadowEnvironment.addExternalDir("storage");
        // The mode is set for this app's own uid and package. A refusal is MODE_IGNORED, not an
        // error mode.
        shadowOf(app.getSystemService(android.app.AppOpsManager.class)).setMode(android.app.AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), allowed ? android.app.AppOpsManager.MODE_ALLOWED : android.app.AppOpsManager.MODE_IGNORED);
    }

    /** What the code's blank hidden strings give at run time. */
    protected static String hidden() {
        // Runs the empty string through the same two decoding calls the app uses, so tests can
        // compare against whatever they yield instead of a literal.
        return Base64StringDecoder.decodeBase64Value(MainActivity.decodeText(""));
    }

    @org.junit.After
    public void undo() {
        // Without this, the process-wide default bus keeps a reference to every activity from
        // earlier tests and keeps delivering events to it.
        for (MainActivity activity : started) EventBus.getDefault().unregister(activity);
        // Resets every flag a test here may change to the values these tests treat as the
        // baseline.
        AppConfig.useX5 = false;
        AppConfig.deferStartUrl = false;
        AppConfig.noticeEnabled = false;
        AppConfig.pullToRefresh = false;
        AppConfig.showExitDialog = false;
        AppConfig.downloadEnabled = true;
        AppConfig.requestStorage = false;
        AppConfig.storageUrl = "";
        AppConfig.permissionFlags = "true,false,false,false";
    }
}
