package com.zallevan.virsical.base.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallevan.virsical.activity.mysign.device.WifiSignManager;
import com.zallevan.virsical.mina.MinaConnectionMgr;
import com.zallevan.virsical.mydownload.FileDownloadUploadNetworkStatus;

/**
 * App-wide connectivity watcher: passes every change to the push connection manager, to the
 * Wi-Fi-only downloads and uploads, and to the Wi-Fi sign.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            MinaConnectionMgr.INSTANCE.changeNetworkState(info != null && info.isConnected());
            FileDownloadUploadNetworkStatus.onNetworkChange(info);
            WifiSignManager.onNetworkChange(info);
        }
    }
}
