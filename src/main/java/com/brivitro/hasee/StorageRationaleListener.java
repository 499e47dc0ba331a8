package com.brivitro.hasee;

import android.support.v4.app.ActivityCompat;
import android.view.View;

/**
 * Snackbar action for the storage rationale: asks again under the storage request code.
 */
final class StorageRationaleListener implements View.OnClickListener {
    final MainActivity activity;

    StorageRationaleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        ActivityCompat.requestPermissions(activity, activity.getStoragePermissions(), activity.getStorageRequestCode());
    }
}
