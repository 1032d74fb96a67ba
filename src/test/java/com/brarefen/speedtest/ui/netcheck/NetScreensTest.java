/*
 * Robolectric tests of the network tab's entry icons and the network screens. Wi-Fi state is faked
 * through Robolectric's shadows of ConnectivityManager and WifiManager, and the online-device list
 * reads an ARP table from a file whose path the test writes into NetViewModel.arpPath. The check
 * and safety screens measure against the AppTest server.
 */
package com.brarefen.speedtest.ui.netcheck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brarefen.speedtest.AppTest;
import com.brarefen.speedtest.R;
import com.brarefen.speedtest.ui.camera.CameraCheckActivity;
import com.brarefen.speedtest.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.nio.file.Files;

public class NetScreensTest extends AppTest {

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // ids and screens are parallel arrays: the icon at index i must open the class at index i,
        // and each click's intent is removed before the next.
        int[] ids = {R.id.iv_check_net, R.id.iv_check_camera, R.id.iv_net_detail, R.id.iv_online_devices, R.id.iv_net_safety};
        Class<?>[] screens = {NetCheckActivity.class, CameraCheckActivity.class, NetDetailActivity.class, NetOnlineDeviceActivity.class, NetSafetyActivity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void netCheckShowsWifiInfoAndRunsTheTest() {
        // Marks the active network as a connected Wi-Fi network, which the info text shows as
        // Wi-Fi.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(wifi).setInetAddress(java.net.InetAddress.getLoopbackAddress());
        // An RSSI of -50 dBm must map to the top signal level, shown as 4/4.
        shadowOf(wifi).setRssi(-50);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Activity activity = Robolectric.buildActivity(NetCheckActivity.class).setup().get();
        assertEquals("网络类型：Wi-Fi\nWi-Fi名称：HomeNet\nIP地址：127.0.0.1\n信号强度：4/4", text(activity, R.id.tv_net_info));
        activity.findViewById(R.id.tv_check).performClick();
        // Only the unit is checked, since the measured speed varies from run to run.
        assertTrue(text(activity, R.id.tv_download).endsWith("B/s"));
    }

    @Test
    public void detailShowsModelAndSafetyRunsTheTest() {
        assertEquals("手机型号：" + Build.MODEL, text(Robolectric.buildActivity(NetDetailActivity.class).setup().get(), R.id.tv_model));
        assertTrue(text(Robolectric.buildActivity(NetSafetyActivity.class).setup().get(), R.id.tv_delay).endsWith(" ms"));
    }

    @Test
    public void onlineDevicesComeFromTheArpTable() throws Exception {
        File arp = new File(app.getCacheDir(), "arp");
        String header = "IP address  HW type  Flags  HW address  Mask  Device\n";
        // Of three rows below the header, the one with flags 0x0 and MAC 00:00:00:00:00:00 is not
        // counted, leaving 2 devices.
        Files.writeString(arp.toPath(), header + "10.0.0.1  0x1  0x2  aa:00:00:00:00:01  *  wlan0\n"
                + "10.0.0.7  0x1  0x0  00:00:00:00:00:00  *  wlan0\n10.0.0.9  0x1  0x6  aa:00:00:00:00:09  *  wlan0\n");
        // The count is asserted right after the screen is built, so the path is set first.
        NetViewModel.arpPath = arp.getPath();
        Activity activity = Robolectric.buildActivity(NetOnlineDeviceActivity.class).setup().get();
        assertEquals("在线设备：2 台", text(activity, R.id.tv_devices_sum));
        RecyclerView devices = activity.findViewById(R.id.rv_devices);
        assertEquals("10.0.0.9  aa:00:00:00:00:09", ((TextView) devices.getChildAt(1)).getText().toString());

        // With only the header left, tapping the check button must re-read the file and report 0
        // devices.
        Files.writeString(arp.toPath(), header);
        activity.findViewById(R.id.tv_check).performClick();
        assertEquals("在线设备：0 台", text(activity, R.id.tv_devices_sum));
    }
}
