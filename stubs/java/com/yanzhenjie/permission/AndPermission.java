// Replacement for the unserved library AndPermission 1.0.x (the served 1.0.7 has another listener
// and no onRequestPermissionsResult): asks the platform for runtime permissions through
// ActivityCompat / the support Fragment, and turns the host's onRequestPermissionsResult into
// onSucceed (all granted) or onFailed (any denied) of a PermissionListener.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class AndPermission {

    /** One permission request: its code and permissions, sent with send(). */
    public static class Request {
        private final Activity activity;
        private final Fragment fragment;
        private int requestCode;
        private String[] permissions = new String[0];

        Request(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Asks the platform for the permissions that are not granted yet; when all are granted
         * already, the host's onRequestPermissionsResult is called at once with all granted.
         */
        public void send() {
            Context context = activity != null ? activity : fragment.getActivity();
            int[] results = new int[permissions.length];
            boolean allGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                results[i] = ContextCompat.checkSelfPermission(context, permissions[i]);
                allGranted &= results[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
                    ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(requestCode, permissions, results);
                } else if (activity == null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, results);
                }
            } else if (activity != null) {
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
            } else {
                fragment.requestPermissions(permissions, requestCode);
            }
        }
    }

    public static Request with(Activity activity) {
        return new Request(activity, null);
    }

    public static Request with(Fragment fragment) {
        return new Request(null, fragment);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        dispatch(requestCode, grantResults, listener);
    }

    public static void onRequestPermissionsResult(Fragment fragment, int requestCode, String[] permissions, int[] grantResults, PermissionListener listener) {
        dispatch(requestCode, grantResults, listener);
    }

    private static void dispatch(int requestCode, int[] grantResults, PermissionListener listener) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        if (granted) listener.onSucceed(requestCode);
        else listener.onFailed(requestCode);
    }
}
