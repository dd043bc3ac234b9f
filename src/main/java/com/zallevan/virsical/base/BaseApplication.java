/*
 * Keeps process-wide static state for the whole app. onCreate stores the application and its
 * context, a Handler on the main looper and a voice-file cache, and starts a background preload of
 * the company logo. The heavier library setup is not done there but in init, which startInit runs
 * only once mApp is set and hasInit is still false. The static getters return null until their
 * setup has run. doInMain needs onCreate first, since mHandler is created there.
 * BaseActivityWithPattern reads and clears the force-pattern flag held here.
 */
package com.zallevan.virsical.base;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDexApplication;

import com.baidu.mapapi.SDKInitializer;
import com.dh.bluelock.pub.BlueLockPub;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.zallevan.virsical.activity.MainActivity;
import com.zallevan.virsical.activity.mysign.AutoSignAlarmManager;
import com.zallevan.virsical.baidumap.LocManage;
import com.zallevan.virsical.baidumap.MapManage;
import com.zallevan.virsical.base.Receiver.NetworkStatusReceiver;
import com.zallevan.virsical.base.exception.CrashHandler;
import com.zallevan.virsical.caas.agora.model.RtcEngineManager;
import com.zallevan.virsical.cache.VoiceFileCache;
import com.zallevan.virsical.ibeacon.IBeaconControl;
import com.zallevan.virsical.mina.service.MinaMessageService;
import com.zallevan.virsical.util.LogUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.PlatformUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.Util;

public class BaseApplication extends MultiDexApplication {

    public static int mKeyBoardH;

    private static Context mContext;
    private static BaseApplication mApp;
    // 语音文件缓存
    private static VoiceFileCache mVoiFileCache;
    private NetworkStatusReceiver networkStatusReceiver;
    private NotificationManager mNotificationManager; //Android 消息管理器
    private NotificationChannel mNotificationChannel; // Android 通知
    private static MainActivity mMainActivity;

    /**
     * Bound to the main looper, so tasks posted through doInMain run on the UI thread whatever
     * thread posts them.
     */
    private static Handler mHandler;

    private static MapManage mapManage; // 地图类
    private static LocManage locManage;

    /**
     * Starts true, so the first activity start after launch asks for verification without waiting
     * for the background timeout.
     */
    private boolean isForceShowPattern = true;
    private boolean hasInit = false;

    /**
     * 让某段代码在Main线程中执行
     */
    public static void doInMain(Runnable task) {
        mHandler.post(task);
    }

    public static VoiceFileCache getVoiFileCache() {
        return mVoiFileCache;
    }

    /**
     * delay is in milliseconds.
     */
    public static void doInMain(Runnable task, long delay) {
        mHandler.postDelayed(task, delay);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mApp = this;
        mContext = this.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
        Util.print("程序启动，BaseApplication初始化");
        this.createImageCache();
        this.isForceShowPattern = true;
        this.preLoadLogo();
    }

    /**
     * 初始化繁琐的操作
     */
    public static void startInit() {
        // Before onCreate, mApp is null, so the call does nothing and hasInit stays false, and a
        // later call can still initialize. hasInit is set before init runs, so any further call is
        // ignored.
        if (mApp != null && !mApp.hasInit) {
            mApp.hasInit = true;
            Util.print("初始化sdk");
            mApp.init();
        }
    }

    private void preLoadLogo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // get() blocks until the image has loaded, which is why this runs on its own
                // thread. The loaded image itself is discarded.
                try {
                    // 预加载应用logo
                    PicassoUtil.Picasso().load(PreferencesUtils.getString(mContext, "entLogo")).get();
                } catch (Exception e) {
                    // Any failure, such as an unreachable logo, is only printed, so startup goes
                    // on.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 创建图片缓存
     */
    private void createImageCache() {
        // 创建图片缓存
        mVoiFileCache = new VoiceFileCache();
    }

    /**
     * Runs only through startInit, once per process.
     */
    public void init() {
        this.initDexter();
        // 初始化crash
        this.initCrash();
        // 初始化百度地图
        this.initBaiduMap();
        // 初始化Agora
        this.initAgora();
        // 初始化Bugly
        this.initBugly();
        // 初始化通用广播
        this.initSystemReceivers();
        // 初始化ibeacon处理类
        this.initIbeaconHandle();
        // 初始化sd日志功能
        this.initSdLog();
        this.initHMS();
        // 初始化X5
        this.initX5();
        // 语音初始化
        this.initXunFei();
        // 自动签到
        this.initAutoSign();
    }

    private void initAutoSign() {
        // 自动打卡
        AutoSignAlarmManager.register(this);
    }

    private void initXunFei() {
        SpeechUtility.createUtility(this, "appid=YOUR_XUNFEI_APP_ID");
    }

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onViewInitFinished(boolean x5Loaded) {
                // x5内核初始化完成回调，参数为是否加载成功
                Util.print("X5 浏览器加载结果：" + x5Loaded);
            }

            @Override
            public void onCoreInitFinished() {
                Util.print("X5 内核加载完成");
            }
        };
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }

    private void initSdLog() {
        LogUtil.configure(mContext);
    }

    private void startPushService() {
        MinaMessageService.startService(BaseApplication.getContext());
    }

    private void initIbeaconHandle() {
        IBeaconControl.init();
    }

    private void initStrictMode() {
    }

    private void initSystemReceivers() {
        // 添加网络连接的广播
        this.networkStatusReceiver = new NetworkStatusReceiver();
        // Registered on the application, so the connectivity receiver lives as long as the
        // process.
        this.registerReceiver(this.networkStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

    }

    private void unInitSystemReceivers() {
        // 移除广播
        this.unregisterReceiver(this.networkStatusReceiver);
    }

    private void initAgora() {
        // 模拟器上不初始化
        if (!PlatformUtil.isEmulator()) {
            RtcEngineManager.getInstance().init();
        }
    }

    private void initHMS() {
    }

    private void initBlueLock() {
        BlueLockPub.bleLockInit(this);
    }

    private void initBugly() {
        CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    private void initBaiduMap() {
        try {
            // If initialize or either constructor throws, the error is swallowed and the managers
            // not yet assigned stay null. Callers of getMapManage and getLocManage must therefore
            // handle null.
            SDKInitializer.initialize(mContext);
            this.mapManage = new MapManage(mContext);
            this.locManage = new LocManage(mContext);
        } catch (Exception e) {
        }
    }

    public static MapManage getMapManage() {
        return mapManage;
    }

    public static LocManage getLocManage() {
        return locManage;
    }

    private void initDexter() {
    }

    private void initCrash() {
        CrashHandler.getInstance().init(this);
    }

    public static Context getContext() {
        return mContext;
    }

    public static boolean isForceShowPattern() {
        // mContext is the application context, which is this same Application object, so the cast
        // holds. Before onCreate, mContext is null and this throws NullPointerException.
        return ((BaseApplication) mContext).isForceShowPattern;
    }

    public static void setForceShowPattern() {
        ((BaseApplication) mContext).isForceShowPattern = true;
    }

    public static void cancelForceShowPattern() {
        ((BaseApplication) mContext).isForceShowPattern = false;
    }

    public static MainActivity getMainActivity() {
        return mMainActivity;
    }

    public static void setMainActivity(MainActivity mainActivity) {
        mMainActivity = mainActivity;
    }

    public static void exitApp(final Activity activity) {
        // Posted to the main thread so that finish runs there. The process is then killed right
        // away.
        BaseApplication.doInMain(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    activity.finish();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        });
    }

}
