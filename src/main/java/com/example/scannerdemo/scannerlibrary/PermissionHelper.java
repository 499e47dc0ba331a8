/*
 * Checks for and requests the storage and camera permissions that the scan screens need, and
 * closes the calling activity when any is refused. The scan activities call lacksPermissions on
 * each resume. requestPermissions asks for all three under request code 0, and
 * handlePermissionResult reacts only to that code.
 */
package com.example.scannerdemo.scannerlibrary;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    public static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public static boolean lacksPermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (isPermissionDenied(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isPermissionDenied(Activity activity, String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
    }

    public static void handlePermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes are left to the caller.
        if (requestCode == 0) {
            if (!allGranted(grantResults)) {
                activity.finish();
            }
        }
    }

    /**
     * An empty results array counts as all granted, so an interrupted request does not finish the
     * activity.
     */
    public static boolean allGranted(final int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
