package com.example.scannerdemo.scannerlibrary.e;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import com.example.scannerdemo.scannerlibrary.defineview.MaskSurfaceView;

import java.io.IOException;

/**
 * Holds the camera of the mask screen, and the screen and view that show it.
 */
public class ScannerRegistry {
    private static ScannerRegistry instance;
    private Activity activity;
    private MaskSurfaceView maskSurfaceView;
    private Camera camera;

    private ScannerRegistry() {
    }

    /**
     * Not synchronized: call from the main thread only.
     */
    public static ScannerRegistry getInstance() {
        if (instance == null) {
            instance = new ScannerRegistry();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        this.activity = activity;
    }

    public void setMaskSurfaceView(MaskSurfaceView maskSurfaceView) {
        this.maskSurfaceView = maskSurfaceView;
    }

    /**
     * Opens the camera, or restarts the open one, into the holder with the supported preview size
     * whose shape is nearest the surface's (the screen's while the surface has no size yet).
     */
    public void openCamera(SurfaceHolder holder, int surfaceWidth, int surfaceHeight, int screenWidth, int screenHeight)
            throws IOException {
        if (camera == null) {
            camera = Camera.open();
        } else {
            camera.stopPreview();
        }
        int width = surfaceWidth > 0 ? surfaceWidth : screenWidth;
        int height = surfaceHeight > 0 ? surfaceHeight : screenHeight;
        // camera sizes are landscape: compare long side to short side
        float wanted = (float) Math.max(width, height) / Math.min(width, height);
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            float ratio = (float) size.width / size.height;
            if (best == null || Math.abs(ratio - wanted) < Math.abs((float) best.width / best.height - wanted)) {
                best = size;
            }
        }
        parameters.setPreviewSize(best.width, best.height);
        camera.setParameters(parameters);
        camera.setDisplayOrientation(height > width ? 90 : 0);
        camera.setPreviewDisplay(holder);
        camera.startPreview();
    }

    public void closeCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
