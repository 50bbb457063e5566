/*
 * Asks, through the TedPermission library, for write access to external storage on behalf of the
 * given activity.
 */
package com.nordetix.layoutlib.manager;

import android.Manifest;
import android.app.Activity;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.ArrayList;

/** Asks for the storage the templates and photos are kept in. */
public class PermissionsManager {

    private final Activity activity;

    public PermissionsManager(Activity activity) {
        this.activity = activity;
    }

    public void checkPermission() {
        // Both callbacks are empty, so the answer changes nothing here; the denied message is the
        // text the library shows when access is refused.
        new TedPermission(activity)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                })
                .setDeniedMessage("Need access to storage\n\nYou won't be able to download templates or save photos without giving access to your device's storage.\n")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).check();
    }
}
