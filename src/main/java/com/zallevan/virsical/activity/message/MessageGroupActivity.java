/*
 * Shows the user's groups, first from GroupDataUpdate's local data and then refreshed from the
 * server. The launch intent's action picks one of two modes. With "select", a tapped group is
 * returned to the caller as an extra and the screen closes; otherwise the group's chat opens. A
 * pull-down, or a successful return from an opened chat or from the create-group contact picker,
 * starts another server refresh. groups holds the data, and service pushes it into the adapter.
 */
package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.GroupAdapter;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.contacts.activity.SelectContactsActivity;
import com.zallevan.virsical.message.GroupDataUpdate;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * description: 我的群组
 */
@EActivity(R.layout.activity_group)
public class MessageGroupActivity extends BaseActivityWithPattern {
    public static final String ACTION_VIEW_GROUPS = "view";
    public static final String ACTION_SELECT_GROUPS = "select";
    /**
     * Extra key under which a single GroupInfo is returned in select mode.
     */
    public static final String EXT_SELECT_GROUP_INFO = "select.group.info";
    /**
     * onActivityResult treats both request codes the same way: a RESULT_OK return refreshes the
     * list from the server.
     */
    private final static int REQUEST_CODE_OPEN_GROUP = 20;
    private static final int REQUEST_CODE_CREATE_GROUP = 3000;
    private List<GroupInfo> groups = new ArrayList<>();

    private PullToRefreshListView listView;
    private GroupAdapter groupAdapter;

    /**
     * Only pulling down refreshes; pulling up does nothing.
     */
    PullToRefreshListView.OnPullToRefreshListener onPullRefresh = new PullToRefreshListView.OnPullToRefreshListener() {
        @Override
        public void onPullDownToRefresh() {
            updateGroup();
        }

        @Override
        public void onPullUpToRefresh() {

        }
    };

    @AfterViews
    void init() {
        initToolbar();

        listView = (PullToRefreshListView) findViewById(R.id.group_listview);
        groupAdapter = new GroupAdapter(this);
        listView.setAdapter(groupAdapter);
        listView.showNoDataView();
        listView.setOnRefreshListener(onPullRefresh);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored while no groups are loaded.
                if (groups == null || groups.size() <= 0) {
                    return;
                }
                // Positions count header rows. With one header, tapping the first group reports
                // position 1, which becomes index 0 in groups.
                position -= listView.getRefreshableView().getHeaderViewsCount();
                GroupInfo groupInfo = groups.get(position);
                // Select mode depends on the launch intent's action being exactly
                // ACTION_SELECT_GROUPS. Any other action, including none, opens the chat.
                if (ACTION_SELECT_GROUPS.equals(getIntent().getAction())) {
                    setResult(RESULT_OK, new Intent().putExtra(EXT_SELECT_GROUP_INFO, groupInfo));
                    finish();
                } else {
                    //显示群组聊天界面
                    MessageActivity.start(MessageGroupActivity.this, groupInfo.getId() + "",
                            "", "", true, REQUEST_CODE_OPEN_GROUP);
                }
            }
        });

        // The local data is shown at once and replaced when the server call completes.
        initGroup();
        updateGroup();
    }

    private void initToolbar() {
        setToolbarTitle(R.string.contact_group);
        showToolbarRightImageBtn(R.drawable.home_btn_add02, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact picker in create-group mode. On success, onActivityResult
                // refreshes the list so the new group appears.
                SelectContactsActivity.start(MessageGroupActivity.this, null,
                        REQUEST_CODE_CREATE_GROUP, "action_select_create_group");
            }
        });
        showToolbarRightImage2Btn(R.drawable.message_btn_search, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MessageGroupActivity.this, MessageGroupSearchActivity_.class));
            }
        });
    }

    /**
     * 从服务器更新群组
     */
    private void updateGroup() {
        // The refresh indicator is shown for both pull and programmatic refreshes. On failure the
        // current list stays and only the indicator stops.
        listView.setRefreshing();
        GroupDataUpdate.INSTANCE.updateGroupListByServer(new GroupDataUpdate.OnGroupListUpdateByServerComplate() {
            @Override
            public void onCompate(List<GroupInfo> groupInfoList) {
                // The server list replaces the held list entirely before it is handed to the
                // adapter.
                groups = groupInfoList;
                service();
                listView.onRefreshComplete();
            }

            @Override
            public void onFailed(String message) {
                listView.onRefreshComplete();
            }
        });
    }

    private void service() {
        groupAdapter.setGroups(groups);
        groupAdapter.notifyDataSetChanged();
    }

    private void initGroup() {
        groups = GroupDataUpdate.INSTANCE.loadAll();
        service();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_OPEN_GROUP ||
                requestCode == REQUEST_CODE_CREATE_GROUP) {
            updateGroup();
        }
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }
}
