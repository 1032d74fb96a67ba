/*
 * Detail screen that binds its own NetViewModel to the layout and shows a loading dialog while the
 * model's showLoading flag is true. Every onStart writes the device model name into the view model
 * and starts a new speed test, so coming back to the screen reruns the test. The back button is
 * the only id handled on click.
 */
package com.brarefen.speedtest.ui.netcheck;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.brarefen.basecore.ad.AdShowUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityNetDetailBinding;

public class NetDetailActivity extends BaseActivity<ActivityNetDetailBinding, BasePresenter> {


    private ViewModelProvider viewModelProvider;
    private NetViewModel netViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_net_detail);
    }

    @Override
    public void initView() {
        if (viewModelProvider == null)
            viewModelProvider = new ViewModelProvider(this);

        // The model is scoped to this activity, so it is not shared with the other network screens
        // and it survives rotation.
        netViewModel = viewModelProvider.get(NetViewModel.class);
        binding.setNetViewModel(netViewModel);
        binding.inclueTitleBar.setOnClickListener(this::onClickCallback);

        netViewModel.showLoading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean)
                    showLoadingDialog();
                else hideLoadingDialog();
            }
        });

        AdShowUtils.getInstance().loadBannerAd(this, "NetDetailActivity", binding.container);
        AdShowUtils.getInstance().loadInterstitialAD(this, AdShowUtils.getInstance().getInterstitialAdKey("NetDetailActivity"));
    }


    /**
     * Runs from onStart and uses netViewModel, so it depends on initView having assigned that
     * field first.
     */
    private void initData() {
        netViewModel.modelName.set(Build.MODEL);
        netViewModel.startNetSpeedTest();

    }


    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.iv_left_back)
            onBackPressed();
    }
}
