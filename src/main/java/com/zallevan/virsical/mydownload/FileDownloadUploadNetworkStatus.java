/*
 * Reacts to a connectivity change by steering both the download and upload queues. A null or
 * disconnected network only logs. A Wi-Fi or Ethernet connection resumes the tasks that
 * FileDownLoad and FileUpLoad hold for Wi-Fi, and any other connected type stops their Wi-Fi-only
 * tasks.
 */
package com.zallevan.virsical.mydownload;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zallevan.virsical.util.Util;

public class FileDownloadUploadNetworkStatus {
    public static void onNetworkChange(NetworkInfo networkInfo) {
        if(networkInfo == null || !networkInfo.isConnected()){
            Util.print("网络状态变为断开，准备处理下载任务");
            return;
        }
        if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
            Util.print("连接到wifi或有线网络，准备处理下载任务");
            resumeAutoStartAfterWifiTask();
        }else{
            Util.print("连接到移动网络，准备处理下载任务");
            stopWifiOnlyTask();
        }
    }

    private static void stopWifiOnlyTask(){
        FileDownLoad.stopWifiOnlyTasks();
        FileUpLoad.stopWifiOnlyTasks();
    }

    private static void resumeAutoStartAfterWifiTask(){
        FileDownLoad.resumeAutoStartAfterWifiTask();
        FileUpLoad.resumeAutoStartAfterWifiTask();
    }
}
