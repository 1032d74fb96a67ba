/*
 * Lists the devices held in the view model's onlineDevices data in a vertical RecyclerView and
 * shows their count through the binding. initView wires the list, the loading dialog and both
 * observers. onStart then calls initOnlineDevices, and its results flow back through the
 * onlineDevices observer into setDevicesSum and the adapter. The check button repeats the same
 * call, so a scan runs on every start and on each tap.
 */
package com.brarefen.speedtest.ui.netcheck;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.killua.ui.utils.UIUtils;
import com.brarefen.basecore.ad.AdShowUtils;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.adapter.DeviceOnlineRecyclerAdapter;
import com.brarefen.speedtest.databinding.ActivityOnlineDevicesBinding;

import java.util.List;

public class NetOnlineDeviceActivity extends BaseActivity<ActivityOnlineDevicesBinding, BasePresenter> {


    private ViewModelProvider viewModelProvider;
    private NetViewModel netViewModel;
    /**
     * Created once in initView and kept here so the onlineDevices observer can hand it each new
     * list.
     */
    private DeviceOnlineRecyclerAdapter deviceOnlineRecyclerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_online_devices);
    }

    @Override
    public void initView() {
        if (viewModelProvider == null)
            viewModelProvider = new ViewModelProvider(this);


        netViewModel = viewModelProvider.get(NetViewModel.class);
        binding.inclueTitleBar.setOnClickListener(this::onClickCallback);

        binding.rvDevices.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // The base call leaves all offsets at zero, so only the first row gets a top gap. Row 0
        // gets 10 above and 20 below, and later rows get only 20 below, which makes the gap
        // between rows 20. Every row is inset 28 on both sides. These values are before the dp2px
        // conversion.
        binding.rvDevices.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int sidePadding = UIUtils.dp2px(mContext, 28);
                int bottomPadding = UIUtils.dp2px(mContext, 20);
                int topPadding = UIUtils.dp2px(mContext, 10);
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.top = topPadding;

                outRect.left = sidePadding;
                outRect.right = sidePadding;
                outRect.bottom = bottomPadding;
            }
        });
        deviceOnlineRecyclerAdapter = new DeviceOnlineRecyclerAdapter(mContext);
        binding.rvDevices.setAdapter(deviceOnlineRecyclerAdapter);

        netViewModel.showLoading.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean)
                    showLoadingDialog();
                else hideLoadingDialog();
            }
        });

        // Each emission replaces the shown count with the size of the new list and passes the
        // whole list to the adapter.
        netViewModel.onlineDevices.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                binding.setDevicesSum(strings.size());
                deviceOnlineRecyclerAdapter.addAllAndClear(strings);
            }
        });

        AdShowUtils.getInstance().loadBannerAd(this, "NetOnlineDeviceActivity", binding.container);
        AdShowUtils.getInstance().loadInterstitialAD(this, AdShowUtils.getInstance().getInterstitialAdKey("NetOnlineDeviceActivity"));
    }


    /**
     * Called from onStart, so it relies on initView having set netViewModel.
     */
    private void initData() {
        netViewModel.initOnlineDevices();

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
        if (id == R.id.iv_left_back) {
            onBackPressed();
        } else if (id == R.id.tv_check) {
            // Manual rescan, the same call that onStart makes.
            netViewModel.initOnlineDevices();
        }
    }
}
