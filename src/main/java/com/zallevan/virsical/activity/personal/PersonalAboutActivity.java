package com.zallevan.virsical.activity.personal;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.ServiceActivity;
import com.zallevan.virsical.activity.personal.password.PasswordDesActivity;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.model.AppVersionResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ActivityManagerUtil;
import com.zallevan.virsical.util.AppUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.LongClick;
import org.androidannotations.annotations.ViewById;

/**
 * @Function: 显示关于界面
 */
@EActivity(R.layout.activity_personal_about)
public class PersonalAboutActivity extends BaseActivityWithPattern {

    /**
     * Request code that onActivityResult compares against to decide whether to relaunch.
     */
    public static final int SET_THEME_REQUEST_CODE = 1;

    @ViewById
    RelativeLayout function_rl;

    @ViewById
    ImageView logo_iv;

    @ViewById
    TextView name_tv;

    @ViewById
    TextView version_name_tv;

    @ViewById
    TextView if_version_tv;

    @ViewById
    RelativeLayout version_rl;// 版本更新

    @ViewById
    RelativeLayout service_rl;

    @ViewById
    TextView servicePhoneTv;

    @ViewById
    TextView copyrightTv;
    /**
     * Counts long presses on the version row; reset in initViews and after the code is shown.
     */
    private int longClickTimes;

    @AfterViews
    void initViews() {
        ActivityManagerUtil.getInstance().pushActivity(this);
        initToolBar();
        initData();
        // Reset after initData, which starts only an asynchronous check and does not touch the
        // counter.
        longClickTimes = 0;

        String phone = PreferencesUtils.getString(this, "save.service.phone");
        // Blank or missing preference values fall back to the bundled string resource.
        if (StringUtil.isBlank(phone)) {
            phone = getString(R.string.impersonality_number_feedback);
        }
        servicePhoneTv.setText(phone);

        String copyright = PreferencesUtils.getString(this, "save.copy.right");
        if (StringUtil.isBlank(copyright)) {
            copyright = getString(R.string.home_copyright);
        }
        copyrightTv.setText(copyright);
    }

    @Click(R.id.toolbar_left_btn)
    void backLeft() {
        finish();
    }

    @Click(R.id.toolbar_title_tv)
    void titleLeft() {
        finish();
    }

    private void initToolBar() {
        toolbar_title_tv.setText(getString(R.string.personal_about));
        toolbar_right_ivbtn.setVisibility(View.GONE);
        toolbar_right_btn.setVisibility(View.GONE);
    }

    private void initData() {
        // Hidden before the check starts; it becomes visible only if the check reports that an
        // update is needed.
        if_version_tv.setVisibility(View.GONE);
        name_tv.setText(getString(R.string.app_name) + " " + Util.getVersion(this));
        showNewVersionIcon();
    }

    @Click(R.id.version_rl)
    void updateVersion() {
        new AppUpdate(this).checkNewVersionToUpdate();
    }

    @Click(R.id.jump_function)
    void jumpFunction() {
    }

    @LongClick(R.id.version_rl)
    void showVersionCode() {
        // Presses one to three raise the counter to 3, and the fourth shows the version code and
        // starts the count again.
        if (longClickTimes >= 3) {
            Util.sendToast("Version code: " + AppUtil.getAppVersionCode(this, "com.zallevan.virsical"));
            longClickTimes = 0;
        } else {
            longClickTimes++;
        }

    }

    @Click(R.id.intoVirsical_rl)
    void openVirsicalSite() {
        Uri uri = Uri.parse("http://www.vendor.example/");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    @Click(R.id.service_rl)
    void service() {
        JumpToActivity(PasswordDesActivity.class);
    }

    @Click(R.id.service_iv)
    void privateService() {
        startActivity(new Intent(this, ServiceActivity.class));
    }

    /**
     * Both the success and error paths set the marker's visibility, so a failed check leaves it
     * hidden.
     */
    RequestListener request = new RequestListener<AppVersionResult>() {
        @Override
        public void success(AppVersionResult result) {
            if (AppUpdate.isNeedUpdate(result.getResObj())) {
                if_version_tv.setVisibility(View.VISIBLE);
            } else {
                if_version_tv.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(String resultCode, String errorMsg) {
            if_version_tv.setVisibility(View.GONE);
        }
    };

    public void showNewVersionIcon() {
        // 检测新版本
        AppUpdate appUpdate = new AppUpdate(PersonalAboutActivity.this);
        appUpdate.checkNewVersion(request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SET_THEME_REQUEST_CODE) {
                Intent intent = getIntent();
                // setFlags replaces any flags the original intent carried with NEW_TASK alone.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Finishing right after the restart with no transition swaps in a fresh copy of
                // this screen, which picks up the new theme without a visible animation.
                finish();
                overridePendingTransition(0, 0);
            }
        }

    }
}
