/*
 * Drives the app's combined search screen: every change of the toolbar text runs three searches in
 * turn (contacts, which merges enterprise and group contacts, then chat messages, then app
 * messages). Each search fills its own list with at most three rows under a shared header and adds
 * a "more" footer when there are extra hits. The static coordinate helpers group message hits per
 * session, and clickMessage uses those groups to choose between opening one message and a
 * multi-result screen. The header and footer views are created in init before the search listener
 * is attached, and each search removes them from its list before possibly adding them again. An
 * empty key brings back the category buttons, and a key with no hits in any category shows the
 * no-result view.
 */
package com.zallevan.virsical.activity.search;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.MessageActivity;
import com.zallevan.virsical.activity.search.adapter.SearchChatAdapter;
import com.zallevan.virsical.activity.search.adapter.SearchPersonAdapter;
import com.zallevan.virsical.activity.search.adapter.SearchSystemAdapter;
import com.zallevan.virsical.activity.search.dto.MessageSearchGroup;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.contacts.ContactsCache;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.contacts.ContactsSearch;
import com.zallevan.virsical.contacts.activity.ContactDetialActivity;
import com.zallevan.virsical.contacts.bean.SearchContacts;
import com.zallevan.virsical.message.GroupDataUpdate;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.model.GroupContactUser;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.view.NoScrollListView;
import com.zallevan.virsical.view.SearchToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search)
public class SearchActivity extends BaseActivityWithPattern {

    /**
     * Cap on rows shown per category; with 5 hits, rows 0 to 2 are listed and the footer leads to
     * the full list. The item click handlers also use it as the upper index bound, so the footer
     * row, which lands at index 3 after the header offset, never reaches a list lookup.
     */
    private static final int MAX_SEARCH_RESULT = 3;

    @ViewById(R.id.relat_no_search)
    protected RelativeLayout relat_no_search;

    @ViewById(R.id.search_toolbar)
    protected SearchToolbar search_toolbar;

    @ViewById(R.id.lv_person)
    protected NoScrollListView lv_person;

    @ViewById(R.id.lv_chat)
    protected NoScrollListView lv_chat;

    @ViewById(R.id.lv_app_msg)
    protected NoScrollListView lv_app_msg;

    /**
     * Adapter for the contact rows now on screen; the contact click handler reads rows from it,
     * and it is replaced on every search that finds contacts.
     */
    SearchPersonAdapter adapter;

    /**
     * Header and footer rows for the three lists, inflated by createHeadAndFootView and reused;
     * each search removes and re-adds them on the same list.
     */
    private View viewHeaderContract;
    private View viewFooterContract;
    private View viewHeaderChat;
    private View viewFooterChat;
    private View viewHeaderAppMsg;
    private View viewFooterAppMsg;

    @ViewById(R.id.search_type_ly)
    protected LinearLayout search_type_ly;

    @ViewById(R.id.search_contacts_ly)
    protected LinearLayout search_contacts_ly;

    @ViewById(R.id.search_chat_ly)
    protected LinearLayout search_chat_ly;

    @ViewById(R.id.search_app_msg_ly)
    protected LinearLayout search_app_msg_ly;

    @AfterViews
    void init() {
        // Must run before initSearch, since the search callbacks add these header and footer views
        // to the lists.
        createHeadAndFootView();
        initSearch();
    }

    /**
     * The three category buttons open the full result screens without the ext_search_key extra
     * that the list footers pass.
     */
    @Click(R.id.search_contacts_ly)
    void moreSearchContact() {
        Intent intent = new Intent();

        intent.setClass(this, MoreConractMoreSearchActivity_.class);
        startActivity(intent);
    }

    @Click(R.id.search_chat_ly)
    void moreSearchChat() {
        Intent intent = new Intent();

        intent.setClass(this, MoreChatMoreSearchActivity_.class);
        startActivity(intent);
    }

