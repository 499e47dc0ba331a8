/*
 * Toggles the bar-code screen between single and batch scanning on each tap of the scan-type area,
 * keeping the label, icon, centre mask and scanner mode in step.
 */
package com.example.scannerdemo.scannerlibrary;

import android.view.View;

class ScanTypeToggleListener implements View.OnClickListener {
    final ScannerBarCodeActivity activity;

    ScanTypeToggleListener(ScannerBarCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The label text is the only record of the mode. The single label switches to batch (mask
        // shown, single mode off), and any other text switches back to single.
        if (activity.scanTypeText.getText().equals("单个扫描")) {
            activity.scanTypeText.setText("批量扫描");
            activity.scanTypeImage.setImageResource(R.drawable.piliangsaomiao);
            activity.centreMask.setVisibility(View.VISIBLE);
            activity.scanner.setSingleMode(false);
        } else {
            activity.scanTypeText.setText("单个扫描");
            activity.scanTypeImage.setImageResource(R.drawable.dangesaomiao);
            activity.centreMask.setVisibility(View.GONE);
            activity.scanner.setSingleMode(true);
        }
    }

}
