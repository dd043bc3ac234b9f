/*
 * Shows one app's detail screen: logo, name, size and version, and an action button. Below them a
 * two-tab switch moves between a detail fragment and a comments fragment. init reads the App from
 * the intent, fills the views and then fetches fuller details from the server. The fragments are
 * built only when that request returns, whether it succeeds or fails, so tab switches before then
 * do nothing. Module and web-app types only launch, while other apps go through a download,
 * install, upgrade or launch cycle driven by FileDownLoad and compareVersion, and a finished
 * download reports a download count.
 */
package com.zallevan.virsical.activity.appstore;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.App;
import com.zallevan.virsical.model.AppInfoResult;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.AppUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.SwitchGroupView;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_app_detail)
public class AppDetailActivity extends BaseActivityWithPattern {

    /**
     * The intent extra key for the App. AppCommentFragment also uses it when it opens the comment
     * screen.
     */
    public static final String EXT_APP_INFO = "appInfo";
    private App mApp;
    @ViewById
    ImageView logo_iv;

    @ViewById(R.id.name_tv)
    TextView nameView;
    @ViewById(R.id.info_tv)
    TextView infoView;
    @ViewById(R.id.size_tv)
    TextView sizeView;

    @ViewById(R.id.instal_bt)
    Button installBtn;

    @ViewById(R.id.download_pb)
    ProgressBar istlProgress;

    @ViewById(R.id.switch_group_view)
    SwitchGroupView switch_group_view;

    @ViewById(R.id.fragment_container)
    RelativeLayout fragment_container;

    /**
     * Read in initInstallBtnByApp. While it is false, an installed package is checked for an
     * available upgrade.
     */
    private boolean isUpdate = false;

    private AppDetailFragment detailFragment;
    private AppCommentFragment commentFragment;
    private FragmentManager fragmentManager;
    /**
     * These status values index R.array.custom_app_status in updateInstallBtnText, so their order
     * must match that array's entries.
     */
    private static final int APP_STATUS_DISPLAYED = 0;
    private static final int APP_STATUS_INSTALLED = 1;
    private static final int APP_STATUS_NOT_INSTALL = 2;
    private int installStatus;

    protected static final String DETAIL_TAG = "detail";
    protected static final String COMMENT_TAG = "comment";

    @AfterViews
    void init() {
        initParm();
        // initParm has already called finish when the intent carries no App. Returning here keeps
        // the rest of init from using a null mApp.
        if (mApp == null) {
            return;
        }
        initToolBar();
        initSwitchGroup();
        initViews(mApp);
        // initViews runs twice: first with the intent's App for immediate display, then again with
        // the server's copy in the success callback.
        getAppDetailInfo(mApp);
    }

    private void initSwitchGroup() {
        switch_group_view.setText(getString(R.string.app_detail_detail), 0);
        switch_group_view.setText(getString(R.string.app_detail_comment), 1);
        switch_group_view.setChecked(0);
        // Position 0 is detail and 1 is comments. detailFragment and commentFragment are set only
        // in initFragments, after the detail request returns.
        switch_group_view.setOnCheckChange(new SwitchGroupView.OnCheckChange() {
            @Override
            public void onCheck(int position) {
                switch (position) {
                    case 0:
                        showDetailFragment();
                        break;
                    case 1:
                        showCommentFragment();
                }
            }
        });
    }

    private void initToolBar() {
        setToolbarTitle(getString(R.string.app_detail_title));
    }

