/*
 * Robolectric tests of the personal page inside MainActivity and of the feedback and about screens
 * it links to. Files written to the internal and external cache folders before the page is built
 * must be counted in its cache label, and tapping the clear row must empty both folders.
 */
package com.brarefen.speedtest.ui.main.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.brarefen.common.baseUi.AboutActivity;
import com.brarefen.common.baseUi.FeedbackActivity;
import com.brarefen.speedtest.AppTest;
import com.brarefen.speedtest.BuildConfig;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.ui.launcher.LauncherActivityTest;
import com.brarefen.speedtest.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class CentreFragmentTest extends AppTest {

    @Test
    public void cacheSizeClearsAndPrivacyOpens() throws Exception {
        // 2048 + 1024 = 3072 bytes, and 3072 / 1024 = 3.0, so this label divides by 1024, unlike
        // the clean-up tab's kB.
        Files.write(new File(app.getCacheDir(), "a").toPath(), new byte[2048]);
        Files.write(new File(app.getExternalCacheDir(), "b").toPath(), new byte[1024]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("3.0K", text(main, R.id.tv_cache_size));
        main.findViewById(R.id.layout_1).performClick();
        // A size of zero is shown in M, not K.
        assertEquals("0.0M", text(main, R.id.tv_cache_size));
        assertEquals(0, app.getCacheDir().list().length + app.getExternalCacheDir().list().length);

        main.findViewById(R.id.layout_3).performClick();
        // The privacy screen started from this page must receive the company and app name extras.
        String privacy = LauncherActivityTest.termsText(shadowOf(main).getNextStartedActivity());
        assertTrue(privacy.startsWith("隐私协议") && privacy.contains("示例公司") && privacy.contains("光环网络助手"));
    }

    @Test
    public void feedbackNeedsTextAndAboutShowsVersion() {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // A blank entry only shows a toast and saves nothing.
        feedback.findViewById(android.R.id.button1).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(android.R.id.edit)).setText("好用");
        feedback.findViewById(android.R.id.button1).performClick();
        // The key is the submit time, so the test searches the values.
        assertTrue(feedback.getSharedPreferences("feedback", 0).getAll().containsValue("好用"));
        assertTrue(feedback.isFinishing());

        // The about screen reads AppConfigInfo, so the app must set its name and version from
        // BuildConfig.
        assertEquals(BuildConfig.APP_NAME + "\n版本 " + BuildConfig.VERSION_NAME,
                text(Robolectric.buildActivity(AboutActivity.class).setup().get(), android.R.id.message));
    }
}
