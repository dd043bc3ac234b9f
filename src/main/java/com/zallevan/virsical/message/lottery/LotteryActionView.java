/*
 * Lottery action button with a title, an optional subtitle and an image. setLotteryStartInfo
 * stores the start time, and for state 1 it starts the timeUpdater loop. In that loop
 * refreshTimeView redraws the countdown about every 100 ms through the Handler and reports whether
 * time is left. When no time is left, the loop stops and the view shows the finished image and
 * text.
 */
package com.zallevan.virsical.message.lottery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.util.TimeUtil;

/**
 * 摇一摇按钮
 */
public class LotteryActionView extends RelativeLayout {
    private long startTime = 0;
    private TextView titleTv;
    private TextView subTitleTv;
    private ImageView actionIv;
    private Handler mHandler;

    public LotteryActionView(Context context) {
        super(context);
        init();
    }

    public LotteryActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LotteryActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_lottery_action, this, true);
        titleTv = (TextView) findViewById(R.id.titleTv);
        subTitleTv = (TextView) findViewById(R.id.subTv);
        actionIv = (ImageView) findViewById(R.id.imageIv);
        mHandler = new Handler();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping every queued callback stops the self-reposting timeUpdater loop, which would
        // otherwise keep running against a view that has left its window.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only state 1 shows the countdown. Any other value shows the attendee text and hides the
     * subtitle.
     */
    public void setLotteryStartInfo(int state, long startTime) {
        this.startTime = startTime;
        if (state == 1) {
            titleTv.setText(R.string.lottery_do_activity);
            subTitleTv.setVisibility(View.VISIBLE);
            // 展示时间
            timeUpdater();
        } else {
            // 展示文字
            titleTv.setText(R.string.lottery_attendee);
            subTitleTv.setVisibility(View.GONE);
        }
    }

    private void timeUpdater() {
        if (refreshTimeView()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeUpdater();
                }
            }, 100);
        } else {
            actionIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.but_lijicanyu02));
            subTitleTv.setVisibility(View.GONE);
            titleTv.setText(R.string.lottery_status_finish);
        }
    }

    private boolean refreshTimeView() {
        actionIv.setImageDrawable(getContext().getResources().getDrawable(R.drawable.bu_lijicanyu2));
        // startTime is compared with System.currentTimeMillis, so it is an epoch time in
        // milliseconds. For example, 90,000 ms left shows TimeUtil's hour/minute text, while
        // 86,400,000 ms (one day) or more shows a fixed string.
        long during = startTime - System.currentTimeMillis();
        if (during <= 0) {
            // 结束更新
            return false;
        } else {
            if (during >= 1000 * 60 * 60 * 24) {// 大于一天
                subTitleTv.setText(R.string.lottery_time_more_than_one_day);
            } else {
                String time = TimeUtil.getHourMinDuring(during);
                subTitleTv.setText(time);
            }
            return true;
        }
    }
}
