/*
 * Tests the launcher's first-start privacy dialog, its permission request and the hand-over to
 * MainActivity. launch() points RxJava's computation scheduler at a TestScheduler, so delays pass
 * only when the test advances the clock, and runs new-thread work on the calling thread. No dialog
 * may show after one second, while the flows below expect it, on first start, after two. termsText
 * is public so CentreFragmentTest can read the privacy screen the same way.
 */
package com.brarefen.speedtest.ui.launcher;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.brarefen.common.baseUi.UserPrivacyOrAgreementActivity;
import com.brarefen.common.utils.SharedPreferencesUtil;
import com.brarefen.common.widget.dialog.PermissionsDialog;
import com.brarefen.speedtest.AppTest;
import com.brarefen.speedtest.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.schedulers.TestScheduler;

public class LauncherActivityTest extends AppTest {

    private LauncherActivity launch() {
        TestScheduler clock = new TestScheduler();
        // The handlers apply when Schedulers.computation() and newThread() are called, so they are
        // set before the activity is built.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        idle();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees the next started
     * screen.
     */
    private static void assertOpensMain(LauncherActivity activity) {
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    public static String termsText(Intent intent) {
        // Builds the terms screen from the intent the launcher started and returns its text.
        return text(Robolectric.buildActivity(UserPrivacyOrAgreementActivity.class, intent).setup().get(), android.R.id.message);
    }

    @Test
    public void firstStartAgreeAsksPermissionsThenOpensMain() {
        LauncherActivity activity = launch();
        ((PermissionsDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(SharedPreferencesUtil.getArgeePrivacy(activity));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Exactly two permissions are asked for once the user agrees.
        assertEquals(2, request.requestedPermissions.length);
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, so MainActivity must open even when
        // one permission is refused.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{0, -1});
        idle();
        assertOpensMain(activity);
    }

    @Test
    public void firstStartLinksOpenTermsAndDisagreeCloses() {
        LauncherActivity activity = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first link opens the privacy text; the second opens the agreement, whose intent also
        // carries the company and app names the screen formats in.
        dialog.findViewById(android.R.id.text1).performClick();
        assertTrue(termsText(shadowOf(activity).getNextStartedActivity()).startsWith("隐私协议"));
        dialog.findViewById(android.R.id.text2).performClick();
        String agreement = termsText(shadowOf(activity).getNextStartedActivity());
        assertTrue(agreement.startsWith("用户协议") && agreement.contains("示例公司") && agreement.contains("光环网络助手"));
        // Disagreeing finishes the launcher without storing an agreement.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(SharedPreferencesUtil.getArgeePrivacy(activity));
    }

    @Test
    public void laterStartSkipsDialog() {
        // With the agreement stored and both permissions granted, the launcher opens MainActivity
        // without a dialog or a permission request.
        SharedPreferencesUtil.setArgeePrivacy(app, true);
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.MANAGE_EXTERNAL_STORAGE");
        LauncherActivity activity = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertOpensMain(activity);
    }
}
