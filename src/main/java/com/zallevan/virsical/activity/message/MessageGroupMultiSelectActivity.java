/*
 * Lists the user's groups with check marks and returns the checked ones to the caller. Groups are
 * first loaded from the local store and shown, then refreshed from the server. Pull-down and the
 * two handled activity results refresh again. A successful fetch replaces the list and rebinds the
 * adapter, while a failure only ends the refresh indicator. The Finish button puts the adapter's
 * checked groups into the result and closes the screen.
 */
package com.zallevan.virsical.activity.message;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.GroupSelectAdapter;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.message.GroupDataUpdate;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.view.pulltorefresh.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_group)
public class MessageGroupMultiSelectActivity extends BaseActivityWithPattern {

    private PullToRefreshListView listView;
    private List<GroupInfo> groups = new ArrayList<>();
    private GroupSelectAdapter groupAdapter;
    private static final int REQUEST_CODE_OPEN_GROUP = 20;
    private static final int REQUEST_CODE_CREATE_GROUP = 3000;

    /**
     * Result extra key under which the checked groups are returned.
     */
    public static final String EXT_SELECT_GROUP_INFO_LIST = "select.group.info.list";

    @AfterViews
    void init() {
        initToolbar();
        listView = (PullToRefreshListView) findViewById(R.id.group_listview);

        groupAdapter = new GroupSelectAdapter(this);

        listView.setAdapter(groupAdapter);
        listView.showNoDataView();
        listView.setOnRefreshListener(onPullRefresh);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows, so the header count is subtracted. With one
                // header, tapping position 3 toggles adapter index 2.
                groupAdapter.onClickCheck(position - listView.getListView().getHeaderViewsCount());
            }
        });

        // Stored groups are shown before the server request, so the list is filled while the
        // refresh runs.
        initGroup();
        updateGroup();
    }

    private void initToolbar() {
        setToolbarTitle(R.string.contact_group);
        showToolbarRightBtn(R.string.btn_finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The cast selects the Serializable overload of putExtra.
                intent.putExtra(EXT_SELECT_GROUP_INFO_LIST, (Serializable) groupAdapter.getChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected boolean showToolBar() {
        return true;
    }

    /**
     * Hands the current groups to the adapter and redraws; both the stored load and the server
     * refresh use it.
     */
    private void service() {
        groupAdapter.setGroups(groups);
        groupAdapter.notifyDataSetChanged();
    }

    PullToRefreshListView.OnPullToRefreshListener onPullRefresh = new PullToRefreshListView.OnPullToRefreshListener() {

        @Override
        public void onPullDownToRefresh() {
            updateGroup();
        }

        @Override
        public void onPullUpToRefresh() {

        }
    };

    private void updateGroup() {
        listView.setRefreshing();
        GroupDataUpdate.INSTANCE.updateGroupListByServer(new GroupDataUpdate.OnGroupListUpdateByServerComplate() {
            @Override
            public void onCompate(List<GroupInfo> groupList) {
                groups = groupList;
                service();
                listView.onRefreshComplete();
            }

            @Override
            public void onFailed(String msg) {
                // On failure the groups already shown stay in place.
                listView.onRefreshComplete();
            }
        });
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

        // Both request codes lead to a server refresh of the group list.
        switch (requestCode) {
            case REQUEST_CODE_OPEN_GROUP:
                updateGroup();
                break;
            case REQUEST_CODE_CREATE_GROUP:
                updateGroup();
                break;
            default:
                break;
        }

    }
}