    protected void getAppDetailInfo(App app) {
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<AppInfoResult>() {
            @Override
            public void success(@NonNull AppInfoResult appInfoResult) {
                // The server's copy replaces mApp, so the fragments built next receive the fuller
                // record.
                mApp = appInfoResult.getResObj();
                initViews(mApp);
                initFragments();
            }

            @Override
            public void onError(String type, String message) {
                // On error the fragments are still built, using the intent's App, so the tabs
                // still work.
                initFragments();
            }
        });
        List<NameValuePair> parms = new ArrayList<NameValuePair>();
        parms.add(new BasicNameValuePair("appId", app.getUid()));
        parms.add(new BasicNameValuePair("appFormat", "android"));
        helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/appMgr/getAppDetail", parms, this);
    }

    private void initParm() {
        mApp = (App) getIntent().getSerializableExtra(EXT_APP_INFO);
        fragmentManager = getSupportFragmentManager();
        if (mApp == null) {
            finish();
        }
    }

    private void initFragments() {
        // Clears the container before the newly created fragments are added.
        fragment_container.removeAllViews();
        detailFragment = new AppDetailFragment();
        commentFragment = new AppCommentFragment();
        Bundle detailBundle = new Bundle();
        // Uses the same literal as AppCommentFragment.EXT_APP.
        detailBundle.putSerializable("extApp", mApp);
        detailFragment.setArguments(detailBundle);
        Bundle commentBundle = new Bundle();
        commentBundle.putSerializable(AppCommentFragment.EXT_APP, mApp);
        commentFragment.setArguments(commentBundle);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Both fragments are added to one container and neither is hidden here. The detail
        // fragment is added last, which matches the detail tab checked in initSwitchGroup.
        fragmentTransaction.add(R.id.fragment_container, commentFragment, COMMENT_TAG);
        fragmentTransaction.add(R.id.fragment_container, detailFragment, DETAIL_TAG);
        // commitAllowingStateLoss lets the commit go through even if the activity's state has
        // already been saved, which can happen because this runs from a network callback.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showDetailFragment() {
        // Until initFragments has run, both fields are null and tab taps are ignored.
        if (detailFragment == null || commentFragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.show(detailFragment);
        fragmentTransaction.hide(commentFragment);
        fragmentTransaction.commit();
    }

    private void showCommentFragment() {
        if (detailFragment == null || commentFragment == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(detailFragment);
        fragmentTransaction.show(commentFragment);
        fragmentTransaction.commit();
    }

    private void initViews(App app) {
        if (app == null) {
            return;
        }
        PicassoUtil.displayImage(logo_iv,
                app.getIcon(),
                getResources().getDrawable(R.drawable.empty_photo),
                getResources().getDrawable(R.drawable.empty_photo));
        initInstallBtn();
        nameView.setText(app.getName());
        // Only the app source type shows the download count and size line. Web apps set the
        // version text but hide it, and other types hide both views.
        if (app.getSourceType() == App.SOURCE_TYPE_APP) {
            infoView.setVisibility(View.VISIBLE);
            sizeView.setVisibility(View.VISIBLE);
            sizeView.setText("版本号：" + StringUtil.str2blank(app.getVersionNo()));
            infoView.setText(app.getDownloadTimes() + getString(R.string.download_count) + " | " + StringUtil.str2blank(app.getSize()));
        } else if (app.getSourceType() == App.SOURCE_TYPE_WEB_APP) {
            infoView.setVisibility(View.GONE);
            sizeView.setVisibility(View.GONE);
            sizeView.setText("版本号：" + StringUtil.str2blank(app.getVersionNo()));
        } else {
            infoView.setVisibility(View.GONE);
            sizeView.setVisibility(View.GONE);
        }
    }

    private void initInstallBtn() {
        // source types 1 and 4 are modules run inside the app
        if (mApp.getSourceType() == App.SOURCE_TYPE_MOUDLE || mApp.getSourceType() == App.SOURCE_TYPE_WEB_APP) {
            initInstallBtnByMoudle();
        } else {
            initInstallBtnByApp();
        }
    }

    private void initInstallBtnByMoudle() {
        int status = getAppStatus();
        //模块仅打开按钮
        installBtn.setVisibility(View.VISIBLE);
        // Module and web-app types always get a run button that launches through AppManager,
        // whatever their install status.
        installBtn.setText(getString(R.string.run_app));
        installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startApp();
            }
        });
    }

    private void initInstallBtnByApp() {
        installStatus = -1;
        // Sets a default label from the status array first. The branches below may overwrite it
        // with upgrade or download-state text.
        updateInstallBtnText();
        // With no install URL, the button is disabled and greyed and keeps the default label. The
        // click listener below is still attached.
        if (StringUtil.isBlank(mApp.getInstallUrl())) {
            installBtn.setEnabled(false);
            installBtn.setTextColor(getResources().getColor(R.color.text_color_dark_gary));
        } else {
            installBtn.setEnabled(true);
            installBtn.setTextColor(getResources().getColor(R.color.text_color_black));
            //判断是否安装本应用
            if (!isUpdate && Util.checkPackage(BaseApplication.getContext(), mApp.getPackageName())) {
                //如果已安装，判断是否需要更新
                if (compareVersion(mApp.getVersionNo(), Util.getAppVersion(this, mApp.getPackageName())) > 0) {
                    //如果商店版本号大于本地版本号，则显示更新按钮
                    installBtn.setEnabled(true);
                    // Versions are compared part by part, numerically where both parts are digits,
                    // so "1.10" counts as newer than "1.9".
                    installBtn.setText(getString(R.string.custom_app_status_upgrade));
                }
            } else {
                // The app is not installed (or isUpdate is set), so the label mirrors this URL's
                // download state and names the action a click will take. For example, STATUS_DOING
                // shows the pause label.
                int downloadStatus = FileDownLoad.getFileDownloadStatus(mApp.getInstallUrl());
                switch (downloadStatus) {
                    case FileDownLoad.STATUS_NOT_START:
                        installBtn.setText(R.string.app_strore_shopping_load);
                        break;
                    case FileDownLoad.STATUS_ERROR:
                    case FileDownLoad.STATUS_STOP:
                        installBtn.setText(R.string.app_strore_shopping_continue);
                        break;
                    case FileDownLoad.STATUS_DOING:
                        installBtn.setText(R.string.app_strore_shopping_pause);
                        break;
                    case FileDownLoad.STATUS_FINISH:
                        installBtn.setText(R.string.app_strore_shopping_instaned);
                        break;
                }
            }

        }
        installBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Everything is recomputed at click time rather than taken from the label, since
                // installs and downloads may have changed since the button was set up.
                int status = getAppStatus();
                // A local version older than the store's, or no install at all, both become
                // NOT_INSTALL, so upgrades take the download path too. For example, store "2.0"
                // against local "1.9" gives a positive compareVersion and a download. An
                // installed, up-to-date app keeps getAppStatus's value.
                if (Util.checkPackage(AppDetailActivity.this, mApp.getPackageName())) {
                    if (compareVersion(mApp.getVersionNo(), Util.getAppVersion(AppDetailActivity.this, mApp.getPackageName())) > 0)
                        status = AppDetailActivity.APP_STATUS_NOT_INSTALL;
                } else {
                    status = AppDetailActivity.APP_STATUS_NOT_INSTALL;
                }
                if (status == APP_STATUS_NOT_INSTALL) {
                    // Each download state maps to the next action: start or resume, pause, or
                    // install the finished file.
                    int downloadStatus = FileDownLoad.getFileDownloadStatus(mApp.getInstallUrl());
                    switch (downloadStatus) {
                        case FileDownLoad.STATUS_NOT_START:
                            // Starting and resuming use the same call, and updateProgress then
                            // subscribes to progress for this URL.
                            FileDownLoad.downloadFile(mApp.getInstallUrl(), true, true, false);
                            installBtn.setText(R.string.app_strore_shopping_pause);
                            updateProgress();
                            break;
                        case FileDownLoad.STATUS_ERROR:
                        case FileDownLoad.STATUS_STOP:
                            FileDownLoad.downloadFile(mApp.getInstallUrl(), true, true, false);
                            installBtn.setText(R.string.app_strore_shopping_pause);
                            updateProgress();
                            break;
                        case FileDownLoad.STATUS_DOING:
                            FileDownLoad.cancelDownload(mApp.getInstallUrl());
                            installBtn.setText(R.string.app_strore_shopping_continue);
                            break;
                        case FileDownLoad.STATUS_FINISH:
                            // If the download is marked finished but the file is missing, the
                            // error is reported to FileDownLoad and shown in a toast, and no
                            // install is attempted.
                            File file = FileDownLoad.getDownloadFile(mApp.getInstallUrl());
                            if (file == null || !file.exists()) {
                                FileDownLoad.onFileOpenError(mApp.getInstallUrl());
                                ToastUtils.sendErrorVToast(R.string.download_file_error);
                                return;
                            }
                            AppUtil.installFile(file, AppDetailActivity.this);
                            break;
                    }
                } else {
                    if (Util.checkPackage(AppDetailActivity.this, mApp.getPackageName())) {
                        startApp();
                    }
                }
            }
        });
    }

    /**
     * Returns a value with the sign of compareTo: positive when a is newer. Both arguments must be
     * non-null. Parts are split on dots, and a missing part counts as "0", so "1.2" equals
     * "1.2.0". The first differing part decides. When either part is not all digits, the parts are
     * compared as strings, so "1.2a" against "1.10" compares "2a" with "10" and returns positive
     * because '2' > '1'.
     */
    private static int compareVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String x = i < pa.length ? pa[i] : "0";
            String y = i < pb.length ? pb[i] : "0";
            int c;
            if (x.matches("\\d+") && y.matches("\\d+")) {
                // BigInteger compares digit runs of any length without overflowing an int.
                c = new BigInteger(x).compareTo(new BigInteger(y));
            } else {
                c = x.compareTo(y);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void updateProgress() {
        FileDownLoad.requestUpdateProgress(mApp.getInstallUrl(), new FileDownLoad.OnDownloadUpdateListener() {
            @Override
            public void downloadStart(String url) {
            }

            @Override
            public void downloadAdded(String url) {
            }

            @Override
            public void progressUpdate(String url, int progress) {
                // The reported progress goes straight to the progress bar.
                istlProgress.setProgress(progress);
            }

            @Override
            public void downloadFinish(String url, final File downloadFile) {
                // A finished download reports a download count to the server, then hides the
                // progress bar and shows the install label, so the next click installs.
                addAPPCount(mApp.getUid());
                istlProgress.setVisibility(View.GONE);
                installBtn.setText(R.string.app_strore_shopping_instaned);
            }

            @Override
            public void downloadCancel(String url) {
            }

            @Override
            public void downloadFinishError(String url, String error) {
                // The continue label matches what a click does next: STATUS_ERROR resumes the
                // download.
                installBtn.setText(R.string.app_strore_shopping_continue);
                ToastUtils.sendErrorVToast(error);
            }

        });
    }

    private void updateInstallBtnText() {
        // Indexed by getAppStatus's value, 0 to 2.
        String statusLabels[] = getResources().getStringArray(R.array.custom_app_status);
        int status = getAppStatus();
        if (mApp.getSourceType() == App.SOURCE_TYPE_MOUDLE
                || mApp.getSourceType() == App.SOURCE_TYPE_WEB_APP) {
            installBtn.setText(getString(R.string.custom_app_status_install));
        } else {
            installBtn.setText(statusLabels[status]);
        }
    }

    /**
     * Maps install and display state to a status: installed and shown gives DISPLAYED, installed
     * and not shown gives INSTALLED, not installed and shown gives NOT_INSTALL, and not installed
     * and not shown gives INSTALLED.
     */
    private int getAppStatus() {
        if (AppUtil.isInstalled(mApp.getPackageName())) {
            //已安装
            if (AppManager.getInstance().isShow(mApp)) {
                //已安装并且显示
                return APP_STATUS_DISPLAYED;
            }
            return APP_STATUS_INSTALLED;
        }
        if (AppManager.getInstance().isShow(mApp)) {
            return APP_STATUS_NOT_INSTALL;
        }
        return APP_STATUS_INSTALLED;
    }

    private void startApp() {
        AppManager.getInstance().startApp(this, mApp);
    }

    private void popActionDialog(final App app, final int status) {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        DialogInterface.OnClickListener itemListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // The first item adds the app to the display list when its status is
                        // INSTALLED and removes it otherwise, then refreshes the button label.
                        if (status == APP_STATUS_INSTALLED) {
                            AppManager.getInstance().addShowApp(app);
                        } else {
                            AppManager.getInstance().reomveApp(app);
                        }
                        updateInstallBtnText();
                        break;
                    case 1:
                        // A failed launch only prints the stack trace and leaves the activity
                        // running.
                        try {
                            if (mApp.getSourceType() == App.SOURCE_TYPE_MOUDLE
                                    || mApp.getSourceType() == App.SOURCE_TYPE_WEB_APP) {
                                AppManager.getInstance().startApp(AppDetailActivity.this, mApp);
                            } else {
                                AppUtil.startApp(app.getPackageName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
        build.setItems(new String[]{status == APP_STATUS_INSTALLED ? getString(R.string.add_to_display) : getString(R.string.delete_from_display),
                getString(R.string.run_app)}, itemListener);
        AlertDialog dialog = build.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Sends the app id, token and current language to bump the server's download count. The
     * listener is null, so the response is not handled.
     */
    private void addAPPCount(String appId) {
        ReverseRegisterNetworkHelper netWork = new ReverseRegisterNetworkHelper();
        netWork.setRequestListener(null);
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("appId", appId);
        parms.put("appFormat", "android");
        parms.put("token", PrefName.getToken());
        parms.put("lang", LanguageSetting.getCurrLangStr());
        netWork.sendPostRequest(PrefName.getServerUrl() + "/vclient/appMgr/addAppDownloadTimes", parms, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean showToolBar() {
        // Turns on the toolbar whose title initToolBar sets.
        return true;
    }
}
