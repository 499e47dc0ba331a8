package com.brivitro.hasee;

import android.Manifest;
import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Snackbar action for the camera rationale: asks again under the camera request code.
 */
final class CameraRationaleListener implements View.OnClickListener {
    final MainActivity activity;

    CameraRationaleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, activity.getCameraRequestCode());
    }
}
