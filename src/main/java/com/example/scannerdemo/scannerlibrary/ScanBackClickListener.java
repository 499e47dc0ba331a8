/*
 * Routes a back-button tap on Scanner2CodeActivity to back() on the configured result fragment.
 */
package com.example.scannerdemo.scannerlibrary;

import android.view.View;

class ScanBackClickListener implements View.OnClickListener {
    final Scanner2CodeActivity activity;

    ScanBackClickListener(Scanner2CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.config.getResultFragment().back();
    }

}
