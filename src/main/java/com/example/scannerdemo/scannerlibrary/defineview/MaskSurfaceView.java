/*
 * Hosts a full-size camera preview surface and drives the camera through ScannerRegistry. The
 * constructor registers this view. Each surface size change opens the camera with the new size,
 * and destroying the surface closes it. The host must be a TakePictureActivity, whose scan flag is
 * turned on or off depending on whether opening succeeded.
 */
package com.example.scannerdemo.scannerlibrary.defineview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.example.scannerdemo.scannerlibrary.TakePictureActivity;
import com.example.scannerdemo.scannerlibrary.e.ScannerRegistry;

/**
 * 摄像界面
 */
public class MaskSurfaceView extends FrameLayout {
    public PreviewSurface previewSurface;

    private int maskX;
    private int maskY;

    public int screenWidth;
    public int screenHeight;
    public int surfaceWidth;
    public int surfaceHeight;

    public MaskSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //在这个FrameLayout上面盖一层预览surface
        previewSurface = new PreviewSurface(context);
        // The preview fills this layout.
        addView(previewSurface, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //获取屏幕尺寸
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Screen size is read once here and passed with the surface size to every openCamera call.
        screenHeight = display.getHeight();
        screenWidth = display.getWidth();

        //把本视图登记给扫描管理
        ScannerRegistry.getInstance().setMaskSurfaceView(this);
    }

    /**
     * Both arguments are unboxed, so a null x or y throws NullPointerException.
     */
    public void setMaskOffset(Integer x, Integer y) {
        maskY = y;
        maskX = x;
    }

    /**
     * Uses the last size recorded by surfaceChanged; before the first change, both surface sizes
     * are 0.
     */
    public void startPreview() {
        try {
            ((TakePictureActivity) getContext()).setScanEnabled(true);
            //打开摄像头预览
            ScannerRegistry.getInstance().openCamera(previewSurface.getHolder(), surfaceWidth, surfaceHeight, screenWidth, screenHeight);
        } catch (Exception e) {
            ((TakePictureActivity) getContext()).setScanEnabled(false);
            // The failure is printed, not rethrown, after the scan flag has been turned off.
            e.printStackTrace();
        }
    }

    public void stopPreview() {
        try {
            ScannerRegistry.getInstance().closeCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int[] getMaskSize() {
        MaskBounds maskBounds = new MaskBounds();
        return maskBounds.bounds;
    }

    private class MaskBounds {
        /**
         * Built when MaskBounds is created, so each getMaskSize call gets a fresh snapshot in the
         * order x, y, width, height. With offset 0,40 and a 1080 by 1500 surface, it holds {0, 40,
         * 1080, 1500}.
         */
        private int[] bounds = new int[]{maskX, maskY, surfaceWidth, surfaceHeight};
    }

    private class PreviewSurface extends SurfaceView implements SurfaceHolder.Callback {

        private SurfaceHolder holder;

        public PreviewSurface(Context context) {
            super(context);
            holder = this.getHolder();
            //透明色
            holder.setFormat(PixelFormat.TRANSLUCENT);
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            holder.addCallback(this);
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder , int format , int width , int height) {
            // The size is stored before opening, so openCamera and later getMaskSize calls use it;
            // each size change calls openCamera again.
            surfaceWidth = width;
            surfaceHeight = height;
            try {
                ((TakePictureActivity) getContext()).setScanEnabled(true);
                ScannerRegistry.getInstance().openCamera(holder, surfaceWidth, surfaceHeight, screenWidth, screenHeight);
            } catch (Exception e) {
                ((TakePictureActivity) getContext()).setScanEnabled(false);
                e.printStackTrace();
                // Besides disabling scanning, this tells the user the camera could not be opened.
                Toast.makeText(getContext(), "相机打开异常，请查看相机是否被禁用", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            try {
                ScannerRegistry.getInstance().closeCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
