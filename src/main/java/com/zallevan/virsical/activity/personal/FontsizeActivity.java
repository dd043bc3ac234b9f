/*
 * Shows a font-size preview screen whose slider snaps to one of five positions (0, 25, 50, 75,
 * 100) and applies the choice as a theme when the screen is left. initViews runs after view
 * binding and calls initData, which reads the stored position, attaches the slider listener and
 * draws the preview through setSize. setSize moves the thumb, records selectSize and shows one
 * preview layout via setLayout and setImages. On leaving, onActivityBeFinish compares selectSize
 * with the value read at start and only then updates the theme and returns RESULT_OK.
 */
package com.zallevan.virsical.activity.personal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.ThemeSetting;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.PreferencesUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 个人-字体大小
 */
@EActivity(R.layout.activity_font_size)
public class FontsizeActivity extends BaseActivityWithPattern {
    /**
     * seekBar
     */
    @ViewById(R.id.font_seekbar)
    SeekBar seekBar;

    @ViewById(R.id.font_ly30)
    LinearLayout ly30;
    @ViewById(R.id.font_ly32)
    LinearLayout ly32;
    @ViewById(R.id.font_ly34)
    LinearLayout ly34;
    @ViewById(R.id.font_ly36)
    LinearLayout ly36;
    @ViewById(R.id.font_ly40)
    LinearLayout ly40;
    @ViewById(R.id.font_ly28)
    LinearLayout ly28;

    @ViewById(R.id.message_text1)
    TextView tv1;
    @ViewById(R.id.message_text2)
    TextView tv2;

    @ViewById(R.id.message_iv1)
    ImageView iv1;
    @ViewById(R.id.message_iv2)
    ImageView iv2;

    @ViewById(R.id.message_iv301)
    ImageView iv301;
    @ViewById(R.id.message_iv302)
    ImageView iv302;

    @ViewById(R.id.message_iv321)
    ImageView iv321;
    @ViewById(R.id.message_iv322)
    ImageView iv322;

    @ViewById(R.id.message_iv361)
    ImageView iv361;
    @ViewById(R.id.message_iv362)
    ImageView iv362;

    @ViewById(R.id.message_iv401)
    ImageView iv401;
    @ViewById(R.id.message_iv402)
    ImageView iv402;

    /**
     * Position read from preferences when the screen opened; compared against selectSize on exit
     * to decide whether anything changed.
     */
    private int formerSize;
    /**
     * Position currently shown; every call to setSize overwrites it, including values that match
     * no case.
     */
    private int selectSize;

    @AfterViews
    void initViews() {
        setToolbarTitle(R.string.personal_font_size);
        initData();
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    @Override
    protected boolean onActivityBeFinish() {

        // Equal values mean the user left the slider where it began, so the theme is not rebuilt
        // and no result is set.
        if (selectSize != formerSize) {
            ThemeSetting.setTheme(selectSize);
            ThemeSetting.updateTheme();
            // The caller only sees RESULT_OK when the size actually changed, so it can skip
            // reloading otherwise.
            setResult(RESULT_OK);
        }

        return false;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Falls back to 25, the second of the five positions, when nothing has been stored under
        // "themeId".
        formerSize = PreferencesUtils.getInt(BaseApplication.getContext(), "themeId", 25);
        selectSize = formerSize;
        // The listener is attached before setProgress, but it acts only on touch start and stop,
        // so the programmatic progress change does not re-enter setSize.
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        seekBar.setProgress(selectSize);
        setSize(selectSize);
    }

    /**
     * 设置字体大小
     */
    private void setSize(int size) {
        seekBar.setProgress(size);
        selectSize = size;
        // A stored value outside the five cases, such as 30, still becomes selectSize but leaves
        // all preview layouts as inflated.
        switch (size) {
            case 0:
                setLayout(true, false, false, false, false);
                setImages(iv1, iv2);
                break;
            case 25:
                setLayout(false, true, false, false, false);
                setImages(iv301, iv302);
                break;
            case 50:
                setLayout(false, false, true, false, false);
                setImages(iv321, iv322);
                break;
            case 75:
                setLayout(false, false, false, true, false);
                setImages(iv361, iv362);
                break;
            case 100:
                setLayout(false, false, false, false, true);
                setImages(iv401, iv402);
                break;
            default:
                break;
        }
    }

    /**
     * 设置图片
     */
    private void setImages(ImageView iv1, ImageView iv2) {
        // The icon is decoded and rounded again on every size change; both preview images share
        // the one bitmap.
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher); // 获得图片资源
        bm = ImageTool.getRoundedBitmap(bm);
        iv1.setImageBitmap(bm);
        iv2.setImageBitmap(bm);
    }

    /**
     * 布局设置
     *
     * @param b1,b2,b3,b4,b5 是否选中五种大小之一
     */
    private void setLayout(boolean b1, boolean b2, boolean b3, boolean b4, boolean b5) {
        // Exactly one of the five flags is true in each call from setSize, so only the matching
        // preview row stays visible. The mapping is 0→ly28, 25→ly30, 50→ly32, 75→ly36, 100→ly40.
        ly28.setVisibility(b1 ? View.VISIBLE : View.GONE);
        ly30.setVisibility(b2 ? View.VISIBLE : View.GONE);
        ly32.setVisibility(b3 ? View.VISIBLE : View.GONE);
        ly36.setVisibility(b4 ? View.VISIBLE : View.GONE);
        ly40.setVisibility(b5 ? View.VISIBLE : View.GONE);
    }

    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // seekbar开始滑动时的操作
            int p = seekBar.getProgress();

            // Snaps to the nearest multiple of 25 using midpoints 13, 38, 63 and 88: for example
            // p=40 falls in 38..62 and becomes 50, and p=12 becomes 0.
            if (p < 13) {
                setSize(0);
            } else if (p >= 13 && p < 38) {
                setSize(25);
            } else if (p >= 38 && p < 63) {
                setSize(50);
            } else if (p >= 63 && p < 88) {
                setSize(75);
            } else if (p >= 88) {
                setSize(100);
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seekbar停止滑动时的操作
            int p = seekBar.getProgress();

            // Same snapping as on touch start, so the thumb settles on a position when released;
            // e.g. p=90 snaps to 100.
            if (p < 13) {
                setSize(0);
            } else if (p >= 13 && p < 38) {
                setSize(25);
            } else if (p >= 38 && p < 63) {
                setSize(50);
            } else if (p >= 63 && p < 88) {
                setSize(75);
            } else if (p >= 88) {
                setSize(100);
            }
        }

        // Left empty, so the preview does not follow the thumb while it is dragged; it updates
        // only when a touch starts or ends.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
        }
    };
}
