/*
 * Lottery participation screen for the LotteryInfo passed in the intent, where each phone shake or
 * background tap adds one to a shared score. A Timer thread takes and resets that score every 5
 * seconds under the activity's lock and sends it as a score message, skipping zero. Actions less
 * than one second apart still score, but they do not replay the wobble animation and sound. A
 * local broadcast whose group and lottery ids match opens a result dialog, and closing that dialog
 * finishes the activity.
 */
package com.zallevan.virsical.message.lottery;

import android.support.v4.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.VoiceManager;
import com.zallevan.virsical.message.lottery.dto.LotteryInfo;
import com.zallevan.virsical.message.lottery.dto.LotteryPushResult;
import com.zallevan.virsical.mina.dto.app2portal.LotteryScoreMsgDTO;
import com.zallevan.virsical.mina.processor.send.SendMsgManager;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * LotteryActivityActivity_ sets this layout, binds actionIv and the background click, and only
 * then calls init. For that reason, start launches that subclass and not this class.
 */
@EActivity(R.layout.activity_lottery_activity)
public class LotteryActivityActivity extends BaseActivityWithPattern {
    /**
     * 抽奖信息
     */
    public static final String EXT_LOTTERY_INFO = "ext_lottery_info";

    /**
     * 收/发分数消息时间间隔
     */
    private static final long ACTION_UPLOAD_CYCLE = 1000 * 5;

    /**
     * 每次动作最小时间差
     */
    private static final long ACTION_MINI_CYCLE = 1000;

    /**
     * 计时器
     */
    private Timer timer;

    /**
     * 时间分值
     */
    private int score = 0;

    /**
     * 抽奖结果消息接收器
     */
    private BroadcastReceiver lotteryResultReceiver;

    /**
     * Assigned by LotteryActivityActivity_ once the layout is set. It is the image the wobble
     * animation rotates.
     */
    @ViewById(R.id.actionIv)
    protected ImageView actionIv;

    /**
     * 语音播放器
     */
    private VoiceManager voiceManager;
    private LotteryInfo mLotteryInfo;
    /**
     * Each wobble swings through ±10 degrees in four 40 ms steps, and a burst runs five wobbles.
     * One action therefore animates for about 5 × 4 × 40 = 800 ms.
     */
    private static final float ANIM_ANGLE = 10f;
    private static final long ANIM_DURING = 40;
    private static final int ANIMI_COUNT = 5;
    /**
     * Time of the last action that played the animation and sound. Starting at 0 means the first
     * action always plays them.
     */
    private long lastActionTime = 0;

    /**
     * Puts the lottery info in as a serializable extra. init closes the screen at once if that
     * extra is missing.
     */
    public static void start(Activity context, LotteryInfo lotteryInfo) {
        context.startActivity(new Intent(context, LotteryActivityActivity_.class).putExtra(EXT_LOTTERY_INFO, lotteryInfo));
    }

