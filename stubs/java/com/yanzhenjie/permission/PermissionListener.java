// Replacement for the unserved library AndPermission 1.0.x (the served 1.0.7 has another listener
// and no onRequestPermissionsResult): hears whether a request's permissions were all granted.
package com.yanzhenjie.permission;

public interface PermissionListener {
    void onSucceed(int requestCode);

    void onFailed(int requestCode);
}
