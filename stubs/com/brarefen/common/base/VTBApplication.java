package com.brarefen.common.base;

import android.app.Activity;
import android.app.Application;

import com.brarefen.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the maker's base library (not served by any registry): the application base. */
public abstract class VTBApplication extends Application {
    private static VTBApplication instance;
    static final List<Activity> ACTIVITIES = new ArrayList<>();

    public static VTBApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        initNormalSdkInfo();
        if (SharedPreferencesUtil.getArgeePrivacy(this)) {
            initThirdSdk();
        }
    }

    public abstract void initNormalSdkInfo();

    public abstract void initThirdSdk();

    /** Closes the screens; no System.exit, which would end a test JVM. */
    public void exit() {
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
    }
}
