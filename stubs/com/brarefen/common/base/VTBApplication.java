package com.brarefen.common.base;

import android.app.Activity;
import android.app.Application;

import com.brarefen.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's base library (not served by any registry): the application base that
 * starts the SDKs; exit() closes the open screens.
 */
public abstract class VTBApplication extends Application {
    private static VTBApplication instance;
    /** The open screens; BaseActivity adds and removes itself. */
    static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static VTBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initNormalSdkInfo();
        // Third-party SDKs start only once the user has agreed to the privacy terms.
        if (SharedPreferencesUtil.getArgeePrivacy(this)) {
            initThirdSdk();
        }
    }

    public abstract void initNormalSdkInfo();

    public abstract void initThirdSdk();

    /** Closes every open activity; the process is left to the system (System.exit would end a test JVM). */
    public void exit() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }
}
