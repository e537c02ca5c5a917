/*
 * Robolectric test that sends a request through AndPermission's builder and uses the activity's
 * shadow to check that the platform got the same code and permissions. It then feeds two results
 * straight to onRequestPermissionsResult and expects success for the fully granted one and failure
 * for the partly denied one.
 */
package com.yanzhenjie.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AndPermissionTest {

    /**
     * Each callback appends ok or no plus the request code, so one string shows which callbacks
     * ran and in what order.
     */
    private final StringBuilder calls = new StringBuilder();
    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            calls.append("ok").append(requestCode);
        }

        @Override
        public void onFailed(int requestCode) {
            calls.append("no").append(requestCode);
        }
    };

    @Test
    public void sendAsksThePlatformAndTheResultReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        AndPermission.with(activity).requestCode(7).permission(storage).send();
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(storage, shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        AndPermission.onRequestPermissionsResult(activity, 7, storage, new int[]{PackageManager.PERMISSION_GRANTED}, listener);
        // Code 8 was never sent, yet its result is expected to reach the listener as a failure:
        // CAMERA is granted but READ_CONTACTS is denied.
        AndPermission.onRequestPermissionsResult(activity, 8,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, listener);
        assertEquals("ok7no8", calls.toString());
    }
}
