/*
 * Robolectric tests of TakePictureActivity when a caller's ScannerFragment has been placed in
 * CameraManager beforehand. The first test follows one resumed screen: the camera the activity
 * leaves in ScannerRegistry (read by reflection) must be previewing and the fragment's view must
 * sit in the frame. A surface size change must then keep that same camera and pick the supported
 * preview size. Pausing must stop the preview and clear the registry. The second test checks that
 * a recreated screen shows the fragment's view exactly once.
 */
package com.example.scannerdemo.scannerlibrary.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.example.scannerdemo.scannerlibrary.R;
import com.example.scannerdemo.scannerlibrary.TakePictureActivity;
import com.example.scannerdemo.scannerlibrary.c.ScannerFragment;
import com.example.scannerdemo.scannerlibrary.defineview.MaskSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TakePictureTest {

    /**
     * Inflates fragment_scanner and does no setup of its own, so the tests only check where the
     * activity puts its view.
     */
    public static class CallerFragment extends ScannerFragment {
        @Override
        public int getLayoutId() {
            return R.layout.fragment_scanner;
        }

        @Override
        protected void initViews(Bundle savedInstanceState) {
        }
    }

    /**
     * Reads the registry singleton's private camera field; it is null once the registry has let go
     * of the camera, as the final pause check expects.
     */
    static Camera camera() throws Exception {
        Field field = ScannerRegistry.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(ScannerRegistry.getInstance());
    }

    @Test
    public void previewRunsWhileResumedUnderMaskWithCallersFragment() throws Exception {
        CallerFragment fragment = new CallerFragment();
        // Set before the activity is built, because the test expects this very instance's view
        // inside the frame.
        CameraManager.getInstance().scannerFragment = fragment;
        ActivityController<TakePictureActivity> controller = Robolectric.buildActivity(TakePictureActivity.class).setup();
        TakePictureActivity activity = controller.get();
        MaskSurfaceView mask = activity.findViewById(R.id.surface_view);

        Camera camera = camera();
        assertTrue(shadowOf(camera).isPreviewing());
        // Multiplies before the integer division, e.g. a 1080-wide screen gives 5*1080/6 = 900.
        assertEquals(5 * mask.screenWidth / 6, mask.getMaskSize()[0]);
        assertEquals(activity.getResources().getColor(R.color.blue_bar), activity.getWindow().getStatusBarColor());
        assertSame(activity.findViewById(R.id.frame), fragment.getView().getParent());

        Camera.Parameters parameters = camera.getParameters();
        // Adds 800x480 to the preview sizes the shadow camera reports, and setParameters stores
        // it, so the size change below has it to choose from.
        shadowOf(parameters).addSupportedPreviewSize(800, 480);
        camera.setParameters(parameters);
        SurfaceView surface = (SurfaceView) mask.getChildAt(0);
        // Fires every callback on the fake holder with format 0 and a portrait surface 480 wide
        // and 800 high. The asserts then expect the 800x480 preview size, whose sides are swapped
        // relative to the surface.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(surface.getHolder(), 0, 480, 800);
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The size change must reuse the registered camera, not open a new one.
        assertSame(camera, camera());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(800, size.width);
        assertEquals(480, size.height);

        controller.pause();
        assertFalse(shadowOf(camera).isPreviewing());
        assertNull(camera());
    }

    @Test
    public void recreatedScreenShowsCallersFragmentOnce() {
        CallerFragment fragment = new CallerFragment();
        CameraManager.getInstance().scannerFragment = fragment;
        // recreate() tears the activity down and builds it again while the same fragment is still
        // set in CameraManager. A single child in the frame shows the view was not added twice.
        ActivityController<TakePictureActivity> controller = Robolectric.buildActivity(TakePictureActivity.class).setup().recreate();
        ViewGroup frame = controller.get().findViewById(R.id.frame);
        assertEquals(1, frame.getChildCount());
        assertSame(frame, fragment.getView().getParent());
    }
}
