/*
 * Safety-check screen with the same setup as the speed check screen: an activity-scoped
 * NetViewModel bound to the layout, a loading dialog driven by showLoading, and a banner plus an
 * interstitial ad. It starts the speed test in the view model on every onStart and again when the
 * check button is tapped.
 */
package com.brarefen.speedtest.ui.netcheck;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brarefen.basecore.ad.AdShowUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityNetSafetyBinding;

/**
 * 网络安全检测
 */
public class NetSafetyActivity extends BaseActivity<ActivityNetSafetyBinding, BasePresenter> {


    private ViewModelProvider viewModelProvider;
    private NetViewModel netViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_net_safety);
    }

    @Override
    public void initView() {
        if (viewModelProvider == null)
            viewModelProvider = new ViewModelProvider(this);


        netViewModel = viewModelProvider.get(NetViewModel.class);
        binding.setNetViewmodel(netViewModel);
        binding.inclueTitleBar.setOnClickListener(this::onClickCallback);


        netViewModel.showLoading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) showLoadingDialog();
                else hideLoadingDialog();
            }
        });
        // Ads load once per initView, not on each onStart.
        AdShowUtils.getInstance().loadBannerAd(this, "NetOnlineDeviceActivity", binding.container);
        AdShowUtils.getInstance().loadInterstitialAD(this, AdShowUtils.getInstance().getInterstitialAdKey("NetOnlineDeviceActivity"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Needs the netViewModel set in initView, and runs again each time the screen returns to
        // the foreground.
        netViewModel.startNetSpeedTest();
    }


    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {
        // Back and check are the only ids handled here.
        int id = view.getId();
        if (id == R.id.iv_left_back)
            onBackPressed();
        else if (id == R.id.tv_check)
            netViewModel.startNetSpeedTest();

    }
}
