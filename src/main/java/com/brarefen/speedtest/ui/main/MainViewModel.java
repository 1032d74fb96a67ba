/*
 * Backs the main screens with three jobs: a network speed test against a configurable URL, storage
 * totals for the data partition, and picture and video lists from the media store. The speed test
 * goes through runWithLoading, which moves blocking work to an Rx io thread, turns showLoading on
 * around it and delivers the outcome on the main thread. There the result fields are set and a
 * line is added to the front of the history in SharedPreferences. Storage and media queries run
 * synchronously on the calling thread. Pending Rx work is disposed when the view model is cleared.
 */
package com.brarefen.speedtest.ui.main;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.brarefen.speedtest.R;
import com.brarefen.speedtest.entitys.FileEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class MainViewModel extends AndroidViewModel {
    /** The speed test's SharedPreferences: the server's URL and the history (a line a test, newest first). */
    public static final String PREFS = "speed_test";
    /**
     * Optional saved server URL; when absent, the speed_test_url string resource is used.
     */
    public static final String KEY_URL = "speed_test_url";
    /**
     * Entries are joined by \n, newest first; SpeedHistoryActivity splits on the same separator.
     */
    public static final String KEY_HISTORY = "history";
    /**
     * The upload sends 524288 zero bytes as a fixed-length body.
     */
    private static final int UPLOAD_BYTES = 512 * 1024;
    /**
     * Applies to connecting and to each read, for both the GET and the POST.
     */
    private static final int TIMEOUT_MS = 10_000;

    /**
     * setValue needs the main thread, so runWithLoading must be called from it.
     */
    public final MutableLiveData<Boolean> showLoading = new MutableLiveData<>(false);
    /**
     * Shows -- until a test succeeds; a failed test keeps the last values.
     */
    public final ObservableField<String> delay = new ObservableField<>("--");
    public final ObservableField<String> downloadSpeed = new ObservableField<>("--");
    public final ObservableField<String> uploadSpeed = new ObservableField<>("--");
    /**
     * Emptied when a test starts, and set to the test_failed text on error.
     */
    public final ObservableField<String> testState = new ObservableField<>("");
    public final ObservableField<Long> totalSize = new ObservableField<>(0L);
    public final ObservableField<Long> freeSize = new ObservableField<>(0L);
    public final ObservableField<Long> picturesSize = new ObservableField<>(0L);
    public final ObservableField<Long> videosSize = new ObservableField<>(0L);
    /**
     * Each query replaces this list with a new one.
     */
    public final ObservableField<List<FileEntity>> pictures = new ObservableField<>(new ArrayList<>());
    public final ObservableField<List<FileEntity>> videos = new ObservableField<>(new ArrayList<>());
    /**
     * Holds every subscription from runWithLoading so onCleared can dispose them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public MainViewModel(@NonNull Application application) {
        super(application);
    }

    public void startNetSpeedTest() {
        SharedPreferences prefs = getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The URL is read once per test, so a changed preference applies from the next test on.
        String url = prefs.getString(KEY_URL, getApplication().getString(R.string.speed_test_url));
        testState.set("");
        // The URL is built inside the work, so a malformed URL reaches the error consumer like any
        // network failure.
        runWithLoading(() -> measure(new URL(url)), result -> {
            // Delay is rounded to whole milliseconds, so 23.6 shows as 24 ms.
            delay.set(Math.round(result[0]) + " ms");
            downloadSpeed.set(formatSpeed(result[1]));
            uploadSpeed.set(formatSpeed(result[2]));
            // The time uses the device's locale and time zone, at minute precision.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date());
            String entry = getApplication().getString(R.string.history_item, time, delay.get(), downloadSpeed.get(), uploadSpeed.get());
            String history = prefs.getString(KEY_HISTORY, "");
            // New entries go in front, so the stored text reads newest first; the first entry is
            // stored alone, with no trailing newline.
            prefs.edit().putString(KEY_HISTORY, history.isEmpty() ? entry : entry + "\n" + history).apply();
        }, error -> testState.set(getApplication().getString(R.string.test_failed)));
    }

    /** Runs work off the main thread with showLoading on, and hands its result or error to the main thread. */
    protected <T> void runWithLoading(Callable<T> work, Consumer<T> onResult, Consumer<Throwable> onError) {
        // Set before subscribing, so loading shows even if the work ends at once.
        showLoading.setValue(true);
        // doFinally comes after observeOn, so showLoading is cleared on the main thread after
        // onResult or onError has run, and also when the subscription is disposed.
        disposables.add(Single.fromCallable(work)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> showLoading.setValue(false))
                .subscribe(onResult, onError));
    }

    /** Returns the delay in ms (opening the connection), then download and upload speeds in bytes per second. */
    private static double[] measure(URL url) throws IOException {
        HttpURLConnection get = (HttpURLConnection) url.openConnection();
        get.setConnectTimeout(TIMEOUT_MS);
        get.setReadTimeout(TIMEOUT_MS);
        long start = System.nanoTime();
        get.connect();
        long connected = System.nanoTime();
        long bytes = 0;
        try (InputStream in = get.getInputStream()) {
            byte[] buffer = new byte[8192];
            // Reads the whole body in 8 KiB chunks and keeps only the byte count.
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes += n;
            }
        } finally {
            // disconnect runs even when reading fails; the exception then goes to runWithLoading's
            // error consumer.
            get.disconnect();
        }
        // Timing starts after connect, so the delay is not counted. For example, 1,048,576 bytes
        // in 0.5 s (5e8 ns) gives 2,097,152 bytes per second.
        double download = bytes * 1e9 / (System.nanoTime() - connected);

        // A second connection to the same URL; setDoOutput turns its default GET into a POST.
        HttpURLConnection post = (HttpURLConnection) url.openConnection();
        post.setConnectTimeout(TIMEOUT_MS);
        post.setReadTimeout(TIMEOUT_MS);
        post.setDoOutput(true);
        // A fixed length lets the body stream out instead of being buffered whole first.
        post.setFixedLengthStreamingMode(UPLOAD_BYTES);
        long uploadStart = System.nanoTime();
        try (OutputStream out = post.getOutputStream()) {
            out.write(new byte[UPLOAD_BYTES]);
        }
        // Waiting for the response code makes the timing include the server's reply, not just
        // handing bytes to the socket.
        post.getResponseCode();
        // For example, 524,288 bytes in 0.25 s gives 2,097,152 bytes per second.
        double upload = UPLOAD_BYTES * 1e9 / (System.nanoTime() - uploadStart);
        post.disconnect();
        // The delay converts nanoseconds to milliseconds, so 12,500,000 ns gives 12.5.
        return new double[]{(connected - start) / 1e6, download, upload};
    }

    /**
     * Switches to MB at 1 MiB per second. For example, 2,097,152 bytes/s gives 2.0 MB/s and
     * 512,000 bytes/s gives 500.0 KB/s. Locale.US keeps a dot as the decimal mark.
     */
    private static String formatSpeed(double bytesPerSecond) {
        return bytesPerSecond >= 1024 * 1024
                ? String.format(Locale.US, "%.1f MB/s", bytesPerSecond / (1024 * 1024))
                : String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1024);
    }

    /**
     * Reads the data partition's total and available bytes synchronously on the calling thread.
     */
    public void initMemoryInfo() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        totalSize.set(statFs.getTotalBytes());
        freeSize.set(statFs.getAvailableBytes());
    }

    /**
     * Queries on the calling thread; pictures gets the rows and picturesSize their byte sum.
     */
    public void initPictureData() {
        picturesSize.set(queryFiles(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pictures));
    }

    public void initVideoData() {
        videosSize.set(queryFiles(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, videos));
    }

    /**
     * Stores the rows in target and returns the sum of their sizes. A null cursor is allowed by
     * try-with-resources and yields an empty list and 0.
     */
    private long queryFiles(Uri uri, ObservableField<List<FileEntity>> target) {
        List<FileEntity> files = new ArrayList<>();
        long total = 0;
        // The column order here fixes the indexes read below: 0 is the name, 1 the path, 2 the
        // size.
        String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};
        try (Cursor cursor = getApplication().getContentResolver().query(uri, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                FileEntity file = new FileEntity(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
                files.add(file);
                total += file.getSize();
            }
        }
        target.set(files);
        return total;
    }

    @Override
    protected void onCleared() {
        // Disposes any test still running, so its callbacks no longer set these fields.
        disposables.clear();
    }
}
