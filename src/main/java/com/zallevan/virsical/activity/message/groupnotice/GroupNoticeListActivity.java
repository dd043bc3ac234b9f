/*
 * Group announcement list for the GroupInfo passed in the intent. Pull-down fetches the first page
 * through getData and pull-up appends the next page through loadMore, which pages by the send time
 * of the last loaded notice, 20 rows per request. Tapping a row opens the detail screen, and group
 * admins also get a publish button that opens the new-notice screen, both for a result.
 * onActivityResult then merges new, edited or deleted notices into mNoticeInfos locally without
 * reloading. The adapter reads mNoticeInfos directly, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.zallevan.virsical.activity.message.groupnotice;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.groupnotice.bean.NoticeInfo;
import com.zallevan.virsical.activity.message.groupnotice.bean.result.NoticeListResult;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 群公告主页
 */
@EActivity(R.layout.activity_group_notice_list)
public class GroupNoticeListActivity extends BaseActivityWithPattern {
    /**
     * Extra key also used when passing the group to the detail and new-notice screens.
     */
    public static final String EXT_GROUP_INFO = "ext_group_info";
    /**
     * The two request codes tell onActivityResult which screen returned.
     */
    private static final int REQUEST_CODE_NEW_NOTICE = 10086;
    private static final int REQUEST_CODE_VIEW_NOTICE = 10010;
    /**
     * Page size kept as a string because it is sent as a request parameter.
     */
    private static final String DATA_LINES = "20";

    private GroupInfo mGroupInfo;
    /**
     * Only data source for NoticeAdapter; new and edited notices are put at index 0.
     */
    private List<NoticeInfo> mNoticeInfos = new ArrayList<>();
    private NoticeAdapter mNoticeAdapter;

    @ViewById(R.id.noticeLv)
    protected PullToRefreshListView pullToRefreshListView;

    public static void start(Activity from, GroupInfo group) {
        from.startActivity(
                new Intent(from, GroupNoticeListActivity_.class)
                        .putExtra(EXT_GROUP_INFO, group)
        );
    }

    @AfterViews
    protected void init() {
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra(EXT_GROUP_INFO);
        // Every request needs the group id, so the screen closes without a group.
        if (mGroupInfo == null) {
            finish();
            return;
        }
        // 群主和管理员有发布权限右上角显示发布按钮
        if (mGroupInfo.currentIsAdmin()) {
            showToolbarRightImageBtn(R.drawable.icon_fabu, clickNew);
        }
        initListView();
        getData();
    }


    private void initListView() {
        mNoticeAdapter = new NoticeAdapter();
        pullToRefreshListView.setAdapter(mNoticeAdapter);
        // BOTH turns on both pull directions, mapped to getData and loadMore below.
        pullToRefreshListView.setMode(PullToRefreshListView.Mode.BOTH);
        pullToRefreshListView.showNoDataView();

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshListView.OnPullToRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                getData();
            }

