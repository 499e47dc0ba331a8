/*
 * Forwards a manual-input tap to the configured listener's onHandInput, passing the activity; when
 * the config or its listener is null, the tap is ignored.
 */
package com.example.scannerdemo.scannerlibrary;

import android.view.View;

class HandInputClickListener implements View.OnClickListener {
    final ScannerBarCodeActivity activity;

    HandInputClickListener(ScannerBarCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.config != null && activity.config.getListener() != null)
            activity.config.getListener().onHandInput(activity);
    }

}
