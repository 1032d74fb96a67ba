/*
 * Robolectric tests of MainActivity: the tab bar and the view pager follow each other in both
 * directions, and a speed test against the AppTest server fills in delay, download and upload and
 * adds one entry to the history screen. Stopping that server makes the same button show a failure
 * instead.
 */
package com.brarefen.speedtest.ui.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brarefen.speedtest.AppTest;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.ui.speedhistroy.SpeedHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MainActivityTest extends AppTest {

    @Test
    public void tabsAndPagerFollowEachOther() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.jp_tab_bar);
        ViewPager pager = activity.findViewById(R.id.view_page);
        // Tab index 2 is the clean-up tab; clicking it must move the pager to page 2.
        assertEquals("手机清理", ((TextView) tabs.getChildAt(2)).getText().toString());
        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        // Changing the page in code must move the selected state to the matching tab and clear it
        // on the previous one.
        pager.setCurrentItem(3);
        assertTrue(tabs.getChildAt(3).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
    }

    @Test
    public void speedTestShowsResultsAndSavesHistory() {
        // Built before any test runs, so the history is still empty.
        Activity history = Robolectric.buildActivity(SpeedHistoryActivity.class).setup().get();
        assertEquals("暂无测速记录", text(history, R.id.tv_summary));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_start).performClick();
        // The results are read right after the click, so the measurement has finished and the
        // loading dialog is dismissed by the time performClick returns.
        assertTrue(text(activity, R.id.tv_delay).matches("延迟：\\d+ ms"));
        assertTrue(text(activity, R.id.tv_download).matches("下载速度：[\\d.]+ [KM]B/s"));
        assertTrue(text(activity, R.id.tv_upload).matches("上传速度：[\\d.]+ [KM]B/s"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.tv_testHistory).performClick();
        history = Robolectric.buildActivity(SpeedHistoryActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        ListView list = history.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        // "下载速度：" is five characters, so substring(5) keeps the number and unit, such as "1.25
        // MB/s", which the saved history entry must contain.
        assertTrue(list.getAdapter().getItem(0).toString().contains(text(activity, R.id.tv_download).substring(5)));
    }

    @Test
    public void unreachableServerShowsFailure() {
        // Stopping the server before the screen is built makes every request of the test fail.
        server.stop(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tv_start).performClick();
        assertEquals("测速失败，请检查网络", text(activity, R.id.tv_state));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
