package com.brarefen.basecore;

import android.content.Context;

/** Stand-in for the maker's ad SDK core (not served by any registry): there is no ad service to start. */
public class VTBCore {

    public static void preInit(Context context, String channel) {
    }

    public static void init(Context context) {
    }
}
