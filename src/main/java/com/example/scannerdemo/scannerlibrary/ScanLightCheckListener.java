/*
 * Switches the scanner's flashlight on or off to match the checkbox state on Scanner2CodeActivity.
 */
package com.example.scannerdemo.scannerlibrary;

import android.widget.CompoundButton;

class ScanLightCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Scanner2CodeActivity activity;

    ScanLightCheckListener(Scanner2CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        activity.scanner.setFlashlight(isChecked);
    }

}