    @Click(R.id.search_app_msg_ly)
    void moreSearchAppMsg() {
        Intent intent = new Intent();

        intent.setClass(this, MoreAppMsgMoreSearchActivity_.class);
        startActivity(intent);
    }

    private void initSearch() {
        search_toolbar.setHint(getString(R.string.hint_search_string));
        search_toolbar.setOnSearch(new SearchToolbar.OnSearch() {
            @Override
            public void onSearchStr(CharSequence sequence) {
                // A null sequence counts as an empty key, which shows the category buttons again.
                String key = sequence != null ? sequence.toString() : "";
                if (key.length() > 0) {
                    // The non-short-circuit |= makes all three searches run even after one has
                    // matched, so every list gets its contents and visibility set for the new key;
                    // with || a list from the previous key could stay visible.
                    boolean isAvailable = searchContacts(key);
                    isAvailable |= searchChat(key);
                    isAvailable |= searchAppMsg(key);

                    // The category buttons are hidden whenever the key is non-empty; the no-result
                    // view appears only when none of the three categories matched.
                    if (isAvailable) {
                        relat_no_search.setVisibility(View.GONE);
                        search_type_ly.setVisibility(View.GONE);
                    } else {
                        relat_no_search.setVisibility(View.VISIBLE);
                        search_type_ly.setVisibility(View.GONE);
                        hideAllListView();
                    }
                } else {
                    relat_no_search.setVisibility(View.GONE);
                    search_type_ly.setVisibility(View.VISIBLE);
                    hideAllListView();
                }
            }

            @Override
            public void onSearchClear() {
                // Clearing is handled the same way as an empty key.
                relat_no_search.setVisibility(View.GONE);
                search_type_ly.setVisibility(View.VISIBLE);
                hideAllListView();
            }

            @Override
            public void onReturnClick() {
                finish();
            }

        });
    }

    private void hideAllListView() {
        lv_person.setVisibility(View.GONE);
        lv_chat.setVisibility(View.GONE);
        lv_app_msg.setVisibility(View.GONE);
    }

    private ContactsCache mContactsCache;
    /**
     * Full contact match list; its size decides whether the footer is added.
     */
    private List<SearchContacts> listContract;

