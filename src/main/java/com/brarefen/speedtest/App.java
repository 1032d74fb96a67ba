/*
 * Application subclass that keeps a static reference to itself and fills in the two setup hooks
 * its base class declares. One hook copies build constants into AppConfigInfo, turns debug logging
 * on only for debug builds, logs the screen width and pre-initializes VTBCore and UMConfigure with
 * a fixed channel; the other fully initializes both.
 */
package com.brarefen.speedtest;

import com.killua.ui.utils.UIUtils;
import com.umeng.commonsdk.UMConfigure;
import com.brarefen.basecore.VTBCore;
import com.brarefen.common.base.VTBApplication;
import com.brarefen.common.utils.AppConfigInfo;
import com.brarefen.common.utils.LogUtil;

public class App extends VTBApplication {
    private static App app;
    private static final String TAG = App.class.getName();

    /**
     * Channel name passed to both VTBCore.preInit and UMConfigure.preInit.
     */
    private String viterbi_app_channel = "huawei";
    private String viterbi_app_umeng_id = "YOUR_UMENG_APP_KEY";

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored here so getApplication returns this instance; before onCreate runs it returns
        // null.
        app = this;
    }

    public static  App getApplication(){
        return app;
    }

    /**
     * 初始化非第三方的基础信息
     */
    @Override
    public void initNormalSdkInfo() {
        initAppInfo();
        LogUtil.setDebug(BuildConfig.DEBUG);
        LogUtil.d(TAG, UIUtils.getScreenWidthDp(this));
        VTBCore.preInit(this,viterbi_app_channel);
        UMConfigure.preInit(getInstance(), viterbi_app_umeng_id, viterbi_app_channel);
    }

    /**
     * 初始化第三方Sdk
     */
    @Override
    public void initThirdSdk() {
        VTBCore.init(this);
        // Registers the device as a phone type; the third argument is passed as null.
        UMConfigure.init(getInstance(), UMConfigure.DEVICE_TYPE_PHONE, null);

    }

    /**
     * 设置App的信息
     */
    private void initAppInfo(){
        AppConfigInfo.APPLICATION_ID         = BuildConfig.APPLICATION_ID;
        AppConfigInfo.APP_COMPANY            = BuildConfig.COMPANY;
        AppConfigInfo.APP_DEBUG              = BuildConfig.DEBUG;
        AppConfigInfo.APP_NAME               = BuildConfig.APP_NAME;
        // CHANNEL takes the build flavor, which is a different value from the fixed channel string
        // handed to the SDK pre-init calls.
        AppConfigInfo.CHANNEL                = BuildConfig.FLAVOR;
        AppConfigInfo.VERSION_CODE           = BuildConfig.VERSION_CODE;
        AppConfigInfo.VERSION                = BuildConfig.VERSION_NAME;
        AppConfigInfo.app_icon=R.mipmap.aa_launch_round;
    }
}
