/*
 * Sets up each Robolectric test and tears it down afterwards. Before a test it clears the cached
 * AndroidViewModelFactory, swaps the io scheduler and starts a local server whose /file URL is
 * saved as the speed test URL. After a test it stops the server and resets the Rx hooks. idle and
 * text let subclasses drain the main looper before reading views.
 */
package com.brarefen.speedtest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.brarefen.speedtest.ui.main.MainViewModel;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

/** Rx io work runs inline; the speed test goes to a server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected HttpServer server;

    @Before
    public void startApp() throws Exception {
        // The view model factory keeps the first test's Application.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        // sInstance is a private static field, so reflection sets it to null; the next factory
        // lookup builds one for this test's Application.
        factory.setAccessible(true);
        factory.set(null, null);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // Port 0 lets the system pick a free port, which is read back for the URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers every request to /file with 64 KiB of zeros after draining any request body, so
        // both the download GET and the upload POST complete.
        server.createContext("/file", exchange -> {
            byte[] body = new byte[64 * 1024];
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // commit writes synchronously, so the URL is stored before the test body runs.
        app.getSharedPreferences(MainViewModel.PREFS, Context.MODE_PRIVATE).edit()
                .putString(MainViewModel.KEY_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/file").commit();
    }

    @After
    public void stopApp() {
        // A delay of 0 closes the server at once without waiting for open exchanges.
        server.stop(0);
        RxJavaPlugins.reset();
    }

    protected static void idle() {
        // Runs main looper tasks due within one second, such as results that runWithLoading posts
        // through observeOn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    protected static String text(Activity activity, int id) {
        // Idles first so pending main-thread work reaches the view before its text is read.
        idle();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
