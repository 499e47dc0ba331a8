/*
 * Drives one camera for barcode scanning. resume opens it, shows the preview in the given surface
 * and registers this object for frames. onPreviewFrame decodes each frame's luminance with a
 * reader limited to the formats chosen by mode, and pause releases the camera. In single mode the
 * first code found goes to the fragment and frames stop until the next resume; in multi mode every
 * frame that holds codes reports all of them.
 */
package com.example.scannerdemo.scannerlibrary.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.example.scannerdemo.scannerlibrary.c.ResultFragment;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Runs the camera preview into the scan screen's surface and decodes every preview frame with
 * ZXing. mode 256 reads one-dimensional barcodes, 512 QR codes, 768 both.
 */
public class ScanController implements Camera.PreviewCallback {
    /**
     * Its holder receives the preview on each resume.
     */
    private final SurfaceView preview;
    private final ResultFragment fragment;
    /**
     * Shared by the single reader and the multiple reader, so both look only for the chosen
     * formats.
     */
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * Null until resume succeeds and again after pause; setFlashlight and pause do nothing while
     * it is null.
     */
    private Camera camera;
    /**
     * Read on every frame, so a change applies from the next frame on.
     */
    private boolean singleMode = true;

    public ScanController(Activity activity, SurfaceView preview, View root, ImageView scanImage, ImageView scanLine,
                          int mode, ResultFragment fragment) {
        this.preview = preview;
        this.fragment = fragment;
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        // mode is a bit set. 768 has both 256 and 512 set and gives the eleven 1D formats plus
        // QR_CODE; 512 alone gives only QR_CODE.
        if ((mode & 256) != 0) {
            formats.addAll(EnumSet.of(BarcodeFormat.CODABAR, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                    BarcodeFormat.CODE_128, BarcodeFormat.EAN_8, BarcodeFormat.EAN_13, BarcodeFormat.ITF,
                    BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));
        }
        if ((mode & 512) != 0) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        reader.setHints(hints);
    }

    /**
     * A failure while opening or starting, such as the camera being in use, goes to
     * fragment.onError instead of being thrown. Setting the callback here also re-arms scanning
     * after a single-mode hit has cleared it.
     */
    public void resume() {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(preview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            fragment.onError(e);
        }
    }

    public void pause() {
        if (camera != null) {
            // The callback is cleared before stop and release, so no frame arrives for a camera
            // that is being released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setFlashlight(boolean on) {
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        }
    }

    public void setSingleMode(boolean singleMode) {
        this.singleMode = singleMode;
    }

    /**
     * The frame is NV21: its first width * height bytes are the luminance that ZXing reads.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read per frame. For example, 1280x720 makes the source read the first 921600
        // bytes of the 1382400-byte NV21 frame.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)));
        try {
            // decodeWithState throws NotFoundException when the frame holds no code, which skips
            // the two lines after it.
            if (singleMode) {
                Result result = reader.decodeWithState(bitmap);
                // one hit ends the frames of this preview
                camera.setPreviewCallback(null);
                fragment.onSingleResult(result, null);
            } else {
                // Every code in the frame is reported on every such frame, so the fragment can
                // receive the same codes many times.
                fragment.onMultipleResults(new GenericMultipleBarcodeReader(reader).decodeMultiple(bitmap, hints), null);
            }
        } catch (NotFoundException e) {
            // no code in this frame: wait for the next one
        } finally {
            // Clears the reader's state after every frame, whether a code was found or not, so the
            // next decode starts fresh.
            reader.reset();
        }
    }
}
