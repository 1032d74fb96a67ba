/*
 * Network-check tab: five buttons each open one tool screen, covering network check, camera check,
 * network details, online devices and network safety. Every tap first plays a rewarded video ad
 * through AdShowUtils. The chosen screen opens only when that ad closes or fails to load.
 */
package com.brarefen.speedtest.ui.main.fragment;

import android.os.Bundle;
import android.view.View;

import com.brarefen.basecore.ad.AdShowUtils;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.FragmentNetCheckBinding;
import com.brarefen.speedtest.ui.camera.CameraCheckActivity;
import com.brarefen.speedtest.ui.netcheck.NetCheckActivity;
import com.brarefen.speedtest.ui.netcheck.NetDetailActivity;
import com.brarefen.speedtest.ui.netcheck.NetOnlineDeviceActivity;
import com.brarefen.speedtest.ui.netcheck.NetSafetyActivity;

public class NetCheckFragment extends BaseFragment<FragmentNetCheckBinding, BasePresenter> {

    public static NetCheckFragment newInstance() {
        NetCheckFragment fragment = new NetCheckFragment();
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
        return R.layout.fragment_net_check;
    }

    @Override
    public void initView() {
        // One listener sends every button in the layout through onClickCallback.
        binding.setOnclickListener(this::onClickCallback);
    }

    @Override
    public void onClickCallback(View view) {
        // The ad runs for every click, including an id that showBtnClick does not map; the view is
        // kept so the screen can be chosen afterwards.
        AdShowUtils.getInstance().loadRewardVideoAd(getActivity(), new AdShowUtils.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {

            }

            @Override
            public void onAdClose() {
                // Both closing the ad and a load failure lead on, so an ad that cannot load does
                // not block the tool.
                showBtnClick(view);
            }

            @Override
            public void onAdVideoBarClick() {

            }

            @Override
            public void onAdLoadError() {
                showBtnClick(view);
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

    private void showBtnClick(View view){
        // Unmatched ids open nothing.
        switch (view.getId()) {
            case R.id.iv_check_net:
                skipAct(NetCheckActivity.class);
                break;
            case R.id.iv_check_camera:
                skipAct(CameraCheckActivity.class);
                break;
            case R.id.iv_net_detail:
                skipAct(NetDetailActivity.class);
                break;
            case R.id.iv_online_devices:
                skipAct(NetOnlineDeviceActivity.class);
                break;
            case R.id.iv_net_safety:
                skipAct(NetSafetyActivity.class);
                break;
        }
    }
}
