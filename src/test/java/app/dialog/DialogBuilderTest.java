/*
 * Robolectric tests for dialogs built by DialogBuilder and shown as AlertDialog2. Each test fills
 * AlertParams through the builder's payload, shows the dialog and checks the views its
 * AlertController made. Button clicks and list choices reach listeners only after the main looper
 * runs, so the tests idle it with ShadowLooper before checking outcomes. The first test goes
 * through MainActivity's menu dialog and its upload callback; the rest build dialogs directly over
 * a bare Activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.shell.R;
import app.web.shell.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {
    /**
     * Set only by the MainActivity test; tearDown reads it to unregister that activity.
     */
    private ActivityController<MainActivity> main;

    @After
    public void tearDown() {
        // EventBus.getDefault() is a process-wide singleton, so the activity is taken off it after
        // any test that built one.
        if (main != null) EventBus.getDefault().unregister(main.get());
    }

    @Test
    public void menuDialogShowsItemsAndItemClickReachesListener() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        List<Object> answers = new ArrayList<>();
        // Each answer the dialog gives is recorded, so the count shows how often the callback
        // fired.
        activity.platformUploadCallback = answers::add;
        activity.showMenuDialog();
        // Lets queued main-looper work run, so the dialog's list is filled before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog2 dialog = (AlertDialog2) ShadowDialog.getLatestDialog();
        ListView list = dialog.alertController.listView;
        assertTrue(dialog.isShowing());
        // Entries are compared by resource string, so the test follows the app's strings rather
        // than fixed text.
        String[] expected = {activity.getString(R.string.ag), activity.getString(R.string.at), activity.getString(R.string.ae)};
        assertEquals(expected.length, list.getChildCount());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], ((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
        }
        // Chooses the third row: performItemClick takes the row view, position 2 and id 2.
        list.performItemClick(list.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertEquals(1, answers.size());
        // Choosing closes the dialog and hands the callback exactly one value, null.
        assertEquals(null, answers.get(0));

        activity.platformUploadCallback = answers::add;
        activity.showMenuDialog();
        // Cancelling instead of choosing must also reach the callback once, raising the count to
        // 2.
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        assertEquals(2, answers.size());
    }

    @Test
    public void buttonsShowTheirTextAndClicksReachTheirListenersThroughTheHandler() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> clicks = new ArrayList<>();
        List<Integer> keys = new ArrayList<>();
        // One listener is shared by both dialogs and records which button fired, so the order of
        // clicks across the dialogs is visible.
        DialogInterface.OnClickListener listener = (d, which) -> clicks.add(which);
        AlertDialog2[] dialogs = new AlertDialog2[2];
        for (int i = 0; i < 2; i++) {
            DialogBuilder builder = new DialogBuilder(activity);
            AlertParams params = (AlertParams) builder.payload;
            params.title = "T";
            params.message = "M";
            params.negativeButtonText = "N";
            params.negativeButtonListener = listener;
            params.onKeyListener = (d, code, event) -> keys.add(code);
            // As the assertions below show, this gives the positive button the text R.string.ak.
            builder.setCancelButton(listener);
            dialogs[i] = builder.create();
            dialogs[i].show();
        }
        ShadowLooper.idleMainLooper();
        AlertController c = dialogs[0].alertController;
        assertEquals("T", c.titleView.getText().toString());
        assertEquals("M", c.messageView.getText().toString());
        assertEquals(View.GONE, c.iconView.getVisibility());
        assertEquals("N", c.negativeButton.getText().toString());
        assertEquals(activity.getText(R.string.ak), c.positiveButton.getText());
        // With no adapter or items, the list area is hidden.
        assertEquals(View.GONE, dialogs[0].findViewById(R.id.alert_list).getVisibility());

        c.positiveButton.performClick();
        dialogs[1].alertController.negativeButton.performClick();
        // Clicks go through the handler, so before the looper idles neither listener has run and
        // no dialog has closed.
        assertTrue(dialogs[0].isShowing());
        ShadowLooper.idleMainLooper();
        // Handler messages run in posting order, so the positive click from dialog 0 comes first.
        assertEquals(List.of(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
        assertFalse(dialogs[0].isShowing());
        assertFalse(dialogs[1].isShowing());

        AlertDialog2 keyed = dialogs[1];
        // A dismissed dialog can be shown again, with its key listener still attached.
        keyed.show();
        keyed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Only one ACTION_DOWN event was dispatched, and only to this dialog, so exactly one code
        // is recorded.
        assertEquals(List.of(KeyEvent.KEYCODE_ENTER), keys);
    }

    @Test
    public void iconStandsBesideTheTitleAndACustomTitleTakesItsPlace() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ColorDrawable icon = new ColorDrawable(Color.RED);
        // Given only to the second dialog, since a view can have just one parent.
        TextView custom = new TextView(activity);
        AlertDialog2[] dialogs = new AlertDialog2[2];
        for (int i = 0; i < 2; i++) {
            DialogBuilder builder = new DialogBuilder(activity);
            AlertParams params = (AlertParams) builder.payload;
            params.title = "T";
            params.icon = icon;
            if (i == 1) params.customTitleView = custom;
            dialogs[i] = builder.create();
            dialogs[i].show();
        }
        AlertController c = dialogs[0].alertController;
        assertEquals(View.VISIBLE, c.iconView.getVisibility());
        assertEquals(icon, c.iconView.getDrawable());
        // The icon shares the title's parent, beside it.
        assertEquals(c.titleView.getParent(), c.iconView.getParent());
        assertEquals("T", c.titleView.getText().toString());

        ViewGroup titlePanel = dialogs[1].findViewById(R.id.alert_title_panel);
        // The custom title replaces the whole standard title row, so the panel holds only that
        // view and alert_title isn't found.
        assertEquals(1, titlePanel.getChildCount());
        assertEquals(custom, titlePanel.getChildAt(0));
        assertEquals(null, dialogs[1].findViewById(R.id.alert_title));
    }

    @Test
    public void singleChoiceListChecksItsItemAndStaysOpenOnClick() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> clicks = new ArrayList<>();
        DialogBuilder builder = new DialogBuilder(activity);
        AlertParams params = (AlertParams) builder.payload;
        params.adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, new String[]{"a", "b", "c"});
        params.singleChoice = true;
        params.checkedItem = 1;
        params.onClickListener = (d, which) -> clicks.add(which);
        AlertDialog2 dialog = builder.create();
        dialog.show();
        ShadowLooper.idleMainLooper();
        ListView list = dialog.alertController.listView;
        assertEquals(params.adapter, list.getAdapter());
        assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());
        assertEquals(1, list.getCheckedItemPosition());
        list.performItemClick(list.getChildAt(2), 2, 2);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(2), clicks);
        assertEquals(2, list.getCheckedItemPosition());
        // Unlike the menu dialog, a single-choice click moves the check to row 2 and leaves the
        // dialog open.
        assertTrue(dialog.isShowing());
    }
}
