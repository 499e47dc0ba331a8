/*
 * Routes a back-button tap on the bar-code scan screen to back() on the configured result
 * fragment.
 */
package com.example.scannerdemo.scannerlibrary;

import android.view.View;

class BarScanBackClickListener implements View.OnClickListener {
    final ScannerBarCodeActivity activity;

    BarScanBackClickListener(ScannerBarCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.config.getResultFragment().back();
    }

}
