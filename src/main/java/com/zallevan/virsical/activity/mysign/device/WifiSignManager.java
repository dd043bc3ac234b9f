/*
 * Decides whether the device is near one of the office sign-in Wi-Fi networks and reports the
 * result to DeviceSignManager. Network changes are posted to a Handler. Losing a Wi-Fi connection
 * reports a disconnection at once, while a Wi-Fi connection starts a background scan. The scan
 * thread triggers a Wi-Fi scan, waits ten seconds, then matches each result's SSID and BSSID
 * through SignInfoDevicesCache. It reports the first match as connected, or a disconnection if
 * none match. Loading the class starts one scan.
 */
package com.zallevan.virsical.activity.mysign.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.support.annotation.NonNull;

import com.zallevan.virsical.activity.mysign.device.dto.OfficeWifiDTO;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.Util;

import java.util.List;

/**
 * 通过Wifi签到
 *
 */
public class WifiSignManager {

    /**
     * new Handler() binds to the Looper of the thread that first loads this class, so that thread
     * must have one.
     */
    private static Handler handler = new Handler();

    static {
        // Loading the class starts a scan right away, with no network event needed.
        checkNearWifis();
    }

    /**
     * Holds the running scan thread so repeated requests do not start scans in parallel.
     */
    private static CheckWiFiThread checkWiFiThread;

    /**
     * Posting moves the check onto the Handler's thread. The null check still runs despite the
     * annotation.
     */
    public static void onNetworkChange(@NonNull final NetworkInfo networkInfo) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Not connected, or connected through a non-Wi-Fi network: a disconnection is
                // reported without scanning.
                if (networkInfo == null || !networkInfo.isConnected() || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
                    DeviceSignManager.getInstance().disConnectSignWifi();
                    return;
                }
                // Scans all nearby networks, not only the connected one, so a visible office
                // network counts even when another is joined.
                checkNearWifis();
            }
        });
    }

    private static void checkCurrentWifi() {
        String wifiSsid = PlatformUtil.getWifiSsid();
        String connectedWifiMacAddress = PlatformUtil.getConnectedWifiMacAddress();
        Util.print("\u5f53\u524d\u8fde\u63a5\u7684wifi\u4fe1\u606f\uff1a" + wifiSsid + "|" + connectedWifiMacAddress);
        OfficeWifiDTO officeWifi = SignInfoDevicesCache.findWifiDevice(wifiSsid, connectedWifiMacAddress);
        if (officeWifi != null) {
            // 找到符合的wifi
            Util.print("\u5df2\u8fde\u63a5\u5230\u6709\u6548\u7684\u7b7e\u5230wifi\uff1a" + wifiSsid + "|" + connectedWifiMacAddress);
            DeviceSignManager.getInstance().connectSignWifi(officeWifi);
        } else {
            DeviceSignManager.getInstance().disConnectSignWifi();
        }
    }

    public static void checkNearWifis() {
        // A call made while a scan is still running is dropped, not queued.
        if (checkWiFiThread == null || !checkWiFiThread.isAlive()) {
            checkWiFiThread = new CheckWiFiThread();
            checkWiFiThread.start();
        }
    }

    private static class CheckWiFiThread extends Thread {

        @Override
        public void run() {
            Util.print("\u5f00\u59cb\u68c0\u67e5\u5468\u56f4wifi" + System.currentTimeMillis());
            WifiManager wifiManager = (WifiManager) BaseApplication.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.getConnectionInfo();
            // startScan returns before the scan finishes, which is why a fixed wait follows.
            wifiManager.startScan();
            // 扫描需要一段时间，等待后再读取扫描结果
            try {
                // Blocks only this worker thread for 10,000 ms. If interrupted, it reads the
                // results early.
                Thread.sleep(10000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            List<ScanResult> results = null;
            try {
                // Any exception here, such as a SecurityException when permission is missing,
                // leaves results null.
                results = wifiManager.getScanResults();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Util.print("\u68c0\u67e5\u5468\u56f4wifi\u7ed3\u675f" + System.currentTimeMillis());
            // With null results, neither connect nor disconnect is reported, so the previous state
            // stands.
            if (results != null) {
                Util.print("\u68c0\u67e5\u5468\u56f4wifi\u7ed3\u679c\u6570\u91cf\uff1a" + results.size());
                boolean found = false;
                for (ScanResult scanResult : results) {
                    String ssid = scanResult.SSID;
                    String mac = scanResult.BSSID;
                    Util.printVerbose("\u68c0\u67e5wifi\uff1a" + ssid + "|" + mac);
                    OfficeWifiDTO officeWifi = SignInfoDevicesCache.findWifiDevice(ssid, mac);
                    if (officeWifi != null) {
                        // 找到符合的wifi
                        Util.print("\u5df2\u53d1\u73b0\u6709\u6548\u7684\u7b7e\u5230wifi\uff1a" + ssid + "|" + mac);
                        DeviceSignManager.getInstance().connectSignWifi(officeWifi);
                        found = true;
                        // The first matching network wins; the rest of the list is not checked.
                        break;
                    }
                }
                if (!found) {
                    // Also reached with an empty result list, which reports a disconnection.
                    DeviceSignManager.getInstance().disConnectSignWifi();
                }
            }
        }
    }
}
