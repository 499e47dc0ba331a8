package com.example.scannerdemo.scannerlibrary;

import android.widget.CompoundButton;

/**
 * Forwards the check state to the scan controller: checked passes true to setFlashlight.
 */
class ScanLightCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Scanner2CodeActivity activity;

    ScanLightCheckListener(Scanner2CodeActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean flag) {
        activity.scanner.setFlashlight(flag);
    }

}
