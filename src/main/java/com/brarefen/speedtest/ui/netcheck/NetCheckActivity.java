/*
 * Screen that binds an activity-scoped NetViewModel to its layout, shows a loading dialog while
 * the model's showLoading flag is true, and loads a banner and an interstitial ad under the
 * "NetCheckActivity" key. Each time the screen becomes visible it asks the model for network info,
 * and the check button starts the speed test.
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
import com.brarefen.speedtest.databinding.ActivityNetCheckBinding;

/**
 * 网络检测
 */
public class NetCheckActivity extends BaseActivity<ActivityNetCheckBinding, BasePresenter> {

    private static final String TAG = NetCheckActivity.class.getName();
    private ViewModelProvider viewModelProvider;
    private NetViewModel netViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_net_check);
    }

    @Override
    public void initView() {
        if (viewModelProvider == null)
            viewModelProvider = new ViewModelProvider(this);

        // onStart reads this field, so initView must have run before the first onStart or the call
        // there would hit a null reference.
        netViewModel = viewModelProvider.get(NetViewModel.class);
        binding.inclueTitleBar.setOnClickListener(this::onClickCallback);
        binding.setNetViewmodel(netViewModel);

        // The observer is tied to this activity's lifecycle, so the dialog is toggled only while
        // the screen is started.
        netViewModel.showLoading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) showLoadingDialog();
                else hideLoadingDialog();
            }
        });

        AdShowUtils.getInstance().loadBannerAd(this, "NetCheckActivity", binding.container);
        AdShowUtils.getInstance().loadInterstitialAD(this, AdShowUtils.getInstance().getInterstitialAdKey("NetCheckActivity"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        netViewModel.initNetInfo();
    }


    @Override
    public void bindEvent() {

    }

    @Override
    public void onClickCallback(View view) {
        // Title bar clicks land here; ids other than back and check do nothing.
        int id = view.getId();
        if (id == R.id.iv_left_back) {
            onBackPressed();
        } else if (id == R.id.tv_check) {
            netViewModel.startNetSpeedTest();
        }
    }
}