    @AfterViews
    protected void init() {
        mLotteryInfo = (LotteryInfo) getIntent().getSerializableExtra(EXT_LOTTERY_INFO);
        // Without lottery info there is nothing to score or to match results against, so the
        // screen closes before any timer, receiver or player exists. The null checks in onDestroy
        // cover this early exit.
        if (mLotteryInfo == null) {
            finish();
            return;
        }
        voiceManager = new VoiceManager(this, R.raw.shake, 2);
        startUploadTimer();
        initReceiver();
        transNavigationBarStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lotteryResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(lotteryResultReceiver);
        }
        if (voiceManager != null) {
            voiceManager.close();
        }
        // Cancelling stops further uploads. Any score gathered since the last tick is not sent.
        if (timer != null) {
            try {
                timer.cancel();
            } catch (Exception e) {
            }
        }
    }

    private void initReceiver() {
        lotteryResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                LotteryPushResult result = (LotteryPushResult) intent.getSerializableExtra("ext_push_result");
                if (result == null) {
                    return;
                }
                // A result must carry both the group id and the lottery id of the info this screen
                // opened with. Results for any other lottery are ignored.
                if (StringUtil.null2blank(result.getGroupId()).equals(mLotteryInfo.getGroupId()) && result.getLotteryId() == mLotteryInfo.getLotteryId()) {
                    Util.print("接受到当前抽奖的结果消息");
                    showResult(result);
                }
            }
        };
        // Registered on the local broadcast manager under this action string and unregistered in
        // onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(lotteryResultReceiver, new IntentFilter("broad_cast_lottery_result"));
    }

    private void startUploadTimer() {
        timer = new Timer();
        // The first run is after 5 s and each later run follows 5 s after that. The task runs on
        // the Timer's own thread, not the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                int current;
                // The score is read and zeroed inside the activity's monitor, the same lock the
                // synchronized onAction holds, so no tap is lost between the read and the reset.
                // For example, 7 taps in a window send 7, and the next window starts from 0.
                synchronized (LotteryActivityActivity.this) {
                    current = score;
                    score = 0;
                }
                sendScoreMsg(current);
            }
        }, ACTION_UPLOAD_CYCLE, ACTION_UPLOAD_CYCLE);
    }

    private void sendScoreMsg(int score) {
        // A window with no actions sends nothing, so idle periods produce no messages.
        if (score == 0) {
            Util.print("当前时间范围内无操作，不提交数据");
            return;
        }
        LotteryScoreMsgDTO msgDTO = new LotteryScoreMsgDTO();
        msgDTO.setScore(score);
        msgDTO.setGroupId(mLotteryInfo.getGroupId());
        msgDTO.setLotteryId(mLotteryInfo.getLotteryId());
        Util.print("发送抽奖交互分数");
        // The score is sent with SendMsgManager's no-retry method. The counter was already reset,
        // so this window's count is never added to a later one.
        SendMsgManager.INSTANCE.sendNoRetryMsg(msgDTO, null);
    }

    /**
     * Background taps and phone shakes both go through onAction, so they score the same.
     */
    @Click(R.id.backgroundLy)
    protected void onClickLayout() {
        onAction();
    }

    @Override
    protected void onPhoneShakeOnce() {
        onAction();
    }


    /**
     * The score rises on every call, even inside the one-second cooldown; only the effects are
     * throttled. For example, actions at 0, 300 and 1200 ms add 3 points but play effects only at
     * 0 and 1200 ms.
     */
    private synchronized void onAction() {
        score++;
        Util.print("分值增加：" + score);

        long nowTime = System.currentTimeMillis();
        if (nowTime - lastActionTime < ACTION_MINI_CYCLE) {
            // 点击过于频繁
            return;
        }
        lastActionTime = nowTime;
        playAnim();
        playVoice();
    }

    @Override
    protected boolean enableShake() {
        return true;
    }

    /**
     * 播放摇声音
     */
    private void playVoice() {
        voiceManager.play();
    }

    private int animCount = 0;

    /**
     * 播放动画
     */
    private void playAnim() {
        Util.print("播放动画");
        // Resetting the counter gives each new action a full run of five wobbles.
        animCount = 0;
        // All four rotations pivot at the horizontal centre and 1.2 times the view's height, a
        // point below the image, so the image rocks about that point.
        final RotateAnimation operatingAnim1 = new RotateAnimation(0, -ANIM_ANGLE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.2f);

        final RotateAnimation operatingAnim2 = new RotateAnimation(-ANIM_ANGLE, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.2f);
        final RotateAnimation operatingAnim3 = new RotateAnimation(0, ANIM_ANGLE, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.2f);
        final RotateAnimation operatingAnim4 = new RotateAnimation(ANIM_ANGLE, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.2f);

        // setFillAfter keeps each step's end angle, so the next step starts where the previous one
        // ended without a visible jump.
        operatingAnim1.setRepeatCount(0);
        operatingAnim1.setDuration(ANIM_DURING);
        operatingAnim1.setFillAfter(true);
        operatingAnim2.setRepeatCount(0);
        operatingAnim2.setDuration(ANIM_DURING);
        operatingAnim2.setFillAfter(true);
        operatingAnim3.setRepeatCount(0);
        operatingAnim3.setDuration(ANIM_DURING);
        operatingAnim3.setFillAfter(true);
        operatingAnim4.setRepeatCount(0);
        operatingAnim4.setDuration(ANIM_DURING);
        operatingAnim4.setFillAfter(true);

        // The listeners chain the steps 0 → -10 → 0 → +10 → 0 degrees. Only the fourth step counts
        // a wobble and loops back to the first.
        operatingAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actionIv.startAnimation(operatingAnim2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        operatingAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actionIv.startAnimation(operatingAnim3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        operatingAnim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                actionIv.startAnimation(operatingAnim4);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        operatingAnim4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // animCount goes from 1 to 5. After the fifth wobble no step is started, and the
                // image rests at 0 degrees.
                animCount++;
                if (animCount < ANIMI_COUNT) {
                    actionIv.startAnimation(operatingAnim1);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        actionIv.startAnimation(operatingAnim1);
    }


    /**
     * 展示结果
     *
     * @param pushResult 推送数据
     */
    private void showResult(LotteryPushResult pushResult) {
        if (pushResult == null) {
            return;
        }
        String title;
        String subTitle;
        int bgImageRes;
        // Any win flag other than 1 counts as not winning and shows an empty subtitle.
        if (pushResult.getWinFlag() != 1) {
            title = getString(R.string.lottery_not_win);
            bgImageRes = R.drawable.popup02;
            subTitle = "";
        } else {
            // A win shows the title and prize count from the LotteryInfo the screen was started
            // with, not from the push result.
            title = mLotteryInfo.getTitle();// 奖品名称
            subTitle = getString(R.string.lottery_count_str, mLotteryInfo.getPrizeCount());// 奖品数量;
            bgImageRes = R.drawable.popup01;
        }
        showDialog(bgImageRes, title, subTitle);
    }

    private void showDialog(@DrawableRes int imgResId, String title, String subTitle) {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        View view = getLayoutInflater().inflate(R.layout.view_lottery_dialog, null);
        alertDialog.setView(view);
        // An empty BitmapDrawable replaces the dialog window's default background, so only the
        // inflated layout's image is visible.
        alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());

        final ImageView bgIv = (ImageView) view.findViewById(R.id.bgIv);// 背景
        TextView titleTv = (TextView) view.findViewById(R.id.titleTv);// 中奖，没有中奖
        TextView subTitleTv = (TextView) view.findViewById(R.id.subTitleTv);// xx等奖
        Button viewResultBtn = (Button) view.findViewById(R.id.viewResultBtn);// 查看按钮

        bgIv.setImageDrawable(getResources().getDrawable(imgResId));
        titleTv.setText(title);
        subTitleTv.setText(subTitle);

        viewResultBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here also fires the dismiss listener below, so this screen finishes
                // after the detail screen has been started.
                LotteryDetailActivity.start(LotteryActivityActivity.this, mLotteryInfo.getLotteryId());
                alertDialog.dismiss();
            }
        });
        // Any dismissal of the dialog ends the activity, so the result is shown once per visit.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        alertDialog.show();
    }
}
