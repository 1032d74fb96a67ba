/*
 * Tests CameraCheckActivity under Robolectric with one fake camera whose lens facing each test
 * picks. With the back camera, the guide layout shows on tv_yl and hides on tv_confirm. A surface
 * becoming available then opens a session on camera 1, which stops taking requests once the
 * activity is destroyed. With the front camera, the same event finishes the activity. A denied
 * permission shows a toast.
 */
package com.brarefen.speedtest.ui.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.util.Size;
import android.view.TextureView;
import android.view.View;

import com.brarefen.speedtest.AppTest;
import com.brarefen.speedtest.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.lang.reflect.Field;

/**
 * Applies the session shadow below to every test in this class.
 */
@Config(shadows = CameraCheckActivityTest.NewSession.class)
public class CameraCheckActivityTest extends AppTest {

    /** Robolectric's session lacks abortCaptures; a new session has no captures to abort. */
    @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
    public static class NewSession extends ShadowCameraCaptureSessionImpl {
        @Implementation
        protected void abortCaptures() {
        }
    }

    /**
     * Builds camera 1 with the given lens facing and a single 640x480 output size, registers it
     * with the shadow camera manager, then runs the activity through setup, from create to resume.
     */
    private ActivityController<CameraCheckActivity> open(int facing) {
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(camera).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
                StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build());
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", camera);
        return Robolectric.buildActivity(CameraCheckActivity.class).setup();
    }

    @Test
    public void guidanceTogglesAndSurfaceOpensBackCamera() throws Exception {
        // Permission is granted before setup so the activity starts with camera access.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CameraCheckActivity> controller = open(CameraCharacteristics.LENS_FACING_BACK);
        CameraCheckActivity activity = controller.get();
        View guide = activity.findViewById(R.id.layout_guide);
        // The guide starts hidden; each click is followed by idle so the resulting work runs
        // before the check.
        assertEquals(View.GONE, guide.getVisibility());
        activity.findViewById(R.id.tv_yl).performClick();
        idle();
        assertEquals(View.VISIBLE, guide.getVisibility());
        activity.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(View.GONE, guide.getVisibility());

        ((TextureView) activity.findViewById(R.id.ture_view)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        // The surface callback is called by hand; idling afterwards lets the camera open and the
        // session be configured on the main looper.
        idle();
        // The session is read by reflection from the private field mCameraCaptureSession; its
        // device id 1 shows that the back camera from open was used.
        Field session = CameraCheckActivity.class.getDeclaredField("mCameraCaptureSession");
        session.setAccessible(true);
        CameraDevice device = ((CameraCaptureSession) session.get(activity)).getDevice();
        assertEquals("1", device.getId());
        controller.destroy();
        // After destroy, the device refuses new requests with IllegalStateException, showing that
        // the activity closed it.
        assertThrows(IllegalStateException.class, () -> device.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW));
    }

    @Test
    public void frontCameraOnlyClosesScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraCheckActivity activity = open(CameraCharacteristics.LENS_FACING_FRONT).get();
        ((TextureView) activity.findViewById(R.id.ture_view)).getSurfaceTextureListener()
                .onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        // isFinishing is already true straight after the surface callback, with no idle needed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deniedPermissionShowsToast() {
        // No permission is granted here, and a rationale is due; the test answers the request
        // itself with -1, which is PERMISSION_DENIED.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        CameraCheckActivity activity = Robolectric.buildActivity(CameraCheckActivity.class).setup().get();
        // The recorded request supplies the code and permissions the activity asked with, passed
        // back unchanged.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        // The latest toast must carry exactly this text.
        assertEquals("相机权限获取异常", ShadowToast.getTextOfLatestToast());
    }
}