    private boolean searchContacts(String key) {
        // Removing first keeps repeated searches from stacking duplicate headers and footers on
        // the same list.
        lv_person.removeFooterView(viewFooterContract);
        lv_person.removeHeaderView(viewHeaderContract);

        mContactsCache = ContactsCacheManager.getInstance().getCache();
        // Without a cache the contact search reports no match.
        if (mContactsCache == null) {
            return false;
        }
        // A raw list lets enterprise ContactsUser entries and GroupContactUser entries be searched
        // together; a null source list is skipped.
        List contactsList = new ArrayList<>();
        List<ContactsUser> enterpriseContactsList = mContactsCache.getEnterprisePersonalContacts();
        if (enterpriseContactsList != null) {
            contactsList.addAll(enterpriseContactsList);
        }
        List<GroupContactUser> groupContactsList = GroupDataUpdate.INSTANCE.getAllGroupContacts();
        if (groupContactsList != null) {
            contactsList.addAll(groupContactsList);
        }
        listContract = ContactsSearch.searchContactses(contactsList, key);

        if (listContract == null || listContract.size() == 0) {
            lv_person.setVisibility(View.GONE);
            return false;
        } else {
            lv_person.setVisibility(View.VISIBLE);

            // Only the first three matches go to the adapter; the footer passes the current
            // toolbar key so the full contact results screen can repeat the search.
            if (listContract.size() > MAX_SEARCH_RESULT) {
                adapter = new SearchPersonAdapter(SearchActivity.this,
                        listContract.subList(0, MAX_SEARCH_RESULT));
                lv_person.addFooterView(viewFooterContract);
                viewFooterContract.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("ext_search_key",
                                search_toolbar.getKey().toString());
                        intent.setClass(SearchActivity.this,
                                MoreConractMoreSearchActivity_.class);
                        startActivity(intent);
                    }
                });
            } else {
                adapter = new SearchPersonAdapter(SearchActivity.this, listContract);
            }
            // The header is added on every match, so the click handler below subtracts one header
            // row.
            lv_person.addHeaderView(viewHeaderContract);
            lv_person.setAdapter(adapter);

            //联系人点击事件逻辑，需要从群中获取群信息，然后跳转进入消息界面，如果为username,则跳入联系人详情
            lv_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Converts list position to data index: with one header, tapping the first
                    // contact gives position 1 and index 0, while the header gives -1 and the
                    // footer gives 3, and both are ignored.
                    position -= lv_person.getHeaderViewsCount();
                    if (position >= 0 && position < MAX_SEARCH_RESULT) {
                        SearchContacts sc = adapter.getItem(position);
                        // Group contacts open the group's conversation by group id; any other
                        // contact opens its detail screen.
                        int tp = sc.getContact() instanceof GroupContactUser ? 1 : 0;
                        if (tp == 1) {
                            GroupInfo gi = ((GroupContactUser) sc.getContact()).getGroupInfo();
                            MessageActivity.start(SearchActivity.this, gi.getId(), "", "", true, 0);
                        } else {
                            ContactDetialActivity.start(SearchActivity.this, listContract.get(position).getContact());
                        }
                    }
                }
            });
            return true;
        }
    }

    private boolean searchChat(String key) {
        // The chat search passes true to searchMsg, the app message search passes false; hits are
        // grouped into one entry per session before display.
        List<MessageSearchGroup> chatList = coordinateResultMsgs(MessageDataManager.INSTANCE.searchMsg(key, true), key);
        return showChatResult(chatList, key);
    }

    /**
     * Fills lv_chat from session groups with the same header, three-row cap and footer rules as
     * the contact list, returning whether any group was found.
     */
    private boolean showChatResult(final List<MessageSearchGroup> chatList, String key) {
        lv_chat.removeHeaderView(viewHeaderChat);
        lv_chat.removeFooterView(viewFooterChat);
        if (chatList == null || chatList.size() == 0) {
            lv_chat.setVisibility(View.GONE);
            return false;
        } else {
            lv_chat.setVisibility(View.VISIBLE);
            lv_chat.addHeaderView(viewHeaderChat);
            List<MessageSearchGroup> subChatList = new ArrayList<>();
            if (chatList.size() > MAX_SEARCH_RESULT) {
                subChatList = chatList.subList(0, MAX_SEARCH_RESULT);
                SearchChatAdapter chatAdpter = new SearchChatAdapter(SearchActivity.this, subChatList);
                lv_chat.setAdapter(chatAdpter);
                lv_chat.addFooterView(viewFooterChat);
                viewFooterChat.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("ext_search_key",
                                search_toolbar.getKey().toString());
                        intent.setClass(SearchActivity.this, MoreChatMoreSearchActivity_.class);
                        startActivity(intent);
                    }
                });
            } else {
                SearchChatAdapter chatAdpter = new SearchChatAdapter(SearchActivity.this, chatList);
                lv_chat.setAdapter(chatAdpter);
            }

            lv_chat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    position -= lv_chat.getHeaderViewsCount();
                    // The bound keeps the index inside the shown rows, and the shown rows are a
                    // prefix of chatList, so reading from the full list gives the same group as
                    // the adapter row.
                    if (position >= 0 && position < MAX_SEARCH_RESULT) {
                        SearchActivity.clickMessage(chatList.get(position), SearchActivity.this);
                    }
                }
            });
            return true;
        }
    }

    /**
     * Same layout rules as the chat list, but hits are grouped by coordinateAppResultMsgs and
     * shown through a SearchSystemAdapter that receives its rows through setMessages.
     */
    private boolean searchAppMsg(String key) {
        lv_app_msg.removeHeaderView(viewHeaderAppMsg);
        lv_app_msg.removeFooterView(viewFooterAppMsg);

        final List<MessageSearchGroup> appMsgList = coordinateAppResultMsgs(MessageDataManager.INSTANCE.searchMsg(key, false), key);
        if (appMsgList == null || appMsgList.size() == 0) {
            lv_app_msg.setVisibility(View.GONE);
            return false;
        } else {
            List<MessageSearchGroup> subAppMsgList;
            SearchSystemAdapter appMsgAdapter = new SearchSystemAdapter(SearchActivity.this);
            lv_app_msg.setVisibility(View.VISIBLE);
            lv_app_msg.addHeaderView(viewHeaderAppMsg);
            if (appMsgList.size() > MAX_SEARCH_RESULT) {
                subAppMsgList = appMsgList.subList(0, MAX_SEARCH_RESULT);
                appMsgAdapter.setMessages(subAppMsgList);
                lv_app_msg.setAdapter(appMsgAdapter);
                lv_app_msg.addFooterView(viewFooterAppMsg);
                viewFooterAppMsg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("ext_search_key",
                                search_toolbar.getKey().toString());
                        intent.setClass(SearchActivity.this,
                                MoreAppMsgMoreSearchActivity_.class);
                        startActivity(intent);
                    }
                });
            } else {
                subAppMsgList = appMsgList;
                appMsgAdapter.setMessages(subAppMsgList);
                lv_app_msg.setAdapter(appMsgAdapter);
            }

            lv_app_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    position -= lv_app_msg.getHeaderViewsCount();
                    if (position >= 0 && position < MAX_SEARCH_RESULT) {
                        SearchActivity.clickMessage(appMsgList.get(position), SearchActivity.this);
                    }
                }
            });
            return true;
        }
    }

    /**
     * Groups message hits by session id in a TreeMap, so groups come out ordered by the session id
     * string, and within a group messages keep searchMsg's order. Returns null rather than an
     * empty list when there are no hits, which callers treat as no match.
     */
    public static List<MessageSearchGroup> coordinateResultMsgs(List<MessageVO> msgs, String key) {
        if (msgs == null || msgs.size() == 0) {
            return null;
        }

        TreeMap<String, List<MessageVO>> msgMap = new TreeMap<>();
        for (MessageVO msg : msgs) {
            List<MessageVO> tMs = msgMap.get(msg.getMessage().getSessionId());
            if (tMs == null) {
                tMs = new ArrayList<>();
            }
            // The same list object is stored again for a known session, so adding to it after the
            // put still lands in the map.
            msgMap.put(msg.getMessage().getSessionId(), tMs);
            tMs.add(msg);
        }

        return resultGroupMapToList(msgMap, key);
    }

    /**
     * Same grouping as coordinateResultMsgs, except that messages of type 0 get the localized
     * system title as their session name before grouping, so the group label uses that title.
     */
    public static List<MessageSearchGroup> coordinateAppResultMsgs(List<MessageVO> msgs, String key) {
        if (msgs == null || msgs.size() == 0) {
            return null;
        }

        TreeMap<String, List<MessageVO>> msgMap = new TreeMap<>();
        for (MessageVO mVo : msgs) {
            Message m = mVo.getMessage();
            String sessionId = m.getSessionId(); // 消息所属的会话标识
            List<MessageVO> tMs;
            if (msgMap.containsKey(sessionId)) {
                tMs = msgMap.get(sessionId);
            } else {
                tMs = new ArrayList<>();
                msgMap.put(sessionId, tMs);
            }

            // Set before the message is added, so when it is the first of its group, the name that
            // labels the group is already the system title.
            if (m.getMsgType().intValue() == 0) { // app消息
                m.setSessionName(BaseApplication.getContext().getString(R.string.message_system_title));
            }

            tMs.add(mVo);
        }

        return resultGroupMapToList(msgMap, key);
    }

    /**
     * Builds one MessageSearchGroup per session in key order, taking name, icon and type from the
     * first message and the count from the list size. For example, hits in session "a" (3
     * messages) and "b" (2) give two groups, with "a" first and count 3. Empty lists are skipped,
     * though both callers add a message to each new list right away.
     */
    private static List<MessageSearchGroup> resultGroupMapToList(TreeMap<String, List<MessageVO>> msgMap, String key) {
        List<MessageSearchGroup> searchChatInfos = new ArrayList<>();
        for (String string : msgMap.keySet()) {
            List<MessageVO> msgs4group = msgMap.get(string);
            if (msgs4group.size() != 0) {
                MessageSearchGroup smc = new MessageSearchGroup();
                smc.setMsgs(msgs4group);
                smc.setSessionName(msgs4group.get(0).getMessage().getSessionName());
                smc.setPhotoUrl(msgs4group.get(0).getMessage().getSessionIcon());
                smc.setMsgCount(msgs4group.size());
                smc.setMsgType(msgs4group.get(0).getMessage().getMsgType());
                smc.setKey(key);
                searchChatInfos.add(smc);
            }
        }
        return searchChatInfos;
    }

    /**
     * Inflates three header and footer pairs from the same two layouts with no parent view, so
     * they can be added to the lists as header and footer rows; only their title or "more" text
     * differs.
     */
    private void createHeadAndFootView() {

        // 通讯录headView布局
        viewHeaderContract = LayoutInflater.from(this).inflate(
                R.layout.header_search_activity, null);
        TextView textTitle = (TextView) viewHeaderContract.findViewById(R.id.tv_title);
        textTitle.setText(R.string.main_tab_contacts);
        // 通讯录footView布局
        viewFooterContract = LayoutInflater.from(this).inflate(
                R.layout.footer_search_activity, null);
        TextView textMore = (TextView) viewFooterContract.findViewById(R.id.tv_more);
        textMore.setText(R.string.main_search_contacts_more);
        // contract这一部分不需要分割线
        View split = viewHeaderContract.findViewById(R.id.splite);
        split.setVisibility(View.GONE);

        // 聊天headView布局
        viewHeaderChat = LayoutInflater.from(this).inflate(
                R.layout.header_search_activity, null);
        TextView textTitle_chat = (TextView) viewHeaderChat.findViewById(R.id.tv_title);
        textTitle_chat.setText(R.string.main_search_chat_title);
        // 聊天footView布局
        viewFooterChat = LayoutInflater.from(this).inflate(
                R.layout.footer_search_activity, null);
        TextView textMore_chat = (TextView) viewFooterChat.findViewById(R.id.tv_more);
        textMore_chat.setText(R.string.main_search_chat_more);

        // 应用消息headView布局
        viewHeaderAppMsg = LayoutInflater.from(this).inflate(R.layout.header_search_activity, null);
        TextView textTitle_app_msg = (TextView) viewHeaderAppMsg.findViewById(R.id.tv_title);
        textTitle_app_msg.setText(R.string.main_search_app_msg_title);
        // 应用消息footView布局
        viewFooterAppMsg = LayoutInflater.from(this).inflate(
                R.layout.footer_search_activity, null);
        TextView textMore_app_msg = (TextView) viewFooterAppMsg.findViewById(R.id.tv_more);
        textMore_app_msg.setText(R.string.main_search_app_msg_more);
    }

    /**
     * Opens a session group: with one message it goes straight to that message through
     * SearchMultiResultActivity.clickMsg, with two or more it opens the multi-result list for the
     * group, and with none it does nothing.
     */
    public static void clickMessage(MessageSearchGroup msgg, Activity activity) {
        int msgCount = msgg.getMsgs().size();

        if (msgCount != 0) {
            if (msgCount != 1) {
                // 多条结果时进入结果列表页面
                SearchMultiResultActivity.start(activity, msgg);
            } else {
                SearchMultiResultActivity.clickMsg(msgg.getMsgs().get(0), activity);
            }

        }
    }
}
