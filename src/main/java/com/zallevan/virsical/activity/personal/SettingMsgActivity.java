/*
 * Keeps the user's message-screen background choice in shared preferences and draws it onto an
 * ImageView. The choice is either an index into a fixed set of preset drawables or a path to an
 * image file. A boolean flag records which of the two is active, and saveBgResIndex and saveBg
 * each set that flag as they store their value. Picking a preset is handed to
 * SettingMsgBgActivity_, while an image file reaching onSelectImage is stored as a path. showMsgBg
 * reads the flag and draws from whichever source it names.
 */
package com.zallevan.virsical.activity.personal;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.message.ImageManager;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.PreferencesUtils;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 消息背景设置
 *
 */
@EActivity(R.layout.activity_setting_msg)
public class SettingMsgActivity extends BaseActivityWithPattern {

    /**
     * Preference keys for the file path, the preset index, and the flag that is true while a
     * preset resource, not a file, is the active background.
     */
    public static final String PREF_USER_MSG_BG_FILE_NAME = "msgbgFileName";
    public static final String PREF_USER_MSG_BG_RES_INDEX = "msgbgResIndex";
    public static final String PREF_MSG_BG_RES_OR_FILE = "msgbgResOrBg";

    @ViewById(R.id.msg_bg_rl)
    protected RelativeLayout msgly;

    @AfterViews
    protected void init() {
        setToolbarTitle(R.string.personal_msg_bg);

    }

    @Click(R.id.msg_bg_rl)
    protected void msgBgBtn() {
        JumpToActivity(SettingMsgBgActivity_.class);
    }

    @Click(R.id.select_pic_rl)
    protected void selectPic() {
        selectOnePic();
    }

    @Click(R.id.capture_rl)
    protected void capture() {
        checkAndStartCamera();
    }

    /**
     * A toast appears only when a thumbnail is returned; saveBg still skips storing when the
     * thumbnail file is null or missing.
     */
    @Override
    protected void onSelectImage(File f) {
        ImageManager.ThumbnailPhoto ph = ImageManager.getSubnailPhoto(f, true);
        if (ph != null) {
            saveBg(ph.thumbPictureFile);
            ToastUtils.sendSuccessVToast(R.string.change_bg_success);
        }

    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    private static void saveBg(File file) {
        if (file != null && file.exists()) {
            PreferencesUtils.putString(BaseApplication.getContext(), PREF_USER_MSG_BG_FILE_NAME, file.getPath());
            setUseResOrFile(false);
        }
    }

    private static String loadBgFileName() {
        return PreferencesUtils.getString(BaseApplication.getContext(), PREF_USER_MSG_BG_FILE_NAME);
    }

    private static void setUseResOrFile(boolean isRes) {
        PreferencesUtils.putBoolean(BaseApplication.getContext(), PREF_MSG_BG_RES_OR_FILE, isRes);
    }

    /**
     * Defaults to true, so the preset at index 0 is used until something is saved.
     */
    private static boolean useResOrFile() {
        return PreferencesUtils.getBoolean(BaseApplication.getContext(), PREF_MSG_BG_RES_OR_FILE, true);
    }

    public static void saveBgResIndex(int index) {
        PreferencesUtils.putInt(BaseApplication.getContext(), PREF_USER_MSG_BG_RES_INDEX, index);
        setUseResOrFile(true);
    }

    private static int loadBgResIndex() {
        return PreferencesUtils.getInt(BaseApplication.getContext(), PREF_USER_MSG_BG_RES_INDEX, 0);
    }

    /**
     * Returns -1 while a file background is in use, so no grid cell matches it as the selected
     * one.
     */
    public static int getCurrentSelectIndex() {
        if (useResOrFile()) {
            return loadBgResIndex();
        }
        return -1;
    }

    /**
     * Maps a zero-based index to the drawable "bnt_msg_bg" plus index+1, so 0 gives bnt_msg_bg1;
     * getIdentifier yields 0 when no such drawable exists.
     */
    @DrawableRes
    public static int loadBgResId(int index) {
        return BaseApplication.getContext().getResources()
                .getIdentifier("bnt_msg_bg" + (index + 1), "drawable", BaseApplication.getContext().getPackageName());
    }

    @DrawableRes
    public static int loadThumbBgResId(int index) {
        return BaseApplication.getContext().getResources()
                .getIdentifier("msgbg_nal" + (index + 1), "drawable", BaseApplication.getContext().getPackageName());
    }

    public static void showMsgBg(ImageView iv) {
        if (iv == null) {
            return;
        }
        if (useResOrFile()) {
            int index = loadBgResIndex();
            // Clamps the stored index to 0..8, the nine grid cells: 12 becomes 8 (bnt_msg_bg9) and
            // -3 becomes 0 (bnt_msg_bg1).
            iv.setImageResource(loadBgResId(Math.min(Math.max(index, 0), 2 + 6)));
            Util.print("显示消息背景资源：" + index);
        } else {
            String fileName = loadBgFileName();
            // Preset 0 serves as both the placeholder and the error image while the file loads.
            PicassoUtil.displayImage(iv, "file://" + fileName, loadBgResId(0), loadBgResId(0));
            Util.print("显示消息背景图片文件：" + fileName);
        }
    }
}
