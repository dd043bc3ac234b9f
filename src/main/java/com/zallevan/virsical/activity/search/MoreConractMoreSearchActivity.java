package com.zallevan.virsical.activity.search;

import android.view.View;
import android.widget.AdapterView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.activity.search.adapter.SearchPersonAdapter;
import com.zallevan.virsical.activity.search.base.BaseMoreSearchActivity;
import com.zallevan.virsical.contacts.ContactsCache;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.ContactsSearch;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;
import com.zallevan.virsical.contacts.bean.SearchContacts;
import com.zallevan.virsical.message.GroupDataUpdate;
import com.zallevan.virsical.model.GroupContactUser;
import com.zallevan.virsical.protocol.result.GroupInfo;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * All contacts (enterprise contacts and group members) matching the key.
 */
@EActivity(R.layout.activity_more_search)
public class MoreConractMoreSearchActivity extends BaseMoreSearchActivity {

    private final List<SearchContacts> showList = new ArrayList<>();
    private SearchPersonAdapter mAdapter;

    @AfterViews
    @Override
    protected void init() {
        mAdapter = new SearchPersonAdapter(this, showList);
        search_lv.setAdapter(mAdapter);
        search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position -= search_lv.getHeaderViewsCount();
                Object contact = showList.get(position).getContact();
                if (contact instanceof GroupContactUser) {
                    GroupInfo gi = ((GroupContactUser) contact).getGroupInfo();
                    MessageActivity.start(MoreConractMoreSearchActivity.this, gi.getId(), "", "", true, 0);
                } else {
                    ContactDetialActivity.start(MoreConractMoreSearchActivity.this, showList.get(position).getContact());
                }
            }
        });
        super.init();
    }

    @Override
    protected int onSearch(CharSequence text) {
        showList.clear();
        ContactsCache cache = ContactsCacheManager.getInstance().getCache();
        if (cache != null) {
            List contactsList = new ArrayList<>();
            List<ContactsUser> enterpriseContacts = cache.getEnterprisePersonalContacts();
            if (enterpriseContacts != null) {
                contactsList.addAll(enterpriseContacts);
            }
            List<GroupContactUser> groupContacts = GroupDataUpdate.INSTANCE.getAllGroupContacts();
            if (groupContacts != null) {
                contactsList.addAll(groupContacts);
            }
            List<SearchContacts> result = ContactsSearch.searchContactses(contactsList, text.toString());
            if (result != null) {
                showList.addAll(result);
            }
        }
        mAdapter.notifyDataSetChanged();
        return showList.size();
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.hint_search_string);
    }
}
