/*
 * Shows a lottery to its creator: it loads the lottery's details from the server, then either
 * lists the winners once the lottery is open or shows a live join count, a chart and a countdown
 * button while it is not. getDetail feeds showViewByStatus, which on the unopened path starts a
 * 100 ms timer loop and registers a local broadcast receiver. Status pushes update the count and
 * chart in place, while result pushes call getDetail again. Start and revoke each go through a
 * confirm dialog before their server request, and onDestroy stops the timer and unregisters the
 * receiver. mLotteryInfo is shared by all of these and stays null until the first detail load
 * succeeds.
 */
package com.zallevan.virsical.message.lottery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.message.lottery.dto.LotteryInfo;
import com.zallevan.virsical.message.lottery.dto.LotteryPushResult;
import com.zallevan.virsical.message.lottery.dto.LotteryPushStatus;
import com.zallevan.virsical.message.lottery.dto.result.LotteryInfoResult;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.AttendGridView;
import com.zallevan.virsical.view.VAlertDialog;
import com.zallevan.virsical.view.lottery.LotteryChartView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.message.BasicNameValuePair;

/**
 * 摇号抽奖出题者视图
 */
@EActivity(R.layout.activity_lottery_host)
public class LotteryHostActivity extends BaseActivityWithPattern {

    /**
     * Intent extra key for the lottery id; start writes it and init reads it back with -1 as the
     * missing value.
     */
    private static final String EXT_LOTTERY_ID = "ext_lottery_id";
    /**
     * Id of the lottery shown; it is -1 until init reads the extra, and init closes the screen if
     * it is still -1.
     */
    private long mLotteryId = -1L;

    @ViewById
    protected TextView countTv;
    @ViewById
    protected LotteryChartView chartView;
    @ViewById
    protected Button startBtn;
    @ViewById
    protected Button revokeBtn;
    @ViewById(R.id.buttonLy)
    protected LinearLayout btnLayout;
    @ViewById
    protected LinearLayout resultLy;
    @ViewById
    protected AttendGridView resultGv;
    @ViewById
    protected TextView noDataTv;

    /**
     * Created in init and used to post the countdown ticks; onDestroy clears all its pending
     * callbacks so no tick runs after the screen is gone.
     */
    private Handler mHandler;
    /**
     * Local wall-clock time in milliseconds at which the lottery opens, already corrected by the
     * server time difference.
     */
    private long startTime;
    /**
     * Registered at most once by initReceiver; a non-null value also tells onDestroy that it must
     * be unregistered.
     */
    private BroadcastReceiver lotteryStatusReceiver;
    /**
     * Latest details from the server, replaced on every successful getDetail and updated in place
     * by status pushes; every UI method here reads it.
     */
    private LotteryInfo mLotteryInfo;

    /**
     * Launches the subclass LotteryHostActivity_ rather than this class, because that subclass
     * binds the views and clicks and then calls init.
     */
    public static void start(Activity activity, long lotteryId) {
        activity.startActivity(new Intent(activity, LotteryHostActivity_.class)
                .putExtra(EXT_LOTTERY_ID, lotteryId));
    }

    @Click(R.id.startBtn)
    protected void startNow() {
        popupStart();
    }

    @Click(R.id.revokeBtn)
    protected void revokeNow() {
        popupRevoke();
    }

