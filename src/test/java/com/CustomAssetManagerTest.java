package com;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CustomAssetManagerTest {

    @Test
    public void mapsAssetUrlsToTheFilesDirCopyAndLeavesOthers() {
        Context context = RuntimeEnvironment.getApplication();
        String copy = "file://" + context.getFilesDir().getPath() + "/assets/";

        assertEquals(copy + "pages/a.html", CustomAssetManager.open(null, "file:///android_asset/pages/a.html"));
        // The query "?x=1" and fragment "#top" are dropped, leaving only b.html.
        assertEquals(copy + "b.html", CustomAssetManager.open(null, "file:///android_asset/b.html?x=1#top"));
        // An https URL containing android_asset is returned unchanged.
        assertEquals("https://example.com/android_asset/c.html",
                CustomAssetManager.open(null, "https://example.com/android_asset/c.html"));
    }
}
