package com.zallevan.virsical.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.LoginActivity_;
import com.zallevan.virsical.activity.setting.ThemeSetting;
import com.zallevan.virsical.caas.CallViewManager;
import com.zallevan.virsical.caas.dto.CaasMeetingInfo;
import com.zallevan.virsical.mina.MinaConnectionMgr;
import com.zallevan.virsical.multi_image_selector.MultiImageSelectorActivity;
import com.zallevan.virsical.server.RequestManager;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.OSUtil;
import com.zallevan.virsical.util.ProviderUtil;
import com.zallevan.virsical.util.ShakeUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.Toolbar;
import com.zallevan.virsical.view.VPermissionDialog;
import com.zallevan.virsical.view.VSelectDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class BaseActivity extends FragmentActivity implements SensorEventListener {

    protected static final int LEFT = 1;
    protected static final int RIGHT_IMAGEVIEW = 0;  // 右边，图片按钮
    protected static final int RIGHT_TEXT = 2;
    protected static final int SEARCH_IMAGEVIEW = 3;
    private static final int NEW_PICTURE_REQUEST = 3001;
    private static final int CUT_PICTURE_REQUEST = 3002;
    private static final int SELECT_ONE_PICTURE_REQUEST = 3003;
    private static final int SELECT_MULTE_PICTURE_REQUEST = 3004;
    /**
     * Shared by every activity. A message with what == 0 shows a kick-out dialog on topActivity;
     * its OK button starts the login screen in a new task and finishes only topActivity. Any
     * exception while showing the dialog is swallowed, so the notice is dropped.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(topActivity);
                    builder.setMessage(msg.obj.toString());
                    builder.setPositiveButton(topActivity.getString(R.string.exit_yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent intent = new Intent(BaseApplication.getContext(), LoginActivity_.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            topActivity.startActivity(intent);
                            topActivity.finish();
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } catch (Exception e) {
                }
            }
        }
    };
    /**
     * Set at the end of onCreate and again in onResume, so it holds the activity that most
     * recently did either. It is never cleared here.
     */
    public static Activity topActivity;
    CallViewManager callViewManager;
    ImageView leftbtn;

    private WindowManager wm;
    WindowManager.LayoutParams wmParams;

    @ViewById
    public TextView toolbar_left_btn;
    @ViewById
    public TextView toolbar_title_tv;
    @ViewById
    public Button toolbar_right_btn;
    @ViewById
    public ImageView toolbar_right_ivbtn;
    @ViewById
    public ImageView toolbar_search_btn;
    private String mPreTitle;
    private NetworkStatusReceiver networkStatusReceiver;
    private HeadsetReceiver headsetReceiver;
    private PowerManager localPowerManager = null;
    private PowerManager.WakeLock localWakeLock = null;
    private Sensor mSensor;
    private SensorManager mSensorManager;
    private ShakeUtils mShakeUtils;
    private OnReturnImage mOnReturnImage;
    private File tempFile;
    private Toolbar mToolbar;
    private boolean mCutImage = false;
    private boolean mMulteImage = false;
    private int mCutImageSize;

    /**
     * Finishes directly and does not consult onActivityBeFinish, unlike the toolbar return button
     * and the back key.
     */
    @Click(R.id.toolbar_left_btn)
    public void titleClick() {
        finish();
    }

    /**
     * Fires before super.onCreate because the API 26 orientation check for translucent or floating
     * activities runs inside Activity.onCreate. The theme is also set first so it is in place
     * before any view is inflated.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * 修复8.0透明主题崩溃问题
         */
        fixOrientation();
        ThemeSetting.updateTheme(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String tempPath = savedInstanceState.getString("base_temp_file");
            if (tempPath != null) {
                tempFile = new File(tempPath);
            }
            mCutImage = savedInstanceState.getBoolean("base_cut_image", mCutImage);
            mMulteImage = savedInstanceState.getBoolean("base_multe_image", mMulteImage);
            mCutImageSize = savedInstanceState.getInt("base_cut_image_size", mCutImageSize);
        }
        registNetworkMonitor();
        registerHeadSetStatusMonitor();

        if (enabelProximitySensorForScreen()) {
            initProximitySensorForScreen();
        }

        if (enableProximitySensor()) {
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            if (mSensorManager != null) {
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            }
        }

        initCallViewManager();

        setStatusBarDarkMode(true);

        initShakeUtils();
        // Assigned after the receivers, sensors and call view are set up, so showDialogKicOut
        // targets this activity only once onCreate has finished.
        topActivity = this;

        registLangMonitor();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tempFile != null) {
            outState.putString("base_temp_file", tempFile.getAbsolutePath());
        }
        outState.putBoolean("base_cut_image", mCutImage);
        outState.putBoolean("base_multe_image", mMulteImage);
        outState.putInt("base_cut_image_size", mCutImageSize);
    }

    /**
     * 是否需要接近黑屏监听
     */
    protected boolean enabelProximitySensorForScreen() {
        return false;
    }

    /**
     * Only creates the proximity screen-off lock. It is acquired or released later through
     * setWakeLock.
     */
    protected void initProximitySensorForScreen() {
        localPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (localPowerManager != null) {
            localWakeLock = localPowerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "Virsical:base_local_power_manager");
        }
    }

    private BroadcastReceiver langBroadcastReceiver;

    /**
     * 注册 app语言变化 接收器
     */
    private void registLangMonitor() {
        langBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onLangChange();
            }
        };
        registerReceiver(langBroadcastReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    /**
     * Runs the connection manager's login again whenever the system locale changes. Overrides
     * should call super to keep that behaviour.
     */
    protected void onLangChange() {
        MinaConnectionMgr.INSTANCE.onLogin();
    }


    /**
     * 设置状态栏深色浅色模式
     *
     * @param darkmode 是否设置为深色模式
     */
    public void setStatusBarDarkMode(boolean darkmode) {
        // 只在MIUI中有效
        if (OSUtil.isMIUI() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Class<? extends Window> clazz = getWindow().getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                //状态栏亮色且黑色字体
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                extraFlagField.invoke(getWindow(), darkmode ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // A reading of exactly 0 counts as near. Every other value counts as far.
        if (event.values[0] == 0.0) {
            onProximityNear();
        } else {
            onProximityFar();
        }
    }

    protected void onProximityNear() {

    }

    protected void onProximityFar() {

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 屏幕熄灭服务，（是否需要开启接近效应监听）
     *
     * @param needClose 是否需要关闭
     */
    protected void setWakeLock(boolean needClose) {
        if (!enabelProximitySensorForScreen()) {
            return;
        }

        Util.print("准备激活或关闭屏幕黑屏监听：" + needClose);
        if (needClose) {
            localWakeLock.acquire();
            Util.print("激活屏幕为黑屏监听");
        } else {
            // With reference counting off, a single release drops the lock no matter how many
            // times acquire ran.
            localWakeLock.setReferenceCounted(false);
            localWakeLock.release(); // 释放设备电源锁
            Util.print("取消屏幕为黑屏监听");
        }
    }

    /**
     * 子类是否需要监听网络变化的权限
     */
    protected boolean isNeedCheckNetworkStatus() {
        return false;
    }

    /**
     * 注册网络
     */
    private void registNetworkMonitor() {
        if (isNeedCheckNetworkStatus()) {
            networkStatusReceiver = new NetworkStatusReceiver();
            registerReceiver(networkStatusReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    /**
     * 注册耳机插拔监听
     */
    private void registerHeadSetStatusMonitor() {
        if (isNeedMonitorHeadsetStatus()) {
            headsetReceiver = new HeadsetReceiver();
            registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
        }
    }


    /**
     * 子类是否需要监听耳机插拔变化
     */
    protected boolean isNeedMonitorHeadsetStatus() {
        return false;
    }

    /**
     * Cancels the requests registered with RequestManager under this activity, so their callbacks
     * do not arrive after the page is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        //取消本页面发起的网络请求
        RequestManager.INSTANCE.cancelAll(this);
    }

    /**
     * Wraps the layout under a toolbar only when showToolBar returns true. Inflating against the
     * decor's first child gives the root view proper layout params without attaching it.
     */
    @Override
    public void setContentView(int layoutResID) {
        if (showToolBar()) {
            ViewGroup viewGroup = (ViewGroup) ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
            final LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(layoutResID, viewGroup, false);
            super.setContentView(addToolbar(view));
        } else {
            super.setContentView(layoutResID);
        }
    }

    protected Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Places the content BELOW the toolbar by its id, so the content fills only the remaining
     * height. A title set before the toolbar existed is applied here from mPreTitle.
     */
    private RelativeLayout addToolbar(View customView) {
        RelativeLayout layout = new RelativeLayout(this);
        mToolbar = createToolbar();
        mToolbar.setId(R.id.search_toolbar);
        mToolbar.setOnReturnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onToolbarReturnClick();
            }
        });
        layout.addView(mToolbar);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, mToolbar.getId());
        layout.addView(customView, params);
        mToolbar.setTitle(mPreTitle);
        return layout;
    }

    protected Toolbar createToolbar() {
        return new Toolbar(this);
    }


    /**
     * This call also stores the title as a side effect. The toolbar is shown only when that title
     * is not blank.
     */
    protected boolean showToolBar() {
        String toolBarWithTitle = showToolBarWithTitle();
        setToolbarTitle(toolBarWithTitle);
        return StringUtil.isNotBlank(toolBarWithTitle);
    }

    /**
     * 顶部显示区域
     */
    @StringRes
    protected int showToolBarWithTitleRes() {
        return 0;
    }

    /**
     * A resource id of 0 means no toolbar, which gives a null title.
     */
    protected String showToolBarWithTitle() {
        int showToolBarWithTitleRes = showToolBarWithTitleRes();
        return showToolBarWithTitleRes == 0 ? null : getString(showToolBarWithTitleRes);
    }

    protected void setToolbarTitle(@StringRes int title) {
        setToolbarTitle(getString(title));
    }

    /**
     * Before the toolbar exists the title is only remembered, and addToolbar applies it later.
     */
    protected void setToolbarTitle(String title) {
        mPreTitle = title;
        if (mToolbar != null) {
            mToolbar.setTitle(title);
        }
    }

    protected TextView getToolbarTitleView() {
        if (mToolbar == null) {
            return null;
        }
        return mToolbar.getTitleTv();
    }

    protected void hideToolbarReturnButton() {
        if (mToolbar != null) {
            mToolbar.showReturnImageBt(false);
        }
    }

    protected void showToolbarReturnButton() {
        if (mToolbar != null) {
            mToolbar.showReturnImageBt(true);
        }
    }

    /**
     * The activity closes unless onActivityBeFinish returns true to claim the event.
     */
    protected void onToolbarReturnClick() {
        if (!onActivityBeFinish()) {
            finish();
        }
    }


    protected void showToolbarRightBtn(String text, OnClickListener onClickListener) {
        if (mToolbar != null) {
            mToolbar.showRightTextBt(true);
            mToolbar.setRightBtText(text);
            mToolbar.setRightBtClick(onClickListener);

        }
    }

    protected void showToolbarRightBtn(@StringRes int text, OnClickListener onClickListener) {
        showToolbarRightBtn(BaseApplication.getContext().getString(text), onClickListener);
    }

    protected void hideToolbarRightBtn() {
        if (mToolbar != null) {
            mToolbar.showRightTextBt(false);
        }
    }

    protected void setToolbarRightBtnEnable(boolean enable) {
        if (mToolbar != null) {
            mToolbar.setRightTextBtEnable(enable);
        }
    }

    protected void showToolbarRightImageBtn(@DrawableRes int imageRes, OnClickListener onClickListener) {
        if (mToolbar != null) {
            mToolbar.showRightImageBt(true);
            mToolbar.setRightImageSrc(imageRes);
            mToolbar.setRightImageBtClick(onClickListener);
        }
    }

    protected void hideToolbarRightImageBtn() {
        if (mToolbar != null) {
            mToolbar.showRightImageBt(false);
        }
    }

    protected void showToolbarRightImage2Btn(@DrawableRes int imageRes, OnClickListener onClickListener) {
        if (mToolbar != null) {
            mToolbar.showRightImage2Bt(true);
            mToolbar.setRightImage2Src(imageRes);
            mToolbar.setRightImage2BtClick(onClickListener);
        }
    }

    protected void hideToolbarRightImage2Btn() {
        if (mToolbar != null) {
            mToolbar.showRightImage2Bt(false);
        }
    }

    private ProgressDialog progressDialog;

    public void showProgBar() {
        showProgBar("");
    }

    public void showProgBar(String message) {
        showProgBar(message, true);
    }

    public void showProgBar(@StringRes int messageId) {
        showProgBar(getString(messageId));
    }

    /**
     * One dialog per activity is created lazily and then reused. cancelable controls both the back
     * key and touches outside the dialog.
     */
    public void showProgBar(final String message, final boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * dismiss can fail once the window is gone, so the exception is caught and printed.
     */
    public void hideProgBar() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void JumpToActivity(Class<?> cla, Bundle bundle) {
        Intent intent = new Intent(this, cla);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void JumpToActivityforResult(Class<?> cla, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, cla);
        // 如果Class要启动的Activity已经开启了，就不再开启了；
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // 如果Class要启动的Activity已经开启了，Android将会把它前面的Activity都关闭；
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void JumpToActivity(Class<?> cla) {
        Intent intent = new Intent(this, cla);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Posts through the shared handler, which shows the dialog on topActivity rather than on the
     * caller.
     */
    public static void showDialogKicOut(String message) {
        handler.obtainMessage(0, message).sendToTarget();
    }

    protected void onNetworkChange(boolean isNetworkStatusOK) {
    }

    /**
     * 监听耳机 插拔状态变化
     *
     * @param state 0： 未插入   1：插入
     */
    protected void onHeadsetStatusChange(int state) {

    }

    /**
     * The back key is consumed when onBackKeyDown returns true. Otherwise the default handling
     * finishes the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (onBackKeyDown()) {
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean onBackKeyDown() {
        return onActivityBeFinish();
    }

    protected boolean onActivityBeFinish() {
        return false;
    }


    /**
     * Selects one image and crops it to a 1080 by 1080 square.
     */
    protected void selectOneImageDialog() {
        selectImageDialog(false, true, 1080);
    }

    /**
     * Selects several images without cropping. The 1080 size is unused because no crop runs.
     */
    protected void selectImageDialog() {
        selectImageDialog(true, false, 1080);
    }

    protected void selectImageDialog(boolean mulImage, boolean cutImage, int cutImageSize) {
        this.mMulteImage = mulImage;
        this.mCutImage = cutImage;
        this.mCutImageSize = cutImageSize;
        popupNewPhotoWindow();
    }

    protected void setCutImage(boolean isCutImage) {
        this.mCutImage = isCutImage;
    }

    private void popupNewPhotoWindow() {
        new VSelectDialog.Builder(this).setItems(
                getResources().getStringArray(R.array.take_photo)
                , null, new VSelectDialog.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The indices follow the order of R.array.take_photo: 0 is the camera and
                        // 1 is the album.
                        switch (which) {
                            case 0: //拍照
                                checkAndStartCamera();
                                break;
                            case 1://相册
                                if (mMulteImage) {
                                    selectMultiPic();
                                } else {
                                    selectOnePic();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }).show();
    }

    /**
     * 监听返回照片
     */
    protected void onSelectImage(File image) {
    }

    /**
     * 监听返回照片
     */
    protected void onSelectMulteImages(List<File> images) {

    }

    /**
     * 取消选择
     */
    protected void onSelectCancel() {

    }

    protected void setReturnImageListener(OnReturnImage onReturnImage) {
        this.mOnReturnImage = onReturnImage;
    }

    public void selectOnePic() {
        MultiImageSelectorActivity.selectOneImages(this, SELECT_ONE_PICTURE_REQUEST);
    }

    public void selectMultiPic() {
        MultiImageSelectorActivity.selectImages(this, SELECT_MULTE_PICTURE_REQUEST);
    }

    /**
     * The camera starts only when both CAMERA and RECORD_AUDIO are granted. The rationale callback
     * continues the request without showing anything extra.
     */
    public void checkAndStartCamera() {
        VPermissionDialog.withActivity(this)
                .withMessage(R.string.permission_reqeust_camera)
                .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .withListener(new VPermissionDialog.Builder.DialogPermissionsListener() {
                    @Override
                    public void onUserRefused() {
                        Util.print("用户已取消获取权限");
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            startCamera();
                        } else {
                            Util.print("缺少权限，用户未允许");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        token.continuePermissionRequest();
                    }
                })
                .getPermission();
    }

    private void createTempFile() {
        tempFile = FileUtil.getTempPhotoFile();
    }

    /**
     * tempFile is a field because onActivityResult reads the captured photo from it. Every
     * activity that resolves the capture intent receives write permission on the provider URI so
     * it can save the photo there.
     */
    protected void startCamera() {
        createTempFile();

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = ProviderUtil.getUriFromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, NEW_PICTURE_REQUEST);
    }

    /**
     * Requests a square crop of mCutImageSize by mCutImageSize pixels, for example 1080 by 1080,
     * saved as JPEG to cacheFile. Because return-data is false, the result comes back as the file
     * and not as intent data. Croppers get read access to the source and write access to the
     * output.
     */
    public void startPhotoZoom(Uri uri, File cacheFile) {

        Uri cacheUri = ProviderUtil.getUriFromFile(cacheFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//可裁剪
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", mCutImageSize);  // 输出图片宽度
        intent.putExtra("outputY", mCutImageSize);
        intent.putExtra("scale", true);  //是否保留比例
        intent.putExtra("output", cacheUri);  //指定存储路径
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);

        List<ResolveInfo> resInfoList = getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            grantUriPermission(packageName, cacheUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivityForResult(intent, CUT_PICTURE_REQUEST);
    }

    /**
     * The request codes 3001 to 3004 are handled here, so subclass request codes should avoid
     * them. A result other than OK for any request code, including a subclass's own, triggers
     * onSelectCancel and onCancel.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case NEW_PICTURE_REQUEST:
                    // The URI of the captured photo must be taken before createTempFile replaces
                    // tempFile. The crop then reads the photo and writes to a fresh file.
                    Uri uri = ProviderUtil.getUriFromFile(tempFile);
                    if (mCutImage) {
                        createTempFile();
                        startPhotoZoom(uri, tempFile);
                    } else {
                        if (mOnReturnImage != null) {
                            mOnReturnImage.onImage(tempFile);
                        }
                        onSelectImage(tempFile);
                    }
                    break;
                case SELECT_ONE_PICTURE_REQUEST:
                    if (data != null) {
                        List<String> selectedPaths = data.getStringArrayListExtra("select_result");
                        // An empty or missing selection returns without any cancel callback.
                        if (selectedPaths == null || selectedPaths.isEmpty()) {
                            // 未选择或取消，跳过处理
                            return;
                        }
                        // Every path is converted to a URI, but only the first one is cropped.
                        if (mCutImage) {
                            List<Uri> uris = new ArrayList<>();
                            for (int i = 0; i < selectedPaths.size(); i++) {
                                uris.add(ProviderUtil.getUriFromFile(new File(selectedPaths.get(i))));
                            }
                            createTempFile();
                            startPhotoZoom(uris.get(0), tempFile);
                        } else {
                            if (mOnReturnImage != null) {
                                mOnReturnImage.onImage(new File(selectedPaths.get(0)));
                            }
                            onSelectImage(new File(selectedPaths.get(0)));
                        }
                    }
                    break;
                case SELECT_MULTE_PICTURE_REQUEST:
                    if (data != null) {
                        List<String> selectedPaths = data.getStringArrayListExtra("select_result");
                        if (selectedPaths == null || selectedPaths.isEmpty()) {
                            // 未选择或取消，跳过处理
                            return;
                        }
                        List<File> files = new ArrayList<>();
                        for (int i = 0; i < selectedPaths.size(); i++) {
                            files.add(new File(selectedPaths.get(i)));
                        }
                        onSelectMulteImages(files);
                        if (mOnReturnImage != null) {
                            mOnReturnImage.onImages(files);
                        }
                    }
                    break;
                // tempFile now holds the crop output written by startPhotoZoom.
                case CUT_PICTURE_REQUEST:
                    onSelectImage(tempFile);
                    if (mOnReturnImage != null) {
                        mOnReturnImage.onImage(tempFile);
                    }
                    break;
                default:
                    break;
            }
        } else {
            onSelectCancel();
            if (mOnReturnImage != null) {
                mOnReturnImage.onCancel();
            }
        }
    }

    /**
     * Unregistering a receiver that was never registered, as onDestroy does for the optional
     * receivers, is caught and logged instead of crashing.
     */
    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        try {
            super.unregisterReceiver(receiver);
        } catch (Exception e) {
            Util.print("unregist 接收器发生异常");
        }
    }

    protected void hideStatusBar() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * On API 21 and later the content is drawn under a transparent status bar. On API 19 and 20
     * only the translucent-status flag is available.
     */
    protected void transStatusBar() {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 状态栏设置背景色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Same as transStatusBar, but the navigation bar also becomes transparent and the layout
     * extends beneath it.
     */
    protected void transNavigationBarStatusBar() {
        //透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 导航栏设置背景色
            window.setNavigationBarColor(Color.TRANSPARENT);
            // 状态栏设置背景色
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * This calls setNavigationBarColor with no version check, so it needs API 21 or later.
     */
    protected void transNavigationBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * 初始化音视频通话悬浮按钮
     */
    private void initCallViewManager() {
        callViewManager = new CallViewManager(this);
    }

    /**
     * 设置会议信息
     */
    protected void setCallViewData(CaasMeetingInfo meetingInfo) {
        callViewManager.setMeetingInfo(meetingInfo);
    }

    /**
     * 销毁会议悬浮按钮
     */
    protected void stopCallView() {
        callViewManager.stopShow();
    }

    /**
     * topActivity is updated before super.onResume. The sensor listener is registered only while
     * the activity is resumed, and onPause removes it.
     */
    @Override
    protected void onResume() {
        topActivity = this;
        super.onResume();
        // Refreshes the floating call button on every resume, with a flag for whether this is the
        // meeting screen.
        callViewManager.refresh(isMeetingActivity());
        if (mShakeUtils != null) {
            mShakeUtils.onResume();
        }
        if (mSensor != null) {
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    protected boolean isMeetingActivity() {
        return false;
    }

    @Override
    protected void onPause() {
        if (mShakeUtils != null) {
            mShakeUtils.onPause();
        }
        super.onPause();

        if (mSensor != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Releases the screen-off lock with reference counting off, so any acquires still held are
     * dropped. All three receivers are passed to unregisterReceiver even when they were never
     * registered.
     */
    @Override
    protected void onDestroy() {
        if (localWakeLock != null) {
            localWakeLock.setReferenceCounted(false);
            localWakeLock.release(); // 释放设备电源锁
        }
        unregisterReceiver(networkStatusReceiver);
        unregisterReceiver(headsetReceiver);
        unregisterReceiver(langBroadcastReceiver);
        callViewManager.destroy();
        if (wm != null && leftbtn != null) {
            wm.removeView(leftbtn);
        }
        super.onDestroy();
    }

    protected void initFloatView() {
        /** 悬浮窗 */
        wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The width and height given here are overwritten with 200 by 200 below.
        wmParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION, 40, PixelFormat.TRANSLUCENT);
        wmParams.x = 0;
        wmParams.y = 0;

        wmParams.width = 200;
        wmParams.height = 200;
        createLeftFloatView();
        leftbtn.invalidate();
    }

    /**
     * 创建悬浮窗并且初始化
     */
    private void createLeftFloatView() {
        leftbtn = new ImageView(this);
        leftbtn.setImageResource(R.drawable.ic_launcher);
        leftbtn.setAlpha(100);
        leftbtn.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

            }
        });

        // The gravity must be set before addView, because the overlay takes the params as they are
        // at that moment.
        wmParams.gravity = Gravity.LEFT | Gravity.CENTER;

        wm.addView(leftbtn, wmParams);

    }

    /**
     * ----------------------------------摇一摇相关---------------------------------
     */

    /*
     * 初始化摇一摇工具类
     */
    private void initShakeUtils() {
        // Created only when the subclass enables shaking. onResume and onPause forward to it only
        // if it exists.
        if (enableShake()) {
            mShakeUtils = new ShakeUtils(this);
            mShakeUtils.setOnShakeListener(new ShakeUtils.OnShakeListener() {
                @Override
                public void onShake() {
                    BaseActivity.this.onPhoneShake();
                }

                @Override
                public void onShakeOnce() {
                    BaseActivity.this.onPhoneShakeOnce();
                }
            });
        }
    }

    protected boolean enableShake() {
        return false;
    }

    /**
     * This is separate from enabelProximitySensorForScreen. It turns on raw proximity events that
     * are delivered to onProximityNear and onProximityFar.
     */
    protected boolean enableProximitySensor() {
        return false;
    }

    protected void onPhoneShake() {
    }

    protected void onPhoneShakeOnce() {

    }

    /**
     * Callbacks from image selection. onImage gets the single or cropped file, and onImages gets a
     * multi-selection.
     */
    public interface OnReturnImage {
        void onCancel();

        void onImage(File image);

        void onImages(List<File> images);
    }

    private class NetworkStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
                // The network counts as OK only when an active network exists and is connected. No
                // active network means false.
                boolean isNetworkStatusOk = mNetworkInfo != null && mNetworkInfo.isConnected();
                Util.print("activity 中检查到网络状态变化：" + isNetworkStatusOk);
                onNetworkChange(isNetworkStatusOk);
            }
        }
    }

    private class HeadsetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // A missing state extra defaults to 0, which is reported as unplugged.
                    int extra = intent.getIntExtra("state", 0);
                    onHeadsetStatusChange(extra);
                    break;
            }
        }
    }


    /**
     * 兼容8.0透明主题崩溃问题
     */

    private void fixOrientation() {
        // Applies only on API 26 to translucent or floating activities. It forces the activity's
        // declared orientation to unspecified before super.onCreate checks it.
        if (Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()) {
            try {
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo o = (ActivityInfo) field.get(this);
                o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                field.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the platform's internal Window styleable and helper by reflection. Any failure returns
     * false, so the API 26 workarounds are skipped.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // On API 26, translucent or floating activities ignore orientation requests instead of
        // passing them to the platform.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            if (isTranslucentOrFloating()) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }
}
