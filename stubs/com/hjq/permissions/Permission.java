package com.hjq.permissions;

import android.Manifest;

/** Stand-in for the XXPermissions library (not served by any registry). */
public final class Permission {
    public static final String CAMERA = Manifest.permission.CAMERA;
    public static final String MANAGE_EXTERNAL_STORAGE = "android.permission.MANAGE_EXTERNAL_STORAGE";
}
