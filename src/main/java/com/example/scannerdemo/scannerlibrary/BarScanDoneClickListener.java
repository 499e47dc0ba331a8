/*
 * Routes a done-button tap on the bar-code scan screen to done() on the configured result
 * fragment.
 */
package com.example.scannerdemo.scannerlibrary;

import android.view.View;

class BarScanDoneClickListener implements View.OnClickListener {
    final ScannerBarCodeActivity activity;

    BarScanDoneClickListener(ScannerBarCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.config.getResultFragment().done();
    }

}