            @Override
            public void onPullUpToRefresh() {
                loadMore();
            }
        });

        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view's positions count header views; with one header, tapped position 3
                // is mNoticeInfos index 2.
                int index = position - pullToRefreshListView.getListView().getHeaderViewsCount();
                startActivityForResult(new Intent(GroupNoticeListActivity.this, GroupNoticeDetailActivity_.class)
                        .putExtra(EXT_GROUP_INFO, mGroupInfo).putExtra("ext_notice_info", mNoticeInfos.get(index)), REQUEST_CODE_VIEW_NOTICE);
            }
        });
    }

    /**
     * 下拉刷新，获取数据
     */
    private void getData() {
        pullToRefreshListView.setRefreshing();
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<NoticeListResult>() {
            @Override
            public void success(@NonNull NoticeListResult result) {
                // A successful refresh replaces the whole list, and a null result leaves it empty.
                mNoticeInfos.clear();
                if (result.getResObjs() != null) {
                    mNoticeInfos.addAll(result.getResObjs());
                }
                mNoticeAdapter.notifyDataSetChanged();
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.sendErrorVToast(msg);
                pullToRefreshListView.onRefreshComplete();
            }
        });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("groupId", mGroupInfo.getId()));
        nameValuePairs.add(new BasicNameValuePair("rows", DATA_LINES));
        // No startTime is sent, so this asks for the first page.
        helper.sendGETRequest(PrefName.getServerUrl() + "" + "/vclient/groupNotice/getNoticeList", nameValuePairs, this);
    }

    private void loadMore() {
        ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<NoticeListResult>() {
            @Override
            public void success(@NonNull NoticeListResult result) {
                // An empty page only shows a no-more warning and keeps the loaded items.
                if (result.getResObjs() == null || result.getResObjs().isEmpty()) {
                    ToastUtils.sendWarningVToast(R.string.no_more_group_notice);
                } else {
                    mNoticeInfos.addAll(result.getResObjs());
                    mNoticeAdapter.notifyDataSetChanged();
                }
                pullToRefreshListView.onRefreshComplete();
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtils.sendErrorVToast(msg);
                pullToRefreshListView.onRefreshComplete();
            }
        });

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("groupId", mGroupInfo.getId()));
        // With no loaded notice there is no send time to page from, so the indicator is stopped
        // and no request is sent.
        if (mNoticeInfos.isEmpty()) {
            pullToRefreshListView.onRefreshComplete();
            return;
        }
        // Send time of the last loaded notice is the paging cursor, turned into a string by
        // concatenation.
        nameValuePairs.add(new BasicNameValuePair("startTime", mNoticeInfos.get(mNoticeInfos.size() - 1).getSendTime() + ""));
        nameValuePairs.add(new BasicNameValuePair("rows", DATA_LINES));
        helper.sendGETRequest(PrefName.getServerUrl() + "" + "/vclient/groupNotice/getNoticeList", nameValuePairs, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns from either screen leave the list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_NEW_NOTICE && data != null) {
            // 发布公告返回，有新的公告，展示到公告列表
            NoticeInfo newNoticeInfo = (NoticeInfo) data.getSerializableExtra("ext_submit_success_notice_info");
            if (newNoticeInfo != null) {
                // A newly published notice goes to the top without fetching the list again.
                mNoticeInfos.add(0, newNoticeInfo);
                mNoticeAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_CODE_VIEW_NOTICE && data != null) {
            // 编辑或者删除了公告
            NoticeInfo edit = (NoticeInfo) data.getSerializableExtra("ext_submit_success_notice_info");
            // The detail screen may return an edited notice, a deleted one, or neither; each may
            // be null.
            NoticeInfo delete = (NoticeInfo) data.getSerializableExtra("ext_delete_notice_id");
            updateListForEditOrDelete(edit, delete);
        }
    }

    /**
     * Matches by noticeId: an edited notice replaces its old entry and moves to index 0, and a
     * deleted one is removed. Example: list of ids 1, 2, 3 with id 3 edited becomes 3, 1, 2; with
     * no match nothing changes apart from the refresh call.
     */
    private void updateListForEditOrDelete(NoticeInfo edit, NoticeInfo delete) {
        NoticeInfo more = null;
        NoticeInfo less = null;
        for (NoticeInfo info : mNoticeInfos) {
            if (edit != null && edit.getNoticeId() == info.getNoticeId()) {
                more = edit;
                less = info;
            }
            if (delete != null && delete.getNoticeId() == info.getNoticeId()) {
                less = info;
                // Scanning stops at the deleted entry, since only one can match.
                break;
            }
        }
        if (less != null) {
            mNoticeInfos.remove(less);
        }
        if (more != null) {
            mNoticeInfos.add(0, more);
        }
        mNoticeAdapter.notifyDataSetChanged();
    }

    /**
     * Only attached for admins in init, so other members cannot reach the new-notice screen here.
     */
    private View.OnClickListener clickNew = v ->
            startActivityForResult(new Intent(GroupNoticeListActivity.this, GroupNoticeNewActivity_.class).putExtra(EXT_GROUP_INFO, mGroupInfo), REQUEST_CODE_NEW_NOTICE);

    @Override
    protected int showToolBarWithTitleRes() {
        return R.string.group_notice_title;
    }

    /**
     * 群公告列表 Adapter
     */
    private class NoticeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mNoticeInfos.size();
        }

        @Override
        public NoticeInfo getItem(int position) {
            return mNoticeInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are not used; the click handler works from the position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NoticeViewHolder viewHolder;
            // Rows are recycled: a new row stores its holder in the view tag, and a reused row
            // gets it back from there.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.group_notice_list_row, parent, false);
                viewHolder = new NoticeViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (NoticeViewHolder) convertView.getTag();
            }

            viewHolder.bindData(getItem(position));

            return convertView;
        }


        private class NoticeViewHolder {
            private TextView titleTv;
            private TextView nameTv;
            private TextView timeTv;
            private TextView contentTv;

            public NoticeViewHolder(View itemView) {
                this.titleTv = (TextView) itemView.findViewById(R.id.titleTv);
                this.nameTv = (TextView) itemView.findViewById(R.id.nameTv);
                this.timeTv = (TextView) itemView.findViewById(R.id.dateTv);
                this.contentTv = (TextView) itemView.findViewById(R.id.contentTv);
            }

            public void bindData(NoticeInfo noticeInfo) {
                titleTv.setText(noticeInfo.getTitle());

                // The cached contact name is preferred, and the sender name from the server is
                // used when the sender is not in the cache.
                ContactsUser contactsUser = ContactsCacheManager.getInstance().getContactById(noticeInfo.getSenderId());
                if (contactsUser == null) {
                    nameTv.setText(noticeInfo.getSenderName());
                } else {
                    nameTv.setText(contactsUser.getName());
                }

                // Send time is formatted through TimeUtil for display.
                timeTv.setText(TimeUtil.getDateTime(noticeInfo.getSendTime()));
                contentTv.setText(noticeInfo.getContent());
            }
        }
    }

}
