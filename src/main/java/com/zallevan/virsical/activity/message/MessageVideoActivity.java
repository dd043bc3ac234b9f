/*
 * Plays a video full screen by hosting a video fragment. playVideo starts it with the file path
 * and video length as extras, and init reads the path, closes the screen when it is blank, and
 * otherwise adds the fragment with the path as its argument unless one is already attached.
 */
package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 全屏播放视频的activity
 *
 */
@EActivity(R.layout.activity_message_video)
public class MessageVideoActivity extends BaseActivityWithPattern {

    private Fragment videoFragment;

    /**
     * The extra keys here must match those read in init; an intent without ext_file_path makes the
     * activity finish at once.
     */
    public static void playVideo(Activity activity, String filePath, long videoLength) {
        Intent intent = new Intent(activity, MessageVideoActivity_.class);
        intent.putExtra("ext_file_path", filePath);
        intent.putExtra("ext_video_length", videoLength);
        activity.startActivity(intent);
    }

    /**
     * 视图注入后初始化，加载视频播放Fragment
     */
    @AfterViews
    protected void init() {
        transStatusBar();
        transNavigationBar();
        Intent intent = getIntent();
        String filePath = intent.getStringExtra("ext_file_path");
        if (StringUtil.isBlank(filePath)) {
            Util.print("视频地址为空");
            finish();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ext_file_path", filePath);
        videoFragment = new MessageVideoFragment_();
        videoFragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        // A fragment already present under tag ONE, for instance one restored after the activity
        // is recreated, is reused instead of adding a second copy on top of it.
        Fragment existing = manager.findFragmentByTag("ONE");
        if (existing != null) {
            videoFragment = existing;
            return;
        }
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.add(R.id.container, videoFragment, "ONE");
        transaction.commit();
    }
}
