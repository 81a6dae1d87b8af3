/*
 * Checks two kinds of MultiActionClickListener under Robolectric: one copies an EditText's text to
 * the clipboard and shows a toast, and the others run a task or send a home menu item through a
 * NavigationBar's window callback once its menu is prepared.
 */
package app.events;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class MultiActionClickListenerTest {

    @Test
    public void copyPutsTheFieldTextOnTheClipboard() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EditText field = new EditText(activity);
        field.setText("copied text");
        new MultiActionClickListener(activity, field).onClick(field);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(ShadowToast.getLatestToast());

        // Empty text is still copied and replaces the previous clip with an empty string.
        field.setText("");
        new MultiActionClickListener(activity, field).onClick(field);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void taskRunsAndHomeItemFiresOnlyWhenTheWindowMenuIsReady() {
        List<String> done = new ArrayList<>();
        View view = new View(Robolectric.setupActivity(Activity.class));
        // This constructor runs the given task on click; the clicked view is just a plain View.
        new MultiActionClickListener(null, (tasks.Task) () -> done.add("task"), 0).onClick(view);
        assertEquals(List.of("task"), done);

        List<MenuItem> fired = new ArrayList<>();
        NavigationBar bar = new NavigationBar();
        bar.view = view;
        bar.title = "Title";
        // A dynamic proxy records options-panel item selections and answers true to every boolean
        // method, so each call reports as handled.
        bar.windowCallback = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{Window.Callback.class}, (proxy, method, args) -> {
            if (method.getName().equals("onMenuItemSelected") && (int) args[0] == Window.FEATURE_OPTIONS_PANEL) fired.add((MenuItem) args[1]);
            return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
        });
        MultiActionClickListener home = new MultiActionClickListener(bar);
        home.onClick(view);
        // While menuPrepared is false a click sends nothing to the window callback.
        assertEquals(0, fired.size());
        bar.menuPrepared = true;
        home.onClick(view);
        home.onClick(view);
        assertEquals(2, fired.size());
        // Repeated clicks reuse one MenuItem, which carries the home id and the bar's title.
        assertSame(fired.get(0), fired.get(1));
        assertEquals(android.R.id.home, fired.get(0).getItemId());
        assertEquals("Title", fired.get(0).getTitle());
    }
}
