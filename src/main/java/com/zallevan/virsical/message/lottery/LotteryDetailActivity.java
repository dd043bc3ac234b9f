/*
 * Shows one group lottery whose id comes from the launching intent. Once the views are bound it
 * reads that id, sets up the winner list, registers a local broadcast receiver and fetches the
 * lottery from the server. The fetched LotteryInfo is kept in mLotteryInfo, which the click
 * handler, the receiver, the view switching and the winner-list adapter all read and change. While
 * the lottery is not open, the action view offers joining or entering it. Once the open state is
 * 1, set either by a refetch or by a matching pushed result, the action view is hidden and the
 * winners list is shown.
 */
package com.zallevan.virsical.message.lottery;

import android.support.v4.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.message.lottery.dto.LotteryInfo;
import com.zallevan.virsical.message.lottery.dto.LotteryPushResult;
import com.zallevan.virsical.message.lottery.dto.result.LotteryInfoResult;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.NoDataView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 抽奖信息界面 <br/>
 *
 */

@EActivity(R.layout.activity_lottery_detail)
public class LotteryDetailActivity extends BaseActivityWithPattern {

    /**
     * Null until getDetail succeeds; onAction and the receiver return early while it is null, and
     * the adapter reports zero rows.
     */
    private LotteryInfo mLotteryInfo = null;

    /**
     * -1 marks a missing extra, because it is also the default passed to getLongExtra; init closes
     * the screen when the id stays -1.
     */
    private long mLotteryId = -1;
    public static final String EXT_LOTTERY_ID = "ext_lottery_id";

