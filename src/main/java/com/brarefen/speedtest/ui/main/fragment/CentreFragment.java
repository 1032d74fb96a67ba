/*
 * Personal centre tab: shows the app's cache size and routes four rows to cache clearing,
 * feedback, the privacy policy and the about screen. The size is measured again on every onStart
 * and after each clear, then pushed into the data binding for display.
 */
package com.brarefen.speedtest.ui.main.fragment;

import android.os.Bundle;
import android.view.View;

import com.killua.ui.utils.CacheDataManager;
import com.brarefen.common.base.BaseFragment;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.common.baseUi.AboutActivity;
import com.brarefen.common.baseUi.FeedbackActivity;
import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.FragmentCentreBinding;

/**
 * 个人中心
 */
public class CentreFragment extends BaseFragment<FragmentCentreBinding, BasePresenter> {

    /**
     * Most recently measured cache size, as the text the layout displays.
     */
    private String totalCacheSize;

    public static CentreFragment newInstance() {
        CentreFragment fragment = new CentreFragment();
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
        return R.layout.fragment_centre;
    }

    @Override
    public void initView() {
        binding.setOnClickListener(this::onClickCallback);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Measured again on every start, so the value is current after returning from another
        // screen.
        initCacheSize();
    }

    private void initCacheSize(){
        // If measuring throws, the display falls back to "0.0M" instead of keeping a stale value.
        try {
            totalCacheSize = CacheDataManager.getTotalCacheSize(getContext());
        } catch (Exception e) {
            totalCacheSize = "0.0M";
            e.printStackTrace();
        }
        binding.setTotalCacheSize(totalCacheSize);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.layout_1: //清除缓存
                // Clears first, then measures again, so the shown size drops right away.
                CacheDataManager.clearAllCache(getContext());
                initCacheSize();
                break;
            case R.id.layout_2: //意见反馈
                skipAct(FeedbackActivity.class);
                break;
            case R.id.layout_3: //隐私协议
                // Same type and name extras the launcher's privacy dialog sends, passed here as a
                // bundle through skipAct.
                Bundle privacyBundle = new Bundle();
                privacyBundle.putString("type", UserPrivacyOrAgreementActivity.PRIVACY.privacy.name());
                //操作公司名
                privacyBundle.putString("replayCompanyName", "示例公司");
                //app名称
                privacyBundle.putString("replayAppName", "光环网络助手");
                skipAct(UserPrivacyOrAgreementActivity.class, privacyBundle);
                break;
            case R.id.layout_4: //关于
                skipAct(AboutActivity.class);
                break;
            default:
                break;
        }
    }
}
