/*
 * Shows a live back-camera preview in a TextureView and toggles a check-message flag in a view
 * model, with banner and interstitial ads loaded alongside. initView binds the view model and
 * calls initCamera. Without camera permission, initCamera requests it through XXPermissions and
 * runs again once it is granted. With permission, it waits for the texture's surface, picks a
 * back-facing camera, opens it, builds a one-surface capture session and starts a repeating
 * preview request. The device, session and preview surface are stored in fields as that callback
 * chain advances, and the device is closed in onDestroy.
 */
package com.brarefen.speedtest.ui.camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.brarefen.basecore.ad.AdShowUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityCameraCheckBinding;

import java.util.Arrays;
import java.util.List;

public class CameraCheckActivity extends BaseActivity<ActivityCameraCheckBinding, BasePresenter> {

    private ViewModelProvider viewModelProvider;
    private CameraCheckViewModel cameraCheckViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_camera_check);
    }

    @Override
    public void initView() {
        // Reuses the provider if initView runs again, so ViewModelProvider hands back the same
        // CameraCheckViewModel for this activity.
        if(viewModelProvider==null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        cameraCheckViewModel = viewModelProvider.get(CameraCheckViewModel.class);
        binding.setCameraCheckViewModel(cameraCheckViewModel);
        // Title bar clicks go through onClickCallback, the same router used for the other ids.
        binding.inclueTitleBar.setOnClickListener(this::onClickCallback);
        initCamera();
        AdShowUtils.getInstance().loadBannerAd(this, "CameraCheckActivity", binding.container);
        AdShowUtils.getInstance().loadInterstitialAD(this, AdShowUtils.getInstance().getInterstitialAdKey("CameraCheckActivity"));
    }

    protected void initCamera() {
        if (!XXPermissions.isGranted(mContext,  Manifest.permission.CAMERA)) {
            // In this branch no surface listener is registered; that happens only after a grant,
            // when onGranted calls initCamera again.
            checkPermissions();
        }
        else {
            binding.tureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    try {
                        // openCamera requires the CAMERA permission, so it is checked again right
                        // before use and the activity closes if it is missing.
                        if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            finish();
                            return;
                        }
                        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                        CameraCharacteristics characteristics=null;
                        String[]  cameraIdList =  manager.getCameraIdList();
                        String cameraId = null;
                        // There is no break, so if several cameras face back, the last one in the
                        // id list is used.
                        for (int i = 0; i <cameraIdList.length ; i++) {
                            if (manager.getCameraCharacteristics(cameraIdList[i]).get(CameraCharacteristics.LENS_FACING) == CameraCharacteristics.LENS_FACING_BACK) {
                                characteristics = manager.getCameraCharacteristics(cameraIdList[i]) ;
                                cameraId=cameraIdList[i];
                            }
                        }
                        // No back-facing camera, including an empty id list, closes the screen.
                        if (cameraId == null) {
                            finish();
                            return;
                        }
                        StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) ;
                        Size[] sizes = map.getOutputSizes(SurfaceTexture.class) ;

                        // Uses the first size the camera lists for SurfaceTexture output and
                        // ignores the view's width and height; a list starting with 4000x3000
                        // gives a 4000x3000 buffer.
                        surface.setDefaultBufferSize(sizes[0].getWidth(), sizes[0].getHeight()) ;
                        // This one Surface is both the session's only output and the preview
                        // request's target; camera2 only accepts targets that were configured in
                        // the session.
                        mPreviewSurface = new Surface(surface);
                        // A null handler delivers the device state callbacks on the current
                        // thread's looper.
                        manager.openCamera(cameraId, new CameraDevice.StateCallback() {
                            @Override
                            public void onOpened(@NonNull CameraDevice camera) {
                                mCameraDevice = camera ;
                                try {
                                    // Session state callbacks are posted to the main thread's
                                    // looper.
                                    mCameraDevice.createCaptureSession(Arrays.asList(mPreviewSurface), new CameraCaptureSession.StateCallback() {
                                        @Override
                                        public void onConfigured(@NonNull CameraCaptureSession session) {
                                            mCameraCaptureSession = session ;
                                            try {
                                                CaptureRequest.Builder builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                                                builder.addTarget(mPreviewSurface);
                                                // Stops any earlier repeating request so that only
                                                // the preview request set below keeps repeating.
                                                mCameraCaptureSession.stopRepeating();
                                                // 破坏性地中止所有当前捕获，以尽快完成曝光（通常~ 100毫秒）
                                                mCameraCaptureSession.abortCaptures();
                                                // Null listener and handler: frames go to the
                                                // preview surface with no per-capture callbacks.
                                                mCameraCaptureSession.setRepeatingRequest(builder.build(), null, null);
                                            } catch (CameraAccessException | IllegalArgumentException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        // A failed configuration is ignored, so
                                        // mCameraCaptureSession stays unset and no request is
                                        // sent.
                                        @Override
                                        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
                                        }
                                    }, new Handler(Looper.getMainLooper()));
                                } catch (CameraAccessException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onDisconnected(@NonNull CameraDevice camera) {
                                // On disconnect or error the device is closed, but mCameraDevice
                                // keeps its reference.
                                camera.close();
                            }

                            @Override
                            public void onError(@NonNull CameraDevice camera, int error) {
                                camera.close();
                            }
                        }, null);
                    } catch (CameraAccessException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    // Returning false tells TextureView not to release the SurfaceTexture itself;
                    // releasing it then falls to the listener.
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        }
    }

    /**
     * Set in order along the camera callback chain: the surface first, the device when it opens,
     * the session when it is configured; each stays null until its step succeeds.
     */
    private CameraCaptureSession mCameraCaptureSession ;
    private CameraDevice mCameraDevice ;
    private Surface mPreviewSurface ;

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()){
            case R.id.iv_left_back:
                onBackPressed();
                break;
            // Both ids run the same toggle.
            case R.id.tv_yl:
            case R.id.tv_confirm:
                Boolean showVal = cameraCheckViewModel.showCheckCameraMessage.get() ;
                // An unset (null) flag counts as false, so the first tap sets it to true and the
                // next one back to false.
                cameraCheckViewModel.showCheckCameraMessage.set(showVal==null || !showVal);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the camera was never opened, for example after a denied permission or with no
        // back camera.
        if (mCameraDevice != null) {
            mCameraDevice.close();
        }
    }

    @Override
    public void bindEvent() {

    }
    public  void  checkPermissions(){
        XXPermissions.with(this)
                .permission(Manifest.permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Runs initCamera again, which now sees the permission and registers the
                        // surface listener.
                        initCamera();
                    }
                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        // When never is true, prompting again cannot grant the permission, so the
                        // system permission page is opened; otherwise a toast reports the failure.
                        if (never) {
                            //相机权限被永久拒绝，跳转对应权限设置页。
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else{
                           showToast("相机权限获取异常");
                        }
                    }
                });
    }
}