    @AfterViews
    protected void init() {
        // A missing extra yields -1, and without an id no request can be built, so the screen
        // closes at once.
        mLotteryId = getIntent().getLongExtra(EXT_LOTTERY_ID, -1L);
        if (mLotteryId == -1L) {
            finish();
            return;
        }
        mHandler = new Handler();
        resultGv.setShowRowsCount(Integer.MAX_VALUE);
        getDetail();
        transStatusBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mHandler) {
            // Passing null removes every pending callback, which stops the self-posting
            // timeUpdater loop.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (null != lotteryStatusReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(lotteryStatusReceiver);
        }
    }

    /**
     * Fetches the lottery for its creator while a progress bar is shown. On success it stores the
     * result and calls showViewByStatus; a null result object or an error shows a toast and closes
     * the screen. It runs at start-up, after a successful start request and on each matching
     * result push.
     */
    private void getDetail() {
        Util.print("拉取抽奖详情");
        showProgBar(R.string.progress_loading);
        ObjectNetworkHelper helper = new ObjectNetworkHelper(
                new RequestListener<LotteryInfoResult>() {
                    @Override
                    public void success(@NonNull LotteryInfoResult result) {
                        hideProgBar();
                        mLotteryInfo = result.getResObj();
                        if (null == mLotteryInfo) {
                            ToastUtils.sendErrorVToast(R.string.lottery_not_exist);
                            finish();
                            return;
                        }
                        showViewByStatus();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        hideProgBar();
                        ToastUtils.sendErrorVToast(errorMsg);
                        finish();
                    }
                });
        // Built as an anonymous ArrayList subclass with an instance initializer; the
        // serialVersionUID is declared because ArrayList is Serializable.
        List<BasicNameValuePair> param = new ArrayList<
                BasicNameValuePair>() {
            private static final long serialVersionUID = 1L;

            {
                add(new BasicNameValuePair("groupLotteryId", mLotteryId + ""));
                // Sends the device's current time in milliseconds along with the id.
                add(new BasicNameValuePair("clientTime", System.currentTimeMillis() + ""));
            }
        };
        helper.sendGETRequest(PrefName.getServerUrl()
                + "/vclient/groupLottery/getGroupLottery4Creator", param, this);
    }

    /**
     * Listens for local lottery broadcasts from LotteryMsgHandler. Pushes for other groups or
     * lotteries are ignored. A matching status push updates the join count and top-score list and
     * redraws them, and a matching result push reloads the details.
     */
    private void initReceiver() {
        // showViewByStatus can run many times as details reload, so this guard keeps the receiver
        // from being registered twice.
        if (null != lotteryStatusReceiver) {
            return;
        }
        lotteryStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Pushes that arrive before the first detail load are dropped, since there are no
                // ids yet to compare them with.
                if (null == mLotteryInfo) {
                    return;
                }
                if (null == intent) {
                    return;
                }
                switch (intent.getAction()) {
                    case LotteryMsgHandler.BROAD_CAST_LOTTERY_STATUS:
                        LotteryPushStatus lotteryPushStatus =
                                (LotteryPushStatus) intent
                                        .getSerializableExtra(LotteryMsgHandler.EXT_PUSH_STATUS);
                        if (null == lotteryPushStatus) {
                            return;
                        }
                        // null2blank turns a null group id from the push into a string so equals
                        // is never called on null; both the group id and the lottery id must
                        // match.
                        if (StringUtil.null2blank(lotteryPushStatus.getGroupId())
                                .equals(mLotteryInfo.getGroupId())
                                && lotteryPushStatus.getLotteryId() ==
                                mLotteryInfo.getLotteryId()) {
                            Util.print("接受到当前抽奖的状态消息");
                            // 更新界面
                            mLotteryInfo.setJoinUserCount(lotteryPushStatus.getJoinUserCount());
                            mLotteryInfo.setTopScoreUserList(lotteryPushStatus
                                    .getTopScoreUserList());
                            showCount();
                        }
                        break;
                    case LotteryMsgHandler.BROAD_CAST_LOTTERY_RESULT:
                        LotteryPushResult lotteryPushResult = (LotteryPushResult) intent
                                .getSerializableExtra(LotteryMsgHandler.EXT_PUSH_RESULT);
                        if (null == lotteryPushResult) {
                            return;
                        }
                        if (StringUtil.null2blank(lotteryPushResult.getGroupId())
                                .equals(mLotteryInfo.getGroupId())
                                && lotteryPushResult.getLotteryId() ==
                                mLotteryInfo.getLotteryId()) {
                            // 刷新当前的抽奖
                            Util.print("接受到当前抽奖的结果消息");
                            getDetail();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The two actions match the ones LotteryMsgHandler sets, so both kinds of push reach this
        // receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(LotteryMsgHandler.BROAD_CAST_LOTTERY_STATUS);
        filter.addAction(LotteryMsgHandler.BROAD_CAST_LOTTERY_RESULT);
        LocalBroadcastManager.getInstance(this).registerReceiver(lotteryStatusReceiver, filter);
    }

    /**
     * 按开奖状态显示界面（1: 已开奖）
     */
    private void showViewByStatus() {
        // Count and chart are drawn in both states; an openState of 1 then selects the winner
        // list, and any other value selects the button bar with the countdown and live pushes.
        showCount();
        if (mLotteryInfo.getOpenState() == 1) {
            // 已开奖
            btnLayout.setVisibility(View.GONE);
            resultLy.setVisibility(View.VISIBLE);
            showWinUsers();
        } else {
            // 未开
            btnLayout.setVisibility(View.VISIBLE);
            resultLy.setVisibility(View.GONE);
            // 按与服务器的时间差换算本地开奖时间
            startTime = mLotteryInfo.getOpenTime() - mLotteryInfo.getTimeDiff();
            timeUpdater();
            // Registered only on the unopened path; once registered, the receiver stays until
            // onDestroy.
            initReceiver();
        }
    }

    /**
     * Maps each winner id to a contact from the cache. An id not found there becomes a placeholder
     * contact whose name is the id itself, so every winner still shows. A null or empty list shows
     * the no-data text instead of the grid.
     */
    private void showWinUsers() {
        List<ContactsUser> winUsers = new ArrayList<>();
        if (null != mLotteryInfo.getWinUserList()) {
            for (String userId : mLotteryInfo.getWinUserList()) {
                ContactsUser contactsUser = ContactsCacheManager.getInstance()
                        .getContactById(userId);
                if (null == contactsUser) {
                    contactsUser = new ContactsUser();
                    contactsUser.setUserId(userId);
                    contactsUser.setUserName(userId);
                }
                winUsers.add(contactsUser);
            }
        }
        resultGv.setEnabelSelectNumber(false);
        if (winUsers.isEmpty()) {
            noDataTv.setVisibility(View.VISIBLE);
            resultGv.setVisibility(View.GONE);
        } else {
            noDataTv.setVisibility(View.GONE);
            resultGv.setVisibility(View.VISIBLE);
            resultGv.setAttends(winUsers);
        }
    }

    /**
     * Shared by the detail load and by status pushes, so both the first render and the live
     * updates go through it.
     */
    private void showCount() {
        countTv.setText(mLotteryInfo.getJoinUserCount() + "");
        chartView.setValues(mLotteryInfo.getTopScoreUserList());
    }

    /**
     * Redraws the button text and, while the open time is still ahead, posts itself again 100 ms
     * later. Once the time is reached, the loop ends with the button disabled and showing the
     * in-progress text.
     */
    private void timeUpdater() {
        boolean start = refreshTimeView();
        if (start) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    timeUpdater();
                }
            }, 100);
        } else {
            // 时间到达，不显示该信息
            startBtn.setEnabled(false);
            startBtn.setText(R.string.lottery_is_starting);
        }
    }

    /**
     * 刷新时间界面
     *
     * @return 是否尚未到达设定时间
     */
    private boolean refreshTimeView() {
        // Example: a startTime of 10,000,000 and a current time of 6,400,000 give a gap of
        // 3,600,000 ms, which is under the 86,400,000 ms limit, so the hour-minute countdown is
        // shown. A gap of 90,000,000 shows the more-than-one-day text, and a gap of 0 or less
        // returns false.
        long timeGap = startTime - System.currentTimeMillis();
        if (timeGap <= 0) {
            return false;
        } else if (timeGap < 86400000) {
            startBtn.setText(getString(R.string.lottery_start_btn,
                    TimeUtil.getHourMinDuring(timeGap)));
        } else {
            // 还有一天以上
            startBtn.setText(R.string.lottery_time_more_than_one_day);
        }
        return true;
    }

    /**
     * 提醒用户，开始抽奖
     */
    private void popupStart() {
        // The start request is sent only from the dialog's positive button, never directly from
        // the click.
        new VAlertDialog.Builder(this)
                .setTitle(R.string.lottery_start_alert)
                .setPositiveButton(R.string.button_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start();
                    }
                })
                .show();
    }

    /**
     * Asks the server to open the lottery now. On success the button is disabled at once, ahead of
     * getDetail, which then redraws from the server state. On error only a toast is shown and the
     * screen stays as it was.
     */
    private void start() {
        ObjectNetworkHelper helper = new ObjectNetworkHelper(
                new RequestListener<LotteryInfoResult>() {
                    @Override
                    public void success(@NonNull LotteryInfoResult result) {
                        startBtn.setEnabled(false);
                        startBtn.setText(R.string.lottery_is_starting);
                        getDetail();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        ToastUtils.sendErrorVToast(errorMsg);
                    }
                });
        List<BasicNameValuePair> param = new ArrayList<>();
        param.add(new BasicNameValuePair("groupLotteryId", mLotteryId + ""));
        helper.sendGETRequest(PrefName.getServerUrl()
                + "/vclient/groupLottery/openGroupLottery", param, this);
    }

    /**
     * 提醒用户，是否撤销
     */
    private void popupRevoke() {
        new VAlertDialog.Builder(this)
                .setTitle(R.string.lottery_revoke_alert)
                .setPositiveButton(R.string.button_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        revoke();
                    }
                })
                .show();
    }

    /**
     * Asks the server to revoke the lottery, sending the group id from mLotteryInfo and the
     * lottery id. Success closes the screen, and an error hides the progress bar and shows a
     * toast.
     */
    private void revoke() {
        showProgBar();
        ObjectNetworkHelper helper = new ObjectNetworkHelper(
                new RequestListener<BaseResult>() {
                    @Override
                    public void success(@NonNull BaseResult result) {
                        hideProgBar();
                        finish();
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        LotteryHostActivity.this.hideProgBar();
                        ToastUtils.sendErrorVToast(errorMsg);
                    }
                });
        List<BasicNameValuePair> param = new ArrayList<
                BasicNameValuePair>() {
            private static final long serialVersionUID = 1L;

            {
                add(new BasicNameValuePair("groupId", mLotteryInfo.getGroupId()));
                add(new BasicNameValuePair("groupLotteryId", mLotteryId + ""));
            }
        };
        helper.sendGETRequest(PrefName.getServerUrl()
                + "/vclient/groupLottery/revokeGroupLottery", param, this);
    }
}
