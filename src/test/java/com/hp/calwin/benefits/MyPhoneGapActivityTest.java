/*
 * Robolectric tests of MyPhoneGapActivity that start a fresh activity for each check. They confirm
 * that the activity loads the bundled start page into its WebView. They also confirm that it asks
 * for four permissions only while they are ungranted, and that its permission callback logs the
 * outcome under the "PERMISSIONS" tag.
 */
package com.hp.calwin.benefits;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyPhoneGapActivityTest {
    /**
     * The order matters, since assertArrayEquals compares the requested array element by element.
     */
    private static final String[] PERMISSIONS = {
            ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    /**
     * setup() drives the new activity through its startup lifecycle, so any permission request has
     * already been made when this returns.
     */
    private static MyPhoneGapActivity launch() {
        return Robolectric.buildActivity(MyPhoneGapActivity.class).setup().get();
    }

    @Test
    public void startLoadsThePage() throws Exception {
        MyPhoneGapActivity activity = launch();
        WebView webView = activity.findViewById(100);
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
        // Reading one byte proves the asset is packaged and non-empty, because read() returns -1
        // at end of stream.
        try (InputStream page = activity.getAssets().open("www/index.html")) {
            assertTrue(page.read() >= 0);
        }
    }

    @Test
    public void startAsksForAllFourUnlessGranted() {
        PermissionsRequest request = shadowOf(launch()).getLastRequestedPermission();
        assertEquals(MyPhoneGapActivity.RequestPermissionCode, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);

        // Granting on the shared application makes the second launch find all four held, so it
        // records no request and the result is null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void answerLogsWhetherAllFourAreGranted() {
        MyPhoneGapActivity activity = launch();
        // Clearing drops any log lines written during launch, so only the four callbacks below are
        // counted.
        ShadowLog.clear();
        int code = MyPhoneGapActivity.RequestPermissionCode;
        int[] allGranted = {GRANTED, GRANTED, GRANTED, GRANTED};
        activity.onRequestPermissionsResult(code, PERMISSIONS, allGranted);
        activity.onRequestPermissionsResult(code, PERMISSIONS, new int[] {GRANTED, GRANTED, GRANTED, DENIED});
        // Of the four calls, the empty result array and the non-matching request code are expected
        // to log nothing, leaving exactly two entries.
        activity.onRequestPermissionsResult(code, PERMISSIONS, new int[0]);
        activity.onRequestPermissionsResult(code + 1, PERMISSIONS, allGranted);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PERMISSIONS");
        assertEquals(2, logs.size());
        assertEquals("Granted", logs.get(0).msg);
        assertEquals("Not Granted", logs.get(1).msg);
    }
}
