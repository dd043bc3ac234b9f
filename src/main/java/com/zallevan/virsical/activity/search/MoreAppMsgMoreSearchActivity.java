/*
 * Full-list search screen for app messages. Each query goes through MessageDataManager.searchMsg
 * with false and then SearchActivity.coordinateAppResultMsgs. showResuts builds a new
 * SearchSystemAdapter and stores the list as the ListView's tag, so item clicks can look up the
 * tapped group. onSearch returns the number of groups, or 0 when the search gives null.
 */
package com.zallevan.virsical.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.search.adapter.SearchSystemAdapter;
import com.zallevan.virsical.activity.search.base.BaseMoreSearchActivity;
import com.zallevan.virsical.activity.search.dto.MessageSearchGroup;
import com.zallevan.virsical.message.MessageDataManager;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_more_search)
public class MoreAppMsgMoreSearchActivity extends BaseMoreSearchActivity {

    @Override
    @AfterViews
    protected void init() {
        // Re-declared only to carry @AfterViews; the setup itself is in BaseMoreSearchActivity.
        super.init();
    }

    @Override
    protected int onSearch(CharSequence text) {

        // The text is trimmed for the lookup but not for coordinateAppResultMsgs: " abc " searches
        // "abc" but is coordinated with " abc ".
        List<MessageSearchGroup> messages = SearchActivity.coordinateAppResultMsgs(
                MessageDataManager.INSTANCE.searchMsg(text.toString().trim(), false), text.toString());
        showResuts(messages);
        // Counts coordinated groups, not raw search hits.
        return messages == null ? 0 : messages.size();

    }

    private void showResuts(List<MessageSearchGroup> messages) {
        // A null result becomes an empty list, so the adapter and the click lookup never receive
        // null.
        if (messages == null) {
            messages = new ArrayList<>();
        }

        // Each search sets up a new adapter instead of refreshing the previous one.
        SearchSystemAdapter messageAdapter = new SearchSystemAdapter(this);

        messageAdapter.setMessages(messages);
        search_lv.setAdapter(messageAdapter);
        // The tag always holds the list behind the current adapter; the listener reads it at click
        // time, so a later search's list replaces the old one.
        search_lv.setTag(messages);
        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                List<MessageSearchGroup> list = (List<MessageSearchGroup>) search_lv.getTag();

                // position indexes the tagged list directly.
                SearchActivity.clickMessage(list.get(position), MoreAppMsgMoreSearchActivity.this);

            }
        });

    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.search_app_msg_hint);
    }
}
