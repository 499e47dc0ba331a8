/*
 * Snackbar action for the storage rationale. Each tap asks again for the activity's read and write
 * storage permissions under its storage request code, so onRequestPermissionsResult handles the
 * answer.
 */
package com.brivitro.hasee.ui.main;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;
import android.view.View;

final class StoragePermissionClickListener implements View.OnClickListener {

    final MainActivity activity;

    StoragePermissionClickListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        ActivityCompat.requestPermissions((Activity) this.activity, this.activity.getStoragePermissions(), this.activity.getStorageRequestCode());
    }
}
