/*
 * Runs a three-stage cache-clearing screen: it first asks CacheUtil to scan for cached files and
 * their total size, then lets the user start deletion, then reports how much space was freed. Each
 * stage is drawn by one private show method that toggles the progress, summary and finish panels
 * and the two buttons. The file list from the scan is kept in mFilesToBeDelete and handed back to
 * CacheUtil.clearFiles when the clear button is tapped. The size string built at the end of the
 * scan is reused in the final message, so clearing depends on a completed scan.
 */
package com.zallevan.virsical.activity.personal;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.CacheUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_clear_cache)
public class ClearCacheActivity extends BaseActivityWithPattern {
    /**
     * Set only by the scan callback and null until then; the clear button stays disabled until
     * that callback has stored the list.
     */
    private List<File> mFilesToBeDelete;

    @ViewById(R.id.progress_ly)
    protected LinearLayout progressLy;
    @ViewById(R.id.show_ly)
    protected LinearLayout showLy;
    @ViewById(R.id.finish_ly)
    protected LinearLayout finishLy;

    @ViewById
    protected ProgressBar doingProgress;
    @ViewById
    protected TextView doingTv;

    @ViewById
    protected TextView sizeTitleTv;
    @ViewById
    protected TextView sizeTv;

    @ViewById
    protected TextView finishTitleTv;
    @ViewById
    protected TextView finishDesTv;

    @ViewById
    protected Button clearBtn;
    @ViewById
    protected Button finisBtn;

    /**
     * Formatted scan total, written by showSpaceToBeRelease and read by showResult; it stays null
     * if no scan has finished.
     */
    private String clearedSpaceSize = null;

    @Click(R.id.clearBtn)
    protected void clickStartClear() {
        // 清除磁盘缓存前先清除内存缓存
        PicassoUtil.clearMemCache();
        // All three outcomes route back into this screen: each progress value redraws the progress
        // panel, completion switches to the result panel, and failure shows the error as a toast
        // and closes the activity.
        CacheUtil.clearFiles(mFilesToBeDelete, new CacheUtil.ClearListener() {
            @Override
            public void onFinish() {
                showResult();
            }

            @Override
            public void onProgress(int progress) {
                showClearing(progress);
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.sendErrorVToast(errorMsg);
                ClearCacheActivity.this.finish();
            }
        });
    }

    @Click(R.id.finisBtn)
    protected void clickFinish() {
        finish();
    }

    /**
     * Runs after the injected views are bound, so every view field is non-null when showLoading
     * touches it.
     */
    @AfterViews
    protected void init() {
        showLoading();
    }

    private void showLoading() {
        progressLy.setVisibility(View.VISIBLE);
        showLy.setVisibility(View.GONE);
        finishLy.setVisibility(View.GONE);
        // Disabled while scanning, so a tap cannot hand clearFiles a list that is still null.
        clearBtn.setEnabled(false);
        clearBtn.setVisibility(View.VISIBLE);
        finisBtn.setVisibility(View.GONE);
        doingTv.setText(R.string.cal_space_progress);
        CacheUtil.loadFiles(new CacheUtil.LoadListener() {
            @Override
            public void onLoad(List<File> files, long size) {
                // The list is stored before the summary is drawn, so by the time the button is
                // enabled it has files to pass on.
                mFilesToBeDelete = files;
                showSpaceToBeRelease(size);
            }
        });
    }

    private void showClearing(int progress) {
        progressLy.setVisibility(View.VISIBLE);
        showLy.setVisibility(View.GONE);
        finishLy.setVisibility(View.GONE);
        clearBtn.setEnabled(false);
        clearBtn.setVisibility(View.VISIBLE);
        finisBtn.setVisibility(View.GONE);
        // The integer progress is turned into a percentage string before formatting, e.g. 40
        // becomes "40%".
        doingTv.setText(getString(R.string.clear_space_progress, progress + "%"));
    }

    private void showSpaceToBeRelease(long size) {
        progressLy.setVisibility(View.GONE);
        showLy.setVisibility(View.VISIBLE);
        finishLy.setVisibility(View.GONE);
        clearBtn.setEnabled(true);
        clearBtn.setVisibility(View.VISIBLE);
        finisBtn.setVisibility(View.GONE);
        // Overrides the enable two lines up: a scan totalling 0 bytes leaves the button disabled,
        // and any nonzero size enables it.
        clearBtn.setEnabled(!(size == 0));
        clearedSpaceSize = Util.buildSizeStr(size);
        sizeTv.setText(clearedSpaceSize);
    }

    private void showResult() {
        progressLy.setVisibility(View.GONE);
        showLy.setVisibility(View.GONE);
        finishLy.setVisibility(View.VISIBLE);
        clearBtn.setEnabled(false);
        clearBtn.setVisibility(View.GONE);
        finisBtn.setVisibility(View.VISIBLE);
        // Reports the size saved at scan time, not an amount measured after deletion.
        finishDesTv.setText(getString(R.string.clear_cache_finish_des, clearedSpaceSize));
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.clear_cache_activity_title;
    }
}
