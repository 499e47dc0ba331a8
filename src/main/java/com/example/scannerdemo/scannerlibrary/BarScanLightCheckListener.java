package com.example.scannerdemo.scannerlibrary;

import android.widget.CompoundButton;

/**
 * Forwards the check state to the scan controller: checked passes true to setFlashlight.
 */
class BarScanLightCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScannerBarCodeActivity activity;

    BarScanLightCheckListener(ScannerBarCodeActivity activity1) {
        activity = activity1;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean flag) {
        activity.scanner.setFlashlight(flag);
    }

}
