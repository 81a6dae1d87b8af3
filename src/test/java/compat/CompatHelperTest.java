/*
 * Starts MainActivity and checks CompatHelper against it. checkPermission must follow the grant
 * and deny state set on the application's shadow. requestPermissions must issue exactly the given
 * array with request code 100. The activity registers with the default EventBus, so tearDown
 * unregisters it after each test.
 */
package compat;

import android.Manifest;
import android.content.pm.PackageManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.web.shell.MainActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompatHelperTest {
    /**
     * Stays null if the test fails before the build, which is why tearDown checks for null.
     */
    private MainActivity main;

    @After
    public void tearDown() {
        if (main != null) EventBus.getDefault().unregister(main);
    }

    @Test
    public void permissionIsCheckedAndRequestedWithCode100() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String camera = Manifest.permission.CAMERA;
        shadowOf(main.getApplication()).denyPermissions(camera);
        assertEquals(PackageManager.PERMISSION_DENIED, CompatHelper.checkPermission(main, camera));
        shadowOf(main.getApplication()).grantPermissions(camera);
        assertEquals(PackageManager.PERMISSION_GRANTED, CompatHelper.checkPermission(main, camera));

        CompatHelper.requestPermissions(main, new String[]{camera});
        // Robolectric records the last requestPermissions call on the activity's shadow, with its
        // code and array.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{camera}, request.requestedPermissions);
    }
}
