/*
 * Snackbar action for the camera rationale. Each tap asks again for the camera permission under
 * MainActivity's camera request code, so the answer reaches the camera branch of
 * onRequestPermissionsResult, which starts the scan on grant.
 */
package com.brivitro.hasee.ui.main;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

final class CameraPermissionClickListener implements View.OnClickListener {

    final MainActivity activity;

    CameraPermissionClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View it) {
        ActivityCompat.requestPermissions((Activity) this.activity, new String[]{"android.permission.CAMERA"}, this.activity.getCameraRequestCode());
    }
}
