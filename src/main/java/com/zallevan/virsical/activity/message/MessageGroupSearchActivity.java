/*
 * Searches the locally stored groups by name. init loads every group from GroupDataUpdate,
 * attaches a GroupAdapter to the list and wires the search toolbar. Each query keeps the groups
 * whose name contains it ignoring case, falling back to the getNamePinyin value, sorts the matches
 * and shows them in the list or the empty-result layout. resultInfos holds the rows on screen and
 * is shared by searchGroup and the row click handler, which opens MessageActivity for the tapped
 * group's id.
 */
package com.zallevan.virsical.activity.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.GroupAdapter;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.message.GroupDataUpdate;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.protocol.result.SearchGroupInfo;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.view.SearchToolbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_message_group_search)
public class MessageGroupSearchActivity extends BaseActivityWithPattern {

    @ViewById(R.id.listview)
    protected ListView listView;
    @ViewById(R.id.search_toolbar)
    protected SearchToolbar searchToolbar;
    @ViewById(R.id.relat_no_search)
    protected RelativeLayout noDataLayout;

    private GroupAdapter groupAdapter;

    /**
     * Loaded once in initData; groups changed after that are not seen by searches.
     */
    private List<GroupInfo> groupInfos;
    /**
     * Replaced on every search, and the click handler indexes into it, so it must hold the same
     * list the adapter was given.
     */
    protected List<GroupInfo> resultInfos;

    @AfterViews
    protected void init() {
        initData();
        // initList runs before initToolbar so groupAdapter exists before any search callback calls
        // searchGroup.
        initList();
        initToolbar();
    }

    private void initToolbar() {
        searchToolbar.setHint(getString(R.string.search_group_hint));
        searchToolbar.setOnSearch(new SearchToolbar.OnSearch() {
            @Override
            public void onSearchStr(CharSequence search) {
                // The list is shown first; searchGroup may hide it again via showNoResult.
                listView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                // 筛选
                searchGroup(search.toString());
            }

            @Override
            public void onSearchClear() {
                // Clearing hides both the list and the no-result layout.
                noDataLayout.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
            }

            @Override
            public void onReturnClick() {
                finish();
            }
        });
    }

    private void searchGroup(String searchStr) {
        // With no groups loaded, any query shows the no-result layout and the adapter keeps its
        // previous rows.
        if (groupInfos == null || groupInfos.isEmpty()) {
            showNoResult();
            return;
        }

        List<SearchGroupInfo> tempList = new ArrayList<>();
        for (GroupInfo groupInfo : groupInfos) {
            // The index is where the match starts; for name "Design Team" and query "team",
            // "design team".indexOf("team") gives 7.
            int index = StringUtil.null2blank(groupInfo.getName()).toLowerCase().indexOf(searchStr.toLowerCase());
            if (index >= 0) {
                tempList.add(new SearchGroupInfo(groupInfo, index));
            } else {
                // Only the query is lowercased here, and the getNamePinyin value is compared as
                // stored; its match position becomes the index.
                index = StringUtil.null2blank(groupInfo.getNamePinyin()).indexOf(searchStr.toLowerCase());
                if (index >= 0) {
                    tempList.add(new SearchGroupInfo(groupInfo, index));
                }
            }
        }

        // Order comes from SearchGroupInfo's natural ordering, whose objects carry the match
        // index.
        Collections.sort(tempList);

        resultInfos = new ArrayList<>();
        for (SearchGroupInfo searchGroupInfo : tempList) {
            resultInfos.add(searchGroupInfo.getGroupInfo());
        }
        // The adapter gets the new resultInfos list, which the click handler indexes into.
        groupAdapter.setGroups(resultInfos);
        groupAdapter.notifyDataSetChanged();
        if (resultInfos.isEmpty()) {
            showNoResult();
        }
    }


    private void showNoResult() {
        noDataLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }

    private void initList() {
        groupAdapter = new GroupAdapter(this);
        listView.setAdapter(groupAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift positions, so the header count is subtracted; with one header,
                // position 3 maps to resultInfos index 2.
                position = position - listView.getHeaderViewsCount();
                GroupInfo groupInfo = resultInfos.get(position);

                // The id is turned into a string by concatenation, and the other arguments are
                // fixed as two empty strings, true and 0.
                MessageActivity.start(MessageGroupSearchActivity.this,
                        groupInfo.getId() + "",
                        "",
                        "",
                        true,
                        0);
            }
        });
    }

    private void initData() {
        groupInfos = GroupDataUpdate.INSTANCE.loadAll();
    }

}
