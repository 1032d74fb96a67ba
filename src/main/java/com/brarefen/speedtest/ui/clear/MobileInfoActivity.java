/*
 * Shows the device's brand, model, Android release, screen size in pixels, total RAM, and the data
 * partition's total and free space as one text on the shared info layout, filled once in initView.
 */
package com.brarefen.speedtest.ui.clear;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.View;

import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityInfoBinding;

public class MobileInfoActivity extends BaseActivity<ActivityInfoBinding, BasePresenter> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_info);
    }

    @Override
    public void initView() {
        binding.inclueTitleBar.setTitle(getString(R.string.mobile_info));
        binding.inclueTitleBar.setOnClickListener(this::onClickCallback);
        // getMemoryInfo fills the MemoryInfo passed in; totalMem is the device's total RAM in
        // bytes.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getMemoryInfo(memory);
        // StatFs reads the partition that holds the data folder, the same one
        // MainViewModel.initMemoryInfo measures.
        StatFs storage = new StatFs(Environment.getDataDirectory().getPath());
        DisplayMetrics screen = getResources().getDisplayMetrics();
        // The arguments fill mobile_info_text in this order, and Formatter turns byte counts into
        // readable sizes.
        binding.tvInfo.setText(getString(R.string.mobile_info_text, Build.BRAND, Build.MODEL, Build.VERSION.RELEASE,
                screen.widthPixels, screen.heightPixels, Formatter.formatFileSize(this, memory.totalMem),
                Formatter.formatFileSize(this, storage.getTotalBytes()), Formatter.formatFileSize(this, storage.getAvailableBytes())));
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void onClickCallback(View view) {
        // Only the back arrow closes the screen; other ids are ignored.
        if (view.getId() == R.id.iv_left_back) {
            onBackPressed();
        }
    }
}
