/*
 * Robolectric tests of the phone clean-up tab and the screens it opens. A fake media provider
 * answers MediaStore queries from in-memory rows keyed by content URI. media() writes a real file
 * and adds its name, path and size as a row, so a deletion can be checked on disk. The battery
 * test feeds a sticky broadcast and reads the battery and phone info screens.
 */
package com.brarefen.speedtest.ui.clear;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.brarefen.speedtest.AppTest;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhoneCleanUpTest extends AppTest {

    public static class Media extends ContentProvider {
        final Map<Uri, List<Object[]>> rows = new HashMap<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Builds a MatrixCursor with whatever columns the caller asks for and ignores the
         * selection, arguments and sort order; each stored row has three values, which addRow
         * matches to the columns by position.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // A URI with no entry in rows makes rows.get return null, so forEach throws
            // NullPointerException.
            rows.get(uri).forEach(cursor::addRow);
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes change nothing and report 0 or null, so a second query would still return both
         * pictures; the list count checked after deleting comes from the screen itself.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /**
     * Writes size zero bytes, so the file's length on disk equals the size column of its row.
     */
    private File media(List<Object[]> rows, String name, int size) throws Exception {
        File file = new File(app.getFilesDir(), name);
        Files.write(file.toPath(), new byte[size]);
        rows.add(new Object[]{name, file.getPath(), size});
        return file;
    }

    @Test
    public void tabShowsTotalsAndBarsAndDeletesTickedPictures() throws Exception {
        List<Object[]> pictures = new ArrayList<>();
        List<Object[]> videos = new ArrayList<>();
        File first = media(pictures, "a.jpg", 3000);
        File second = media(pictures, "b.jpg", 1000);
        media(videos, "c.mp4", 2000);
        // Registering under MediaStore.AUTHORITY routes the app's queries on the Images and Video
        // content URIs to this provider.
        Media media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        media.rows.put(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures);
        media.rows.put(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos);
        // 100 blocks at Robolectric's fixed 4096-byte block size give a total of 409600 bytes, the
        // divisor used for the bar below.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 50);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 3000 + 1000 = 4000 bytes shows as 4.00 kB, so sizes are divided by 1000 here, not 1024
        // (which would give 3.91).
        assertEquals("图片：4.00 kB（2 个）", text(main, R.id.tv_pictures_size));
        assertEquals("视频：2.00 kB（1 个）", text(main, R.id.tv_videos_size));
        ConstraintLayout.LayoutParams bar = (ConstraintLayout.LayoutParams) main.findViewById(R.id.v_picture_progress).getLayoutParams();
        // 4000 / 409600 ≈ 0.00977 of storage plus 0.01 gives a width fraction of about 0.0198.
        assertEquals(4000 / 409600f + 0.01f, bar.matchConstraintPercentWidth, 1e-4);

        main.findViewById(R.id.tv_picture).performClick();
        // The started intent is only recorded, so the test builds the picture screen from it.
        Activity screen = Robolectric.buildActivity(PictureAndVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        screen.findViewById(R.id.tv_delete).performClick();
        assertEquals("请先选择要删除的文件", ShadowToast.getTextOfLatestToast());
        ListView list = screen.findViewById(R.id.list);
        // Position 0 must be a.jpg, the first row served, for the checks below to hold; afterwards
        // only b.jpg's 1000 bytes remain, shown as 1.00 kB.
        list.setItemChecked(0, true);
        screen.findViewById(R.id.tv_delete).performClick();
        assertFalse(first.exists());
        assertTrue(second.exists());
        assertEquals(1, list.getCount());
        assertEquals("图片：1.00 kB（1 个）", text(screen, R.id.tv_summary));
    }

    @Test
    public void batteryAndPhoneInfo() {
        // Level 40 of scale 50 gives 80%, and a temperature of 305 in tenths of a degree gives
        // 30.5℃; the voltage is shown unchanged.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 305).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100));
        assertEquals("电量：80%\n状态：充电中\n健康：良好\n温度：30.5℃\n电压：4100 mV",
                text(Robolectric.buildActivity(BatteryActivity.class).setup().get(), R.id.tv_info));
        assertTrue(text(Robolectric.buildActivity(MobileInfoActivity.class).setup().get(), R.id.tv_info).contains("型号：" + Build.MODEL));
    }
}
