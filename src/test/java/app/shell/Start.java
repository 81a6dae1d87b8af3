/*
 * Launches one activity of the app under Robolectric with native graphics and lets its main looper
 * run. It then prints the visible view tree with ids, texts and WebView URLs, and reports any
 * showing dialog and the latest toast. Finally it draws the decor view at 1080 by 1920 and saves
 * it as a PNG. The activity named by the activity system property is used, or the package's
 * launcher entry when that property is empty.
 */
package app.shell;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command, not a test (surefire leaves it out): hosts the app as Android would and
 * prints what the screen shows, and writes target/start-<Activity>.png.
 * mvn -q test -Dtest=Start [-Dactivity=FlashActivity]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // An empty or absent property means the launcher activity of app.shell is started.
        String name = System.getProperty("activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("app.shell");
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
            // The first launcher activity found by the query is taken.
            intent.setComponent(new ComponentName("app.shell", found.get(0).activityInfo.name));
        } else {
            // The name is tried as given and then under two package prefixes; the first class that
            // loads is used.
            String[] names = {name, "app.web.shell." + name, "gip7.rpar.zllb.flash.activity." + name};
            Class<?> type = null;
            for (String candidate : names) {
                try {
                    type = Class.forName(candidate);
                    break;
                } catch (ClassNotFoundException ignored) {
                }
            }
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        System.out.println("starting " + intent.getComponent().getClassName());
        Activity activity;
        try {
            // setup drives create, start and resume; any failure there is printed and the run ends
            // without failing the test.
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        } catch (Exception e) {
            System.out.println("the start stopped: " + e);
            return;
        }
        // Runs queued and delayed main-looper work up to 4 seconds ahead, so posted and timed
        // tasks have run before printing.
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
        View root = activity.getWindow().getDecorView();
        print(root, "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog on top:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        if (ShadowToast.getLatestToast() != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // An exact 1080 by 1920 measure and layout gives the views real sizes before drawing into
        // a bitmap of the same size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative, so the PNG is written to the process's working directory.
        File png = new File("start-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png);
    }

    private static void print(View view, String indent) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // An id missing from the resources throws, and the line is then printed without an
                // id.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (Exception ignored) {
            }
        }
        // Only non-empty texts are appended, in quotes.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) line.append(" \"").append(((TextView) view).getText()).append('"');
        if (view instanceof WebView) line.append(" url=").append(shadowOf((WebView) view).getLastLoadedUrl());
        System.out.println(line);
        if (view instanceof ViewGroup) {
            // Each level of children is printed two spaces deeper than its parent.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
