/*
 * Routes a done-button tap on Scanner2CodeActivity to done() on the configured result fragment.
 */
package com.example.scannerdemo.scannerlibrary;

import android.view.View;

class ScanDoneClickListener implements View.OnClickListener {
    final Scanner2CodeActivity activity;

    ScanDoneClickListener(Scanner2CodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.config.getResultFragment().done();
    }

}
