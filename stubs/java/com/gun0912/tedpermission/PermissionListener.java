// Stand-in for TedPermission 1.x's PermissionListener (com.gun0912.tedpermission), not served by any registry
// reachable here: the two callbacks TedPermission.check() answers with.
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}
