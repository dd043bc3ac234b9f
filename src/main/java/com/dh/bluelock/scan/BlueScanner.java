/*
 * Base for BLE scanners, holding the adapter, handler, callbacks and scanning flags that
 * subclasses and their timeout tasks read and write directly. getInstance builds one subclass
 * chosen by SDK level and caches it in a static field, so later calls return it whatever context
 * they pass. The constructor runs initAdapter and then createScanCallback, so subclasses can set
 * up scanner objects before use.
 */
package com.dh.bluelock.scan;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.dh.bluelock.callback.BlueLockPubCallBack;

import java.util.HashMap;

/**
 * android蓝牙扫描接口
 * */
public abstract class BlueScanner {
    protected BluetoothAdapter adapter;
    protected Handler handler;
    /**
     * Keys are callbacks and values are Boolean flags; ScanStopTask notifies only keys whose value
     * is true.
     */
    protected HashMap callBackMap;
    protected BlueLockPubCallBack callBack;
    protected boolean scanning;//是否正在扫描
    /**
     * Stores the onlyBeacon argument of the last startScan.
     */
    protected boolean scanFlag;

    private static BlueScanner instance;
    private Context context;

    //构造函数
    protected BlueScanner(Context context) {
        this.context = context;
        // Overrides run during this constructor, before subclass field initializers, so fields
        // they set must not have initializers or would be overwritten.
        initAdapter();
        createScanCallback();
    }

    //获取单例,根据SDK版本创建对应的实例
    public static BlueScanner getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        BlueScanner bs;
        // Android M and later gets MarshmallowBlueScanner, Lollipop up to M gets
        // LollipopBlueScanner, older versions get LegacyBlueScanner.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bs = new MarshmallowBlueScanner(context);
        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bs = new LollipopBlueScanner(context);
        } else {
            bs = new LegacyBlueScanner(context);
        }
        instance = bs;
        return instance;
    }

    //初始化蓝牙适配器
    protected void initAdapter() {
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = bluetoothManager.getAdapter();
        // new Handler() binds to the calling thread's Looper, so the first getInstance must run on
        // a thread with one; timeout tasks run there.
        handler = new Handler();
    }

    //开始扫描
    public abstract void startScan(int timeout, boolean onlyBeacon);

    //设置运行状态
    public abstract void setScanEnabled(boolean enable, int timeout);

    //停止扫描
    public abstract void stopScan();

    //构建扫描回调处理对象
    public abstract void createScanCallback();

    //设置扫描回调
    public final void setCallBack(BlueLockPubCallBack callBack) {
        this.callBack = callBack;
    }

    //设置回调集合
    public final void setCallBackMap(HashMap callBackMap) {
        this.callBackMap = callBackMap;
    }
}
