/*
 * Full-list search screen for chat messages, seeded with a result list passed in the "list" extra.
 * init sets up one SearchChatAdapter over showList, fills showList from the intent and then runs
 * the base init. Each onSearch clears showList and refills it from MessageDataManager.searchMsg
 * with true through coordinateResultMsgs, then notifies the adapter. Item clicks map the row
 * position, minus ListView header rows, to an index in showList.
 */
package com.zallevan.virsical.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.search.adapter.SearchChatAdapter;
import com.zallevan.virsical.activity.search.base.BaseMoreSearchActivity;
import com.zallevan.virsical.activity.search.dto.MessageSearchGroup;
import com.zallevan.virsical.message.MessageDataManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_more_search)
public class MoreChatMoreSearchActivity extends BaseMoreSearchActivity {

    // 搜索结果集合
    List<MessageSearchGroup> showList = new ArrayList<>();

    SearchChatAdapter mAdapter = null;


    @AfterViews
    @Override
    protected void init() {
        // initList must run first: initSearched calls mAdapter.notifyDataSetChanged, and mAdapter
        // is null until initList creates it.
        initList();
        initSearched();
        super.init();
    }

    private void initList() {
        mAdapter = new SearchChatAdapter(this, showList);
        search_lv.setAdapter(mAdapter);
        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows shift the positions: with one header, the first result is position 1
                // and maps to showList index 0.
                position -= search_lv.getHeaderViewsCount();
                SearchActivity.clickMessage(showList.get(position), MoreChatMoreSearchActivity.this);

            }
        });
    }

    private void initSearched() {
        // The extra must be a serializable List of MessageSearchGroup; a missing extra gives an
        // empty list.
        List<MessageSearchGroup> messages = (List<MessageSearchGroup>) getIntent().getSerializableExtra("list");
        if(messages == null){
            messages = new ArrayList<>();
        }
        showList.clear();
        showList.addAll(messages);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected int onSearch(CharSequence text) {
        // Unlike the app-message search, the text is passed untrimmed to both calls.
        List<MessageSearchGroup> messages = SearchActivity.coordinateResultMsgs(
                MessageDataManager.INSTANCE.searchMsg(text.toString(), true), text.toString());
        showList.clear();
        if(messages != null) {
            showList.addAll(messages);
        }
        mAdapter.notifyDataSetChanged();
        // The size is taken after clearing, so a null search result gives 0.
        return showList.size();
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.search_chat_hint);
    }
}
