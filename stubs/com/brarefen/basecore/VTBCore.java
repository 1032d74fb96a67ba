package com.brarefen.basecore;

import android.content.Context;
import android.util.Log;

/** Stand-in for the maker's ad SDK core (not served by any registry): there is no ad service to start. */
public class VTBCore {
    private static final String TAG = "VTBCore";

    public static void preInit(Context context, String channel) {
        Log.i(TAG, "preInit: no ad SDK, channel " + channel);
    }

    public static void init(Context context) {
        Log.i(TAG, "init: no ad SDK");
    }
}
