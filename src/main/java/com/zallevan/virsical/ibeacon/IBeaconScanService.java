/*
 * Runs periodic Bluetooth LE scans that feed beacon sign-in. When Bluetooth turns on while the
 * service is alive, a repeating alarm broadcasts ACTION_START_SCAN_LEB every minute. The service's
 * own receiver then scans only if auto sign-in is enabled, the time is inside the scan window and
 * the device cache holds Bluetooth devices. Each scan lasts ten seconds, uses the pre- or
 * post-Lollipop API and reports each distinct beacon once to IBeaconControl. It also starts a
 * nearby Wi-Fi check. A start command with ACTION_SERVICE_SCAN_ONCE scans at once and skips those
 * checks, and onDestroy unregisters the receivers, cancels the alarm and stops scanning.
 */
package com.zallevan.virsical.ibeacon;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zallevan.virsical.activity.mysign.AutoSignManager;
import com.zallevan.virsical.activity.mysign.AutoSignService;
import com.zallevan.virsical.activity.mysign.device.DeviceSignManager;
import com.zallevan.virsical.activity.mysign.device.SignInfoDevicesCache;
import com.zallevan.virsical.activity.mysign.device.WifiSignManager;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

public class IBeaconScanService extends Service {

    private IBinder mIBinder;
    /**
     * Created with the service on the main thread; the Lollipop scan uses it to post the stop ten
     * seconds later.
     */
    private Handler mHandler = new Handler();

    private BluetoothReceiver mBluetoothReceiver;

    /** 启动检测ble设备，使用alarm定时执行 */
    private ScanStartReceiver mScanStartReceiver;

    /* 10秒 */
    private static final long SCAN_PERIOD = 10 * 1000;
    /*检测一次*/
    private static final long SCAN_CYCLE = 60 * 1000;
    /*剩下时间*/
    private static final long SCAN_SLEEP = SCAN_CYCLE - SCAN_PERIOD;
    private List<IBeaconDevice> mList;

    /**
     * Hold the latest scan callback of each API so cancelScanDevice can stop it; each new scan
     * replaces them.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = null;
    private ScanCallback mScanCallback = null;

    public static void startService(Context context) {

        Util.print("启动Ibeacon扫描服务");

    }

    /**
     * 停止全部服务
     */
    public static void stopService(Context context) {
        Util.print("停止Ibeacon扫描服务");
        // Stopping the service runs onDestroy, which also cancels the repeating alarm and any
        // running scan.
        Intent it = new Intent(context, IBeaconScanService.class);
        context.stopService(it);
    }

    /**
     * 重启service
     */
    public static void resumeService(Context context) {
        Util.print("恢复Ibeacon扫描服务");
        startService(context);

    }

    /** 开启服务，马上扫描一遍 */
    public static final String ACTION_START_SCAN_LEB = "Action_start_scan_leb";
    public static final String ACTION_SERVICE_SCAN_ONCE = "Action_service_scan_once";

    public static void startScanOnce(Context context) {
        Util.print("启动Ibeacon扫描服务，并强制进行短时间扫描");
        // Starts the service if needed, so onCreate registers both receivers first, then
        // onStartCommand scans at once without the auto sign-in and time-window checks.
        Intent it = new Intent(context, IBeaconScanService.class);
        it.setAction(ACTION_SERVICE_SCAN_ONCE);
        context.startService(it);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mIBinder = new ScanBinder();
        registerBluetoothReceiver();
        registerScanStartReceiver();

    }

    /**
     * Set on every start command; while still null, scanLOLLIPOP returns without scanning.
     */
    private BluetoothAdapter mBluetoothAdapter;

    private void initBluetoothAdapter() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        initBluetoothAdapter();

