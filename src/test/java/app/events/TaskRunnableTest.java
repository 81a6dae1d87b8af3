/*
 * Checks the modes of TaskRunnable, each chosen by its constructor arguments and mostly by an int
 * code. The modes cover a saved-file dialog with media scan and share chooser, showing an overflow
 * popup, setting and unregistering lifecycle watchers, stopping an activity through the framework,
 * handing out results and dispatching listeners, and removing a list item. Each test builds its
 * own activity or objects under Robolectric, runs the task directly or on the main looper, then
 * inspects the resulting state, broadcasts or started intents.
 */
package app.events;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import androidx.fragment.app.KindSelector;
import app.compat.LifecycleCallbacks;
import app.dialog.AlertController;
import app.dialog.AlertDialog2;
import app.list.ListAdapter;
import app.list.ListHolder;
import app.list.ListItem;
import app.listeners.DialogClickListener;
import app.result.ResultCallback;
import app.shell.R;
import app.text.TextStore;
import menu.MenuModel;
import menu.MenuPresenterCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {

    @Test
    public void savedFileDialogBroadcastsAndOffersWorkingCancelAndOk() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        File file = new File(activity.getFilesDir(), "saved.png");
        // Posted through runOnUiThread and then flushed by idling the main looper, so the
        // broadcast and the dialog exist before the asserts.
        activity.runOnUiThread(new TaskRunnable(activity, file, 12));
        ShadowLooper.idleMainLooper();
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(file), broadcast.getData());
        // The broadcast carries the file URI and an empty action string.
        assertEquals("", broadcast.getAction());

        AlertDialog2 dialog = (AlertDialog2) ShadowDialog.getLatestDialog();
        AlertController c = dialog.alertController;
        assertEquals(activity.getText(R.string.b6), c.titleView.getText());
        assertEquals(String.format(activity.getString(R.string.ap), file), c.messageView.getText().toString());
        assertEquals(activity.getText(R.string.ai), c.negativeButton.getText());
        assertEquals(activity.getText(R.string.ak), c.positiveButton.getText());
        assertEquals(View.VISIBLE, c.negativeButton.getVisibility());
        // Back does not dismiss this dialog; only its buttons do.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        c.negativeButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Cancel must dismiss without asking the media scanner to scan anything.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());

        dialog.show();
        c.positiveButton.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(Set.of(file.getAbsolutePath()), ShadowMediaScannerConnection.getSavedPaths());
        // The OK button's message object is the listener that also receives the scan result, so
        // completing the scan by hand drives the share step.
        DialogClickListener ok = (DialogClickListener) c.positiveButtonMessage.obj;
        Uri scanned = Uri.parse("content://media/external/images/media/7");
        ok.onScanCompleted(file.getAbsolutePath(), scanned);
        // A finished scan starts a chooser that wraps a view intent for the scanned content URI.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(scanned, view.getData());
    }

    @Test
    public void overflowMenuShowsOnlyOverAnAnchorInAWindow() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        View anchor = new View(activity);
        activity.setContentView(anchor);
        ShadowLooper.idleMainLooper();
        List<MenuModel> changed = new ArrayList<>();
        MenuState state = new MenuState();
        state.menu = new MenuModel();
        state.menu.presenterCallback = new MenuPresenterCallback() {
            public boolean dispatchItem(MenuModel menu, android.view.MenuItem item) {
                return false;
            }

            public void notifyMenuChanged(MenuModel menu) {
                changed.add(menu);
            }
        };
        CheckedItemAdapter popup = new CheckedItemAdapter(activity, anchor);
        popup.items = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"a"});

        // A fresh View is never attached to a window, so this run must not show the popup, yet it
        // must still clear state.pending.
        state.anchorView = new View(activity);
        TaskRunnable detached = new TaskRunnable(state, 0, popup);
        state.pending = detached;
        detached.run();
        assertNull(state.shownMenu);
        assertNull(state.pending);

        // Once the anchor is the content view, which is in a window after idling, the popup shows
        // and becomes state.shownMenu.
        state.anchorView = anchor;
        new TaskRunnable(state, 0, popup).run();
        assertTrue(popup.isReady());
        assertSame(popup, state.shownMenu);
        // Over both runs notifyMenuChanged is called twice in total, each time with the state's
        // menu.
        assertEquals(List.of(state.menu, state.menu), changed);
    }

    @Test
    public void lifecycleWatchIsSetAndUnregistered() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        LifecycleCallbacks kept = new LifecycleCallbacks();
        LifecycleCallbacks dropped = new LifecycleCallbacks();
        for (LifecycleCallbacks callbacks : new LifecycleCallbacks[]{kept, dropped}) {
            app.registerActivityLifecycleCallbacks(callbacks);
            // Code 1 stores the activity as the callbacks' target.
            new TaskRunnable(controller.get(), 1, callbacks).run();
            assertSame(controller.get(), callbacks.target);
        }
        // Code 2 unregisters dropped from the application, so on destroy only kept hears the event
        // and clears its target, while dropped still holds the activity.
        new TaskRunnable(dropped, 2, app).run();
        controller.pause().stop().destroy();
        assertNull(kept.target);
        assertSame(controller.get(), dropped.target);
        // Unregisters kept so it does not stay attached to the application after the test.
        app.unregisterActivityLifecycleCallbacks(kept);
    }

    /**
     * Records whether onStop ran, so a test can tell a real stop from a call that did nothing.
     */
    public static class StopActivity extends Activity {
        boolean stopped;

        @Override
        protected void onStop() {
            super.onStop();
            stopped = true;
        }
    }

    @Test
    public void activityIsStoppedThroughTheFrameworkAndCallErrorsAreSwallowed() {
        StopActivity activity = Robolectric.buildActivity(StopActivity.class).setup().get();
        // Code 3 with arguments of the wrong types must neither throw nor stop the activity.
        new TaskRunnable(new Object(), 3, new Object()).run();
        assertFalse(activity.stopped);
        // mToken is read by reflection because the stop goes through the ActivityThread using the
        // activity's token.
        Object token = ReflectionHelpers.getField(activity, "mToken");
        new TaskRunnable(token, 3, ActivityThread.currentActivityThread()).run();
        assertTrue(activity.stopped);
    }

    @Test
    public void resultsAreHandedOutAndListedCallbacksAreDispatched() {
        List<Integer> delivered = new ArrayList<>();
        ResultCallback callback = result -> delivered.add(result.value);
        // The single-argument form hands out ten results, numbered 0 to 9 in order, and then
        // throws IllegalStateException.
        TaskRunnable pool = new TaskRunnable(callback);
        for (int i = 0; i < 10; i++) pool.run();
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), delivered);
        assertThrows(IllegalStateException.class, pool::run);

        delivered.clear();
        TextStore store = new TextStore(0);
        // Two entries of the same callback under the empty key each receive the value 7 that the
        // KindSelector carries.
        store.listeners.put("", new LinkedList<>(List.of(callback, callback)));
        new TaskRunnable(store, 4, new KindSelector(7)).run();
        assertEquals(List.of(7, 7), delivered);
        // A null value for code 4 is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new TaskRunnable(store, 4, null).run());
    }

    @Test
    public void listItemIsRemovedFromHolderAndAdapter() {
        ListItem kept = new ListItem(1, "a");
        ListItem removed = new ListItem(2, "b");
        ListAdapter adapter = new ListAdapter();
        adapter.items.add(kept);
        adapter.items.add(removed);
        ListHolder.Owner owner = new ListHolder.Owner();
        owner.adapter = adapter;
        ListHolder holder = new ListHolder(owner);
        holder.items.put(1, kept);
        holder.items.put(2, removed);
        // Code 5 removes the item from the adapter's list and from the holder's map under its key
        // 2.
        new TaskRunnable(holder, 5, removed).run();
        assertEquals(List.of(kept), adapter.items);
        assertEquals(List.of(1), new ArrayList<>(holder.items.keySet()));
    }
}
