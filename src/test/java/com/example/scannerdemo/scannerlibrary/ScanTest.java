/*
 * Tests scanning started from the page. The bridge's startScan on MainActivity asks for camera
 * permission, and ScannerBarCodeActivity decodes preview frames and hands the text back to the
 * page as native.barScanner. The QR screen, Scanner2CodeActivity, does the same for QR codes.
 * Frames are made by encoding a code with ZXing into the luma plane of an NV21 buffer sized from
 * the camera's preview size, then fed through the shadow camera's preview callback. The helpers
 * are used in order: grant, then scanFromPage, then openScanner, because the scanner intent is
 * read as the main screen's next started activity.
 */
package com.example.scannerdemo.scannerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivitro.hasee.js.AndroidInterface;
import com.brivitro.hasee.ui.main.MainActivity;
import com.brivitro.hasee.ui.main.MainActivityTest;
import com.example.scannerdemo.scannerlibrary.camera.ScanController;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;

/** Barcode scanning for the page, from its bridge to native.barScanner, and the QR screen. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    static void grant(String... permissions) {
        // Granting on the application makes every activity started afterwards see these
        // permissions as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    static Camera camera(ScanController scanner) throws Exception {
        // Reads ScanController's private camera field by reflection, so renaming that field breaks
        // these tests at run time.
        Field field = ScanController.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(scanner);
    }

    /** An NV21 preview frame of the camera's size showing the code. */
    static byte[] frame(Camera camera, String text, BarcodeFormat format) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, size.width, size.height);
        // NV21 holds a full-size luma plane followed by interleaved chroma at a quarter of the
        // pixels per channel, so the buffer is width*height*3/2 bytes. For example, 640x480 gives
        // 307200 + 153600 = 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the frame starts out grey with no colour.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma bytes are overwritten: 0 (dark) where the matrix bit is set and
                // 255 (white) elsewhere. BitMatrix is read as (x, y), while the array is
                // row-major.
                nv21[y * size.width + x] = matrix.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    /** The main screen with its page's bridge asking for a scan. */
    static MainActivity scanFromPage() {
        MainActivity main = MainActivityTest.start(MainActivity.class, null);
        // Clears earlier intents so that openScanner sees the one this scan request starts.
        shadowOf(main).clearNextStartedActivities();
        ((AndroidInterface) shadowOf(MainActivityTest.webView(main)).getJavascriptInterface("android")).startScan();
        // Idling runs whatever startScan posted, so the permission request or the scanner start
        // has happened when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static ActivityController<ScannerBarCodeActivity> openScanner(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ScannerBarCodeActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent the main screen started, so whatever that
        // intent carries reaches it.
        return Robolectric.buildActivity(ScannerBarCodeActivity.class, intent).setup();
    }

    @Test
    public void scannedBarcodeGoesToPage() throws Exception {
        grant(PermissionHelper.PERMISSIONS);
        MainActivity main = scanFromPage();
        ActivityController<ScannerBarCodeActivity> controller = openScanner(main);
        ScannerBarCodeActivity scanner = controller.get();
        assertEquals("扫描条形码", ((TextView) scanner.findViewById(R.id.title)).getText().toString());
        assertEquals("请将条形码放到框格内", ((TextView) scanner.findViewById(R.id.tv_scan_hint)).getText().toString());

        Camera camera = camera(scanner.scanner);
        // An all-zero frame holds no code, so the screen keeps scanning.
        shadowOf(camera).invokePreviewCallback(new byte[camera.getParameters().getPreviewSize().width
                * camera.getParameters().getPreviewSize().height * 3 / 2]);
        assertFalse(scanner.isFinishing());
        // A CODE_128 frame of the same size decodes and finishes the screen.
        shadowOf(camera).invokePreviewCallback(frame(camera, "HASEE-0042", BarcodeFormat.CODE_128));
        assertTrue(scanner.isFinishing());
        // After the lifecycle reaches destroy, the preview is stopped and the page has been called
        // with the decoded text.
        controller.pause().stop().destroy();
        assertFalse(shadowOf(camera).isPreviewing());
        assertEquals("native.barScanner('HASEE-0042')", shadowOf(MainActivityTest.webView(main)).getLastEvaluatedJavascript());
    }

    @Test
    public void backEndsScanWithoutResultAndFlashlightFollowsCheckBox() throws Exception {
        grant(PermissionHelper.PERMISSIONS);
        MainActivity main = scanFromPage();
        ActivityController<ScannerBarCodeActivity> controller = openScanner(main);
        ScannerBarCodeActivity scanner = controller.get();
        CheckBox light = scanner.findViewById(R.id.iv_light);
        // Checking the box sets FLASH_MODE_TORCH on the camera's parameters, and unchecking it
        // sets FLASH_MODE_OFF.
        light.setChecked(true);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(scanner.scanner).getParameters().getFlashMode());
        light.setChecked(false);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera(scanner.scanner).getParameters().getFlashMode());

        // Back finishes the screen without a result, so no script is evaluated on the page.
        scanner.findViewById(R.id.back).performClick();
        assertTrue(scanner.isFinishing());
        controller.pause().stop().destroy();
        assertNull(shadowOf(MainActivityTest.webView(main)).getLastEvaluatedJavascript());
    }

    @Test
    public void cameraIsAskedForAndDenialShows() {
        MainActivity main = scanFromPage();
        // Without camera permission, startScan requests it with code 2, while storage uses 1.
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        // A result of -1 means denied: the main screen stays and shows the snackbar.
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("相机权限未授予", MainActivityTest.snackbar(main));
        // Granted before the second answer so that the real state agrees with the result 0, after
        // which the scanner screen is started.
        grant(Manifest.permission.CAMERA);
        main.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        openScanner(main);
    }

    @Test
    public void cameraRationaleSnackbarAsksAgain() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        MainActivity main = scanFromPage();
        assertEquals("需要相机权限来扫描条码", MainActivityTest.snackbar(main));
        main.findViewById(android.support.design.R.id.snackbar_action).performClick();
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
    }

    @Test
    public void scannerScreenAsksForItsPermissionsAndEndsOnDenial() {
        // With only CAMERA granted, the scanner screen itself requests the whole
        // PermissionHelper.PERMISSIONS list.
        grant(Manifest.permission.CAMERA);
        ActivityController<ScannerBarCodeActivity> controller = openScanner(scanFromPage());
        Activity scanner = controller.get();
        assertEquals(Arrays.asList(PermissionHelper.PERMISSIONS),
                Arrays.asList(shadowOf(scanner).getLastRequestedPermission().requestedPermissions));
        // Results line up with PERMISSIONS, and with the first one denied the screen finishes.
        scanner.onRequestPermissionsResult(0, PermissionHelper.PERMISSIONS, new int[]{-1, 0, 0});
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void qrScreenDecodesQrCode() throws Exception {
        grant(PermissionHelper.PERMISSIONS);
        MainActivity main = scanFromPage();
        // ScannerManager now holds the page's config
        ActivityController<Scanner2CodeActivity> controller = Robolectric.buildActivity(Scanner2CodeActivity.class).setup();
        Camera camera = camera(controller.get().scanner);
        // A QR frame decodes to the url, finishes the screen and, after destroy, reaches the page
        // through native.barScanner just as a barcode does.
        shadowOf(camera).invokePreviewCallback(frame(camera, "https://www.portal.example/item/7", BarcodeFormat.QR_CODE));
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertEquals("native.barScanner('https://www.portal.example/item/7')",
                shadowOf(MainActivityTest.webView(main)).getLastEvaluatedJavascript());
    }
}
