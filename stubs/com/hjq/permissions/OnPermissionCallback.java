package com.hjq.permissions;

import java.util.List;

/** Stand-in for the XXPermissions library: the answer to a request; never is true when the user blocked the prompt. */
public interface OnPermissionCallback {

    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
