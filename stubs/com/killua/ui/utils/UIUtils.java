package com.killua.ui.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for the killua UI library (not served by any registry). */
public class UIUtils {

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(metrics.widthPixels / metrics.density);
    }

    public static int dp2px(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
