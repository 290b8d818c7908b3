/*
 * Stand-in for TedPermission (com.gun0912.tedpermission), which is not served here: the listener
 * that hears whether the asked permissions are granted.
 */
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
