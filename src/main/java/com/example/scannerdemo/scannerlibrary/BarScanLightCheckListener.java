/*
 * Switches the scanner's flashlight on or off to match the checkbox state on the bar-code scan
 * screen.
 */
package com.example.scannerdemo.scannerlibrary;

import android.widget.CompoundButton;

class BarScanLightCheckListener implements CompoundButton.OnCheckedChangeListener {
    final ScannerBarCodeActivity activity;

    BarScanLightCheckListener(ScannerBarCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.scanner.setFlashlight(isChecked);
    }

}
