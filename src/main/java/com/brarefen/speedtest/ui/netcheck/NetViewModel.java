/*
 * Adds network details to MainViewModel. initNetInfo synchronously fills the connection type and,
 * on Wi-Fi, the network name, IPv4 address and a 0 to 4 signal level. initOnlineDevices reads the
 * kernel's ARP table through the inherited runWithLoading and posts the complete entries to
 * onlineDevices as "IP  MAC" strings.
 */
package com.brarefen.speedtest.ui.netcheck;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.brarefen.speedtest.R;
import com.brarefen.speedtest.ui.main.MainViewModel;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NetViewModel extends MainViewModel {
    /**
     * Package-visible and not final, so code in this package can point it at another file; it is
     * read on each call.
     */
    static String arpPath = "/proc/net/arp";
    /**
     * Flag bit in the ARP table's Flags column marking an entry whose hardware address is
     * resolved.
     */
    private static final int ARP_COMPLETE = 0x2;

    public final ObservableField<String> modelName = new ObservableField<>("");
    public final ObservableField<String> netType = new ObservableField<>("");
    public final ObservableField<String> wifiName = new ObservableField<>("");
    public final ObservableField<String> ipAddress = new ObservableField<>("");
    public final ObservableField<String> signalLevel = new ObservableField<>("");
    /**
     * Set to the device list on success and to an empty list on any failure, so observers get a
     * value either way.
     */
    public final MutableLiveData<List<String>> onlineDevices = new MutableLiveData<>();

    public NetViewModel(@NonNull Application application) {
        super(application);
    }

    public void initNetInfo() {
        Application app = getApplication();
        NetworkInfo network = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean connected = network != null && network.isConnected();
        // Counts as Wi-Fi only when an active network is connected and of Wi-Fi type; any other
        // connected type is shown as mobile.
        boolean onWifi = connected && network.getType() == ConnectivityManager.TYPE_WIFI;
        netType.set(onWifi ? "Wi-Fi" : app.getString(connected ? R.string.net_mobile : R.string.net_none));
        // Off Wi-Fi, the three Wi-Fi fields show -- and the Wi-Fi manager is not queried.
        if (!onWifi) {
            wifiName.set("--");
            ipAddress.set("--");
            signalLevel.set("--");
            return;
        }
        WifiInfo wifi = ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        int ip = wifi.getIpAddress();
        // getSSID wraps UTF-8 names in quotes, so "Home" becomes Home.
        wifiName.set(wifi.getSSID().replace("\"", ""));
        // The int holds the first octet in its lowest byte, so shifting reads the octets in order;
        // 0x0101A8C0 gives 192.168.1.1.
        ipAddress.set(String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff));
        // Five levels map RSSI to 0..4, so the text reads like 3/4.
        signalLevel.set(WifiManager.calculateSignalLevel(wifi.getRssi(), 5) + "/4");
    }

    /** Reads the ARP table off the main thread: "IP  MAC" for each complete entry. */
    public void initOnlineDevices() {
        runWithLoading(() -> {
            List<String> devices = new ArrayList<>();
            try (BufferedReader reader = new BufferedReader(new FileReader(arpPath))) {
                // Skips the table's header line.
                reader.readLine();
                for (String line; (line = reader.readLine()) != null; ) {
                    String[] columns = line.trim().split("\\s+");
                    // The length check runs first, so short lines are skipped before decode.
                    // Integer.decode accepts the 0x prefix, and a malformed flag throws, which
                    // ends the read and posts an empty list.
                    if (columns.length >= 4 && (Integer.decode(columns[2]) & ARP_COMPLETE) != 0) {
                        devices.add(columns[0] + "  " + columns[3]);
                    }
                }
            }
            return devices;
        }, onlineDevices::setValue, error -> onlineDevices.setValue(new ArrayList<>()));
    }
}
