/*
 * Logs only after setDebug(true).
 */
package com.brarefen.common.utils;

import android.util.Log;

/** Stand-in for the maker's base library. */
public class LogUtil {
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, Object message) {
        if (debug) {
            Log.d(tag, String.valueOf(message));
        }
    }
}