    /**
     * Launches the subclass LotteryDetailActivity_ rather than this class, because that subclass
     * binds the views and calls init; the id travels under EXT_LOTTERY_ID.
     */
    public static void start(Activity activity, long lotteryId) {
        activity.startActivity(new Intent(activity, LotteryDetailActivity_.class)
                .putExtra(EXT_LOTTERY_ID, lotteryId));
    }

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.lottery_detail_title;
    }

    /**
     * A join flag of 1 opens LotteryActivityActivity with the loaded info and closes this screen,
     * 0 sends the join request, and any other value does nothing.
     */
    @Click(R.id.actionView)
    protected void onAction() {
        if (mLotteryInfo == null) {
            return;
        }
        if (mLotteryInfo.getJoinFlag() == 1) {
            LotteryActivityActivity.start(this, mLotteryInfo);
            finish();
        } else if (mLotteryInfo.getJoinFlag() == 0) {
            joinIn();
        }
    }

    @ViewById(R.id.actionView)
    protected LotteryActionView lotteryActionView;

    @ViewById(R.id.resultLy)
    protected LinearLayout resultLy;

    @ViewById(R.id.resultLv)
    protected ListView listView;

    @ViewById(R.id.titleTv)
    protected TextView titleTv;

    @ViewById(R.id.dateTv)
    protected TextView dateTv;

    @ViewById(R.id.imageIv)
    protected ImageView imageIv;

    /**
     * The receiver is registered before the first fetch, but pushes that arrive before the fetch
     * completes are dropped, because mLotteryInfo is still null then.
     */
    @AfterViews
    protected void init() {
        mLotteryId = getIntent().getLongExtra(EXT_LOTTERY_ID, -1);
        if (mLotteryId == -1) {
            finish();
            return;
        }
        initViews();
        initReceiver();
        getDetail();
    }

    private NoDataView noDataView;

    private UserAdapter userAdapter;

    /**
     * noDataView is created only here; showViewByStatus adds it as a list header when an opened
     * lottery has no winners.
     */
    private void initViews() {
        userAdapter = new UserAdapter();
        noDataView = new NoDataView(this, R.string.no_lottery_winner);
        listView.setAdapter(userAdapter);
    }

    /**
     * The null check covers the missing-id case, where init finished before initReceiver and the
     * receiver was never created or registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lotteryResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(lotteryResultReceiver);
        }
    }

    private BroadcastReceiver lotteryResultReceiver = null;

    /**
     * A push is applied only if its group id (null treated as blank) and its lottery id both match
     * the loaded lottery. For example, a push for group "g1", id 7 is ignored while lottery "g1",
     * id 8 is shown. A match marks the lottery open at once and then refetches the full details,
     * including the winner list.
     */
    private void initReceiver() {
        lotteryResultReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                LotteryPushResult result = (LotteryPushResult) intent
                        .getSerializableExtra("ext_push_result");
                if (result == null) {
                    return;
                }
                if (mLotteryInfo == null
                        || !StringUtil.null2blank(result.getGroupId()).equals((mLotteryInfo.getGroupId()))
                        || result.getLotteryId() != (mLotteryInfo.getLotteryId())) {
                    return;
                }
                Util.print("接受到当前抽奖的结果消息");
                showResult(result);
                getDetail();
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(lotteryResultReceiver,
                new IntentFilter("broad_cast_lottery_result"));
    }

    /**
     * Changes only the local copy so the result view appears before the refetch returns; until
     * getDetail replaces mLotteryInfo, the adapter still shows the winner list from the previous
     * fetch.
     */
    private void showResult(LotteryPushResult result) {
        mLotteryInfo.setOpenState(1);
        mLotteryInfo.setWinFlag(result.getWinFlag());
        showViewByStatus();
    }

    /**
     * Each success replaces mLotteryInfo with the server copy and redraws both the status views
     * and the header info. An empty result object or a request error shows a toast and closes the
     * screen.
     */
    private void getDetail() {
        showProgBar(R.string.progress_loading);

        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<LotteryInfoResult>() {

            @Override
            public void success(@NonNull LotteryInfoResult result) {
                hideProgBar();
                mLotteryInfo = result.getResObj();

                if (mLotteryInfo == null) {
                    ToastUtils.sendErrorVToast(R.string.lottery_not_exist);
                    finish();
                    return;
                }
                showViewByStatus();
                showInfo();

                hideProgBar();
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.sendErrorVToast(msg);
                finish();
            }
        });
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("groupLotteryId", mLotteryId + ""));
        // Sends the device's current time in milliseconds along with the lottery id.
        nameValuePairs.add(new BasicNameValuePair("clientTime", System.currentTimeMillis() + ""));
        helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/groupLottery/getGroupLottery4Other", nameValuePairs, this);
    }

    /**
     * The title string combines the lottery title with the prize count. The lottery_default_pic
     * drawable serves as both the placeholder and the error image for the icon.
     */
    private void showInfo() {
        titleTv.setText(getString(R.string.lottery_detail_name,
                mLotteryInfo.getTitle(), mLotteryInfo.getPrizeCount()));
        dateTv.setText(TimeUtil.getDateTimeZh(mLotteryInfo.getOpenTime()));

        Drawable placeholderDrawable = getResources().getDrawable(R.drawable.lottery_default_pic);
        PicassoUtil.displayImage(imageIv, mLotteryInfo.getIcon(), placeholderDrawable, placeholderDrawable);
    }

    /**
     * Open state 1 switches to the result layout and refreshes the adapter from the current
     * mLotteryInfo. Any other state shows the action view with the join flag and the open time
     * minus getTimeDiff; for example, an open time of 10000 with a diff of 2000 passes 8000.
     */
    private void showViewByStatus() {
        if (mLotteryInfo.getOpenState() == 1) {// 结果出来
            lotteryActionView.setVisibility(View.GONE);
            resultLy.setVisibility(View.VISIBLE);

            userAdapter.notifyDataSetChanged();

            // Removing the header before the emptiness check keeps at most one no-data header when
            // this runs repeatedly, such as after a push followed by a refetch.
            listView.removeHeaderView(noDataView);
            if (userAdapter.isEmpty()) {
                listView.addHeaderView(noDataView);
            }
        } else {
            lotteryActionView.setVisibility(View.VISIBLE);
            resultLy.setVisibility(View.GONE);
            lotteryActionView.setLotteryStartInfo(mLotteryInfo.getJoinFlag(), mLotteryInfo.getOpenTime() - mLotteryInfo.getTimeDiff());
        }
    }

    /**
     * On success only the local join flag becomes 1 and the view is redrawn, without a refetch. On
     * error a toast is shown and the screen stays open.
     */
    private void joinIn() {

        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<BaseResult>() {

            @Override
            public void success(@NonNull BaseResult result) {
                mLotteryInfo.setJoinFlag(1);
                showViewByStatus();
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.sendErrorVToast(msg);
            }
        });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("groupLotteryId", mLotteryId + ""));
        helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/groupLottery/joinGroupLottery",
                nameValuePairs, this);
    }

    /**
     * Rows are the winner user-id strings held in mLotteryInfo. The count is 0 when the info or
     * its list is null or empty, so getItem is reached only for a non-empty list.
     */
    private class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mLotteryInfo == null || mLotteryInfo.getWinUserList() == null
                    || mLotteryInfo.getWinUserList().isEmpty() ? 0 : mLotteryInfo.getWinUserList().size();
        }

        @Override
        public String getItem(int position) {
            return mLotteryInfo.getWinUserList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            NoticeViewHolder holder;
            // Reuses recycled row views and keeps the holder in the view tag, so findViewById runs
            // only once for each inflated row.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.contact_list_lottery_result_row, parent, false);
                holder = new NoticeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (NoticeViewHolder) convertView.getTag();
            }
            holder.bindData(getItem(position));
            return convertView;
        }

        private class NoticeViewHolder {

            private TextView nameTv;
            private TextView timeTv;
            private ImageView photoIv;

            public NoticeViewHolder(View v) {
                nameTv = (TextView) v.findViewById(R.id.nameTv);
                timeTv = (TextView) v.findViewById(R.id.timeTv);
                photoIv = (ImageView) v.findViewById(R.id.photoIv);
            }

            /**
             * Looks the id up in the ContactsCacheManager cache and uses the raw id as the name
             * when there is no match. The photo call receives the user even when it is null.
             */
            public void bindData(String userId) {
                ContactsUser user = ContactsCacheManager.getInstance().getContactById(userId);
                if (user == null) {
                    nameTv.setText(userId);
                } else {
                    nameTv.setText(user.getName());
                }
                PicassoUtil.displayPhoto(photoIv, user);

            }
        }
    }
}
