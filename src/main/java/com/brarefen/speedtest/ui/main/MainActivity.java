/*
 * Hosts the four main tabs: a tab bar built from annotated title and icon arrays, linked to a
 * ViewPager that holds one fragment per tab. On creation it also broadcasts a request to the media
 * scanner to rescan external storage.
 */
package com.brarefen.speedtest.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.jpeng.jptabbar.anno.NorIcons;
import com.jpeng.jptabbar.anno.SeleIcons;
import com.jpeng.jptabbar.anno.Titles;
import com.killua.ui.adapter.ViewPagerAdapter;
import com.brarefen.common.base.BaseActivity;
import com.brarefen.common.base.BasePresenter;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.databinding.ActivityMainBinding;
import com.brarefen.speedtest.ui.main.fragment.CentreFragment;
import com.brarefen.speedtest.ui.main.fragment.MobileClearFragment;
import com.brarefen.speedtest.ui.main.fragment.NetCheckFragment;
import com.brarefen.speedtest.ui.main.fragment.NetSpeedFragment;

public class MainActivity extends BaseActivity<ActivityMainBinding,BasePresenter> {

    private static final String TAG = MainActivity.class.getName();
    /**
     * The tab bar reads these annotated fields, and the pager pages come from the fragments array;
     * tabs and pages line up by index, so fragments must stay the same length and order as the
     * three arrays here.
     */
    @Titles
    private String[] mTitles = {"网络测速", "网络检测", "手机清理", "个人中心"};
    //此处的三个数组分别对应设置的Normal和Selected状态的资源，有多少Titles，就对应设置多少资源
    @SeleIcons
    private int[] mSeleIcons = {R.mipmap.aa_icon_netspeed_selected, R.mipmap.aa_icon_nettest_selected, R.mipmap.aa_icon_clear_selected, R.mipmap.aa_icon_centre_selected};
    @NorIcons
    private int[] mNormalIcons = {R.mipmap.aa_icon_netspeed, R.mipmap.aa_icon_nettest, R.mipmap.aa_icon_clear, R.mipmap.aa_icon_centre};


    /**
     * One instance per tab, created together with the activity, in tab order: speed test, network
     * check, phone cleanup, personal centre.
     */
    private Fragment[] fragments = { NetSpeedFragment.newInstance(),NetCheckFragment.newInstance(),MobileClearFragment.newInstance(),CentreFragment.newInstance()};

    @Override
    public void bindEvent() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDataBindingLayout(R.layout.activity_main);

        //通知媒体库扫描更新
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Asks the media scanner to refresh shared storage so the picture and video lists
        // built later are current.
        mediaScanIntent.setData(Uri.fromFile(Environment.getExternalStorageDirectory()));
        sendBroadcast(mediaScanIntent);
    }

    @Override
    public void initView() {
        // The tab bar is given the pager as its container, so tab selection switches the pager's
        // pages.
        binding.jpTabBar.setContainer(binding.viewPage);
        binding.viewPage.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
        // With four pages and a limit of 4, every page stays within the limit and remains loaded,
        // so each fragment keeps its state while the user switches tabs.
        binding.viewPage.setOffscreenPageLimit(4);
    }

    @Override
    public void onClickCallback(View view) {

    }

}
