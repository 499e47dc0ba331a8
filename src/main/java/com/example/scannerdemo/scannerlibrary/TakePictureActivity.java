/*
 * Camera screen that shows a masked live preview and places a fragment supplied by CameraManager
 * into its frame container. It registers itself with ScannerRegistry during setup, and it starts
 * and stops the preview as the activity resumes and pauses.
 */
package com.example.scannerdemo.scannerlibrary;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.example.scannerdemo.scannerlibrary.b.BaseScanActivity;
import com.example.scannerdemo.scannerlibrary.defineview.MaskSurfaceView;
import com.example.scannerdemo.scannerlibrary.c.ScannerFragment;
import com.example.scannerdemo.scannerlibrary.e.CameraManager;
import com.example.scannerdemo.scannerlibrary.e.ScannerRegistry;

public class TakePictureActivity extends BaseScanActivity {

    private MaskSurfaceView maskView;

    private boolean scanEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.layout_test;
    }

    @Override
    public void setupView(Bundle savedInstanceState) {
        ScannerRegistry.getInstance().addActivity(this);
        maskView = (MaskSurfaceView) findViewById(R.id.surface_view);
        setBarColor(R.color.blue_bar);
        int width = ((WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        // The mask is a square five sixths of the screen width. Multiplying before dividing keeps
        // precision: a width of 1080 gives 900, and a width of 1000 gives 833 rather than 830.
        maskView.setMaskOffset(5 * width / 6, 5 * width / 6);

        ScannerFragment config = CameraManager.getInstance().getScannerFragment();
        // With no fragment from CameraManager, the frame is left empty.
        if (config != null) {
            getFragmentManager().beginTransaction().replace(R.id.frame, config).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        maskView.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        maskView.stopPreview();
    }

    public void setScanEnabled(boolean state) {
        scanEnabled = state;
    }
}
