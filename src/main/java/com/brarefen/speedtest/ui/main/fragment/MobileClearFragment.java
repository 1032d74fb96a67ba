/*
 * Phone-cleanup tab: draws storage usage as a three-segment bar and opens the battery, phone info,
 * picture and video screens. Its MainViewModel is scoped to this fragment, so it is a separate
 * instance from the activity-scoped one the speed tab uses. Each onStart requests storage access
 * if it is missing, reloads the memory, picture and video totals, then resizes the bar. Every
 * button first plays a rewarded video ad, and the target screen opens only when that ad closes or
 * fails to load.
 */
package com.brarefen.speedtest.ui.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.brarefen.basecore.ad.AdShowUtils;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.FragmentMobileClearBinding;
import com.brarefen.speedtest.ui.clear.BatteryActivity;
import com.brarefen.speedtest.ui.clear.MobileInfoActivity;
import com.brarefen.speedtest.ui.clear.PictureAndVideoActivity;
import com.brarefen.speedtest.ui.main.MainViewModel;

import java.util.List;

public class MobileClearFragment extends BaseFragment<FragmentMobileClearBinding, BasePresenter> {
    /**
     * Set in initView, which has to run before onStart reads it.
     */
    private MainViewModel mainViewModel;
    private ViewModelProvider viewModelProvider;

    public static MobileClearFragment newInstance() {
        MobileClearFragment fragment = new MobileClearFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_mobile_clear;
    }

    @Override
    public void initView() {
        // The provider is created once and reused if the view is rebuilt; passing this scopes the
        // ViewModel to the fragment, not the activity.
        if(viewModelProvider == null){
            viewModelProvider = new ViewModelProvider(this);
        }
        mainViewModel = viewModelProvider.get(MainViewModel.class);
        binding.setMainViewModel(mainViewModel);
        binding.setOnclickListener(this::onClickCallback);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The request does not wait for an answer, so the loads below run right after it starts,
        // whether or not access ends up granted.
        if(!XXPermissions.isGranted(mContext, Permission.MANAGE_EXTERNAL_STORAGE)) {
            checkPermissions();
        }
        mainViewModel.initMemoryInfo();
        mainViewModel.initPictureData();
        mainViewModel.initVideoData();
        initProgress();
    }

    private void initProgress(){
        // Copies the layout's current constraints so that only the three widths change.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(binding.layoutProgress);
        long totalSize = mainViewModel.totalSize.get();
        long freeSize = mainViewModel.freeSize.get();
        long pictureSize = mainViewModel.picturesSize.get();
        long videoSize = mainViewModel.videosSize.get();
        // Each width is a share of totalSize: with total 100, free 40, pictures 10 and videos 5
        // the widths are 0.11, 0.06 and 0.45 - 0.02 = 0.43; the +0.01, +0.01 and -0.02 cancel, so
        // the segments still add up to the used share, 0.60.
        constraintSet.constrainPercentWidth(R.id.v_picture_progress,(float) (pictureSize * 1.0d / totalSize) + 0.01f);
        constraintSet.constrainPercentWidth(R.id.v_video_progress,(float) (videoSize * 1.0d / totalSize) + 0.01f);
        constraintSet.constrainPercentWidth(R.id.v_other_progress,(float) ((totalSize - freeSize - pictureSize - videoSize) * 1.0d / totalSize) -0.02f);
        constraintSet.applyTo(binding.layoutProgress);
    }

    @Override
    public void onClickCallback(View view) {
        // The clicked view is kept and handed to btnClickEvent when the ad closes or fails to
        // load; the other ad callbacks do nothing.
        AdShowUtils.getInstance().loadRewardVideoAd(getActivity(), new AdShowUtils.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
            }

            @Override
            public void onAdClose() {
                btnClickEvent(view);
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdLoadError() {
                btnClickEvent(view);
            }

            @Override
            public void onSkippedVideo() {

            }

            @Override
            public void onVideoComplete() {

            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int code, String msg) {

            }
        });
    }

    /**
     * A fresh bundle per click; type 1 means pictures and type 2 means videos for
     * PictureAndVideoActivity, which reads the files itself.
     */
    private void btnClickEvent(View view){
        Bundle bundle = new Bundle();
        // Ids not listed below leave the bundle unused and open nothing.
        switch (view.getId()) {

            case R.id.tv_battery:
                skipAct(BatteryActivity.class);
                break;
            case R.id.tv_mobile:
                skipAct(MobileInfoActivity.class);
                break;
            case R.id.tv_picture:
                bundle.putInt("INTENT_FILE_TYPE_KEY", 1);
                skipAct(PictureAndVideoActivity.class, bundle);
                break;
            case R.id.tv_video:
                bundle.putInt("INTENT_FILE_TYPE_KEY", 2);
                skipAct(PictureAndVideoActivity.class, bundle);
                break;
        }
    }

    public void checkPermissions() {
        XXPermissions.with(this)
                .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {
                    // Nothing happens on grant here; the next onStart reloads the data.
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        // When never is true the request can no longer be shown, so the user is
                        // told to grant file access by hand; otherwise a plain failure message is
                        // shown.
                        if (never) {
                            showToast("请手动授予应用文件读写权限");
                        } else {
                            showToast("APP获取文件读写权限失败");
                        }
                    }
                });
    }
}