        // A plain start, including a null intent, only refreshes the adapter; scanning then waits
        // for the alarm.
        if(intent!=null && ACTION_SERVICE_SCAN_ONCE.equals(intent.getAction())){
            Util.print("准备启动单次扫描");
            scanLeDeviceOnce();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {

        if (mScanStartReceiver != null) {
            unregisterReceiver(mScanStartReceiver);
        }

        if (mBluetoothReceiver != null) {
            unregisterReceiver(mBluetoothReceiver);
        }

        // The receivers are already unregistered here, so an alarm broadcast still in flight can
        // no longer start a scan during teardown.
        stopScanAlarm();
        cancelScanDevice();

        super.onDestroy();
    }

    private void registerBluetoothReceiver() {
        mBluetoothReceiver = new BluetoothReceiver();
        registerReceiver(mBluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private void registerScanStartReceiver() {
        mScanStartReceiver = new ScanStartReceiver();
        registerReceiver(mScanStartReceiver, new IntentFilter(ACTION_START_SCAN_LEB));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mIBinder;
    }

    public class ScanBinder extends Binder {


    }

    private class BluetoothReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ERROR is the fallback for a missing extra and matches no case, so such broadcasts
            // are only logged.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            Util.print("蓝牙状态发生变化" + state);
            switch (state) {
                case BluetoothAdapter.STATE_OFF:
                    Util.print("STATE_OFF 手机蓝牙关闭");
                    // Clears the beacons held by the sign-in manager; the repeating alarm keeps
                    // firing.
                    DeviceSignManager.getInstance().clearIbeacon();
                    break;
                case BluetoothAdapter.STATE_TURNING_OFF:
                    Util.print("STATE_TURNING_OFF 手机蓝牙正在关闭");
                    break;
                case BluetoothAdapter.STATE_ON:
                    Util.print("STATE_ON 手机蓝牙开启");
                    // This is the only caller of startScanAlarm, so periodic scanning begins only
                    // after Bluetooth turns on while the service is running.
                    startScanAlarm();

                    break;
                case BluetoothAdapter.STATE_TURNING_ON:
                    Util.print("STATE_TURNING_ON 手机蓝牙正在开启");

                    break;
            }


        }
    }

    private class ScanStartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Util.print("receive launchApp scan broadcast");

            checkToStartScanLeDevice();
        }
    }

    private void startScanAlarm() {

        // Cancelling first leaves at most one repeating alarm even if Bluetooth is switched on
        // several times.
        stopScanAlarm();

        Util.print("launchApp scan leb alarm");

        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_START_SCAN_LEB), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            // First trigger is now, then every SCAN_CYCLE (60 seconds); RTC_WAKEUP wakes the
            // device, and from API 19 the system may batch the repeats.
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), SCAN_CYCLE, pi);
        }

    }

    private void stopScanAlarm() {

        Util.print("stop scan leb alarm");
        // Builds an intent equal to the one in startScanAlarm (same action, request code 0), which
        // is what AlarmManager.cancel matches on.
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_START_SCAN_LEB), PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmMgr != null) {
            alarmMgr.cancel(pi);
        }

    }

    private void onGotLebDevice(IBeaconDevice device) {
        if (device != null) {
            IBeaconControl.foundDevices(device);
        }
    }

    /**
     * 停止扫描设备
     */
    private void cancelScanDevice() {


        Util.print("stop ibeacon scan");
        //stop scan
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        } else {
            BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
            if (scanner != null) {
                scanner.stopScan(mScanCallback);
            }
        }

    }

    private void checkToStartScanLeDevice(){

        // Three checks in order: auto sign-in enabled, current time in the scan window, and at
        // least one Bluetooth device in the cache. Only when the last one fails is the auto
        // sign-in check run without a scan.
        if(!AutoSignManager.getInstance().isAutoSignEnable()){
            Util.print("自动考勤未开启");
            return;
        }

        if (AutoSignManager.getInstance().isInScanTime()) {

            if(SignInfoDevicesCache.getInstance().isHadBlueDeviceToScan()){
                scanLeDevice();
            }else{
                Util.printVerbose("无有效ibeacon或门禁设备，不启动扫描");
                //直接启动自动考勤服务
                AutoSignService.checkAutoSignByDevice();
            }


        } else {
            Util.printVerbose("不在有效扫描时段，不启动扫描");
        }

    }

    /**
     * 扫描一次的ibeacon
     */
    private void scanLeDeviceOnce(){

        scanLeDevice();

    }

    private void scanLeDevice(){

        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
            scanKITKAT();

        } else {
            scanLOLLIPOP();

        }

        // Runs on every scan request and starts right after the Bluetooth scan begins, because
        // both scan paths return without waiting.
        WifiSignManager.checkNearWifis();

    }

    private void scanKITKAT() {

        // A new thread per scan keeps the ten-second sleep off the main thread; results are passed
        // on through IBeaconControl's handler.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Util.print("开始ibeacon扫描");
                final BluetoothAdapter.LeScanCallback callback =new BluetoothAdapter.LeScanCallback() {
                    // The key list belongs to this callback, so each distinct beacon is reported
                    // once per scan and again in the next scan, which builds a new callback.
                    private List<String> scaneds = new ArrayList<>();

                    @Override
                    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {

                        IBeaconDevice bd = IBeaconDevice.fromScanData(device, rssi, scanRecord);

                        if(bd == null){
                            return;
                        }
                        if(!scaneds.contains(bd.getKey())){
                            Util.printVerbose("扫描到ibeacon设备"+bd.toString());
                            scaneds.add(bd.getKey());

                            onGotLebDevice(bd);
                        }

                    }
                };
                mLeScanCallback = callback;


                mBluetoothAdapter.startLeScan(callback);
                try {
                    // An interrupt only cuts the wait short; the scan is still stopped below.
                    Thread.sleep(SCAN_PERIOD);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Util.print("扫描5秒，结束");
                mBluetoothAdapter.stopLeScan(callback);
            }
        }).start();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void scanLOLLIPOP() {

        if (mBluetoothAdapter == null) {
            return;
        }
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            // Same per-scan deduplication on getKey as the pre-Lollipop path, so rssi changes of
            // an already seen beacon are not reported again within the scan.
            mScanCallback = new ScanCallback() {

                private List<String> scaneds = new ArrayList<>();

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    if (result != null) {
                        IBeaconDevice bd = IBeaconDevice.fromScanData(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
                        if(bd == null){
                            return;
                        }
                        if(!scaneds.contains(bd.getKey())){
                            Util.printVerbose("扫描到ibeacon设备"+bd.toString()+"，距离"+bd.range+"米");
                            scaneds.add(bd.getKey());
                            onGotLebDevice(bd);
                        }
                    }
                    super.onScanResult(callbackType, result);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                }
            };

            Util.print("开始ibeacon扫描");
            // The local copy makes the delayed stop target this scan's callback even if a later
            // scan has replaced mScanCallback by then.
            final ScanCallback callback = mScanCallback;
            // An empty filter list and default settings deliver every advertisement; fromScanData
            // does the filtering.
            scanner.startScan(new ArrayList<ScanFilter>(),new ScanSettings.Builder().build(),callback);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.print("扫描"+SCAN_PERIOD+"毫秒，结束");
                    if (Build.VERSION.SDK_INT >= 21) {
                        if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                            mBluetoothAdapter.getBluetoothLeScanner().stopScan(callback);
                        }
                    }
                }
            }, SCAN_PERIOD);

        }

    }

    public static void main(String[] args) {
        List<String> list = new ArrayList<>();
        list.add("test");

        System.out.print(list.contains("test"));

        System.out.print(list.contains("test"));
    }
}
