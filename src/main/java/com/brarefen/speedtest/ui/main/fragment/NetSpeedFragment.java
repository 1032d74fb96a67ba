/*
 * Speed-test tab: binds the activity-scoped MainViewModel to the layout and mirrors its
 * showLoading flag as a loading dialog. It also loads banner and interstitial ads. The start
 * button plays a rewarded ad and calls startNetSpeedTest once the ad closes or fails to load, and
 * the history button opens SpeedHistoryActivity.
 */
package com.brarefen.speedtest.ui.main.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brarefen.basecore.ad.AdShowUtils;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.FragmentNetSpeedBinding;
import com.brarefen.speedtest.ui.main.MainViewModel;
import com.brarefen.speedtest.ui.speedhistroy.SpeedHistoryActivity;

/**
 * 网络测速
 */
public class NetSpeedFragment extends BaseFragment<FragmentNetSpeedBinding, BasePresenter> {

    private MainViewModel mainViewModel;
    private ViewModelProvider viewModelProvider;

    public static NetSpeedFragment newInstance() {
        NetSpeedFragment fragment = new NetSpeedFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoping to the activity shares this MainViewModel with anything else that asks the
        // activity's provider; it is fetched in onCreate so it already exists when initView binds
        // it.
        if(viewModelProvider == null){
            viewModelProvider = new ViewModelProvider(getActivity());
        }
        mainViewModel = viewModelProvider.get(MainViewModel.class);
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.fragment_net_speed;
    }

    @Override
    public void initView() {
        binding.setOnClickListener(this);
        binding.setMainViewModel(mainViewModel);
        // Observed with the fragment as owner, so changes reach the dialog only while the fragment
        // is started; true shows it and false hides it.
        mainViewModel.showLoading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                if(isShow){
                    showLoadingDialog();
                }else{
                    hideLoadingDialog();
                }
            }
        });

        // Both ads use "NetSpeedFragment" as their placement name, the banner filling
        // binding.container and the interstitial looked up through getInterstitialAdKey.
        AdShowUtils.getInstance().loadBannerAd(getActivity(),"NetSpeedFragment", binding.container);
        AdShowUtils.getInstance().loadInterstitialAD(getActivity(), AdShowUtils.getInstance().getInterstitialAdKey("NetSpeedFragment"));
    }


    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                //测速开始加载视频
                AdShowUtils.getInstance().loadRewardVideoAd(getActivity(), new AdShowUtils.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                    }

                    @Override
                    public void onAdClose() {
                        // The test starts on close, and also on load failure below, so a speed
                        // test still runs when no ad is available.
                        mainViewModel.startNetSpeedTest();
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdLoadError() {
                        mainViewModel.startNetSpeedTest();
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
                break;
            case R.id.tv_testHistory:
                skipAct(SpeedHistoryActivity.class);
                break;
            default:
                break;
        }
    }
}
