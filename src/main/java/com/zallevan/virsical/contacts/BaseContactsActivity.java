/*
 * Hosts the contact picker: a base activity that swaps one main, one local and one enterprise list
 * fragment, plus three search fragments, in a single container, and keeps the shared selection
 * they all render. Fragment transactions record ShowFragment names on the back stack; those names
 * later decide which search scope to open and whether the toolbar shows. Selections go into two
 * maps, users and departments. Every change ends by calling notifyAllList so every list redraws
 * from those maps. onCreate must run first: it loads the formerly selected users and registers
 * with ContactsCacheManager, whose callbacks swap in new cache data and re-apply that former
 * selection.
 */
package com.zallevan.virsical.contacts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zallevan.virsical.ContactsDept;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.NewScheduleActivity_;
import com.zallevan.virsical.activity.message.utils.MessageSessionUtil;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.bean.CustomNode;
import com.zallevan.virsical.contacts.bean.Node;
import com.zallevan.virsical.contacts.bean.TitledContactList;
import com.zallevan.virsical.contacts.fragment.BaseContactSearchFragment;
import com.zallevan.virsical.contacts.fragment.main.MainContactFragment;
import com.zallevan.virsical.contacts.fragment.main.MainEnterpriseContactsFragment;
import com.zallevan.virsical.contacts.fragment.main.MainLocalContactsFragment;
import com.zallevan.virsical.contacts.online.UserOnlineStatusCache;
import com.zallevan.virsical.group.GroupCreate;
import com.zallevan.virsical.message.MessageDataManager;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.message.MsgSendStatus;
import com.zallevan.virsical.mina.MinaSendMsgCallbackCacheMgr;
import com.zallevan.virsical.mina.utils.MinaUtils;
import com.zallevan.virsical.model.ContentType;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.util.MailUtil;
import com.zallevan.virsical.util.PhoneUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VSelectDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

/**
 * 标准的通讯录fragment管理<br/>
 * 内部管理4个子Fragment 联系人联系人Fragment，本地通讯录Fragment，企业通讯录Fragment，各自对应的搜索Fragment<br/>
 * {@link #onToolbarReturnClick}  {@link #onBackKeyDown}中处理回退<br/>
 * 所有选择人员或部门的操作都在此处处理
 */
@EActivity
public abstract class BaseContactsActivity extends BaseActivityWithPattern
        implements ContactsWatcher {

    /**
     * Intent actions that set the picker's mode; isNeedShowLocalContacts, isNeedShowGroupContacts,
     * isNeedShowCustomContacts and selectContacts compare getIntent().getAction() against them.
     */
    public static final String ACTION_SELECT_TO_SEND_MESSAGE = "action_select_with_input_number";
    public static final String ACTION_SELECT_LOCAL_ONLY = "action_select_local_only";
    public static final String ACTION_SELECT_TO_FORWARD_MESSAGE = "action_select_to_forward_message";
    public static final String ACTION_SELECT_BY_VIDEO_MEETING = "action_select_by_video_meeting";
    public static final String ACTION_CREATE_GROUP = "action_select_create_group";
    public static final String ACTION_ADD_TO_CUSTOM_CONTACTS = "action_select_add_to_customs";
    public static final String ACTION_SELECT_NO_LOCAL = "action_select_no_local";
    /**
     * Holds the same string as ACTION_SELECT_BY_VIDEO_MEETING, so an intent with either constant
     * compares equal to both and gets the same mode.
     */
    public static final String ACTION_SELECT_MEETING = "action_select_by_video_meeting";

    /**
     * Intent category read by disableFormerRemove; when present, users from formerSelected cannot
     * be deselected or cleared.
     */
    public static final String CATEGORY_DISABLE_REMOVE_FORMER_SELECT_USERS = "CATEGORY_DISABLE_REMOVE_FORMER_SELECT_USERS";

    /**
     * Extra holding a key that Selected.saveSelected returned;
     * initSelectedContactsFromFormerActivity reads it only when EXT_HAD_SELECT_CONTACTS_LIST is
     * absent.
     */
    public static final String EXT_HAD_SELECTED_CONTACTS_KEY = "ext.had.selected.key";
    /**
     * Extra holding the key read by Selected.loadSelected(Intent).
     */
    public static final String EXT_SELECTED_CONTACTS_KEY = "ext.selected.key";
    /**
     * Extra holding a Serializable List of ContactsUser, taken before the key-based
     * EXT_HAD_SELECTED_CONTACTS_KEY path.
     */
    public static final String EXT_HAD_SELECT_CONTACTS_LIST = "had.select.contacts";

    /**
     * Back-stack entry names; getCurrentShowFragment parses the top entry's name back into this
     * enum, so addToBackStack must be given these toString values.
     */
    enum ShowFragment {
        root, local, enterprise, group, rootSearch, localSearch, enterpriseSearch, groupSearch
    }

    private MainContactFragment mainContactFragment;
    private BaseContactSearchFragment searchFragment;
    private BaseContactSearchFragment localSearchFragment;
    private BaseContactSearchFragment entSearchFragment;
    private MainLocalContactsFragment localContactsFragment;
    private MainEnterpriseContactsFragment enterpriseContactsFragment;
    private FragmentManager mFm;
    /**
     * Null until ContactsCacheManager supplies a cache; every getter below returns null while it
     * is null.
     */
    private ContactsCache mContactsCache;
    /**
     * 选取联系人时之前已经被选择的人,这些人可能会被加入selectsUserMap,但是如果用CATEGORY_DISABLE_REMOVE_FORMER_SELECT_USERS,则不允许
     * 去除
     */
    private List<ContactsUser> formerSelected;

    /**
     * 代表选择多人，有repeat ,一个人有兼职时，兼职部门0下(getAllPersonal)有同一个人
     */
    private Map<String, ContactsUser> selectsUserMap = new HashMap<String, ContactsUser>();

    /**
     * 代表选择的部门，有repeat
     */
    private Map<String, ContactsDept> selectsDeptMap = new HashMap<String, ContactsDept>();
    /**
     * Registered in onCreate and unregistered in onDestroy; each broadcast refreshes every list.
     */
    private OnlineStatusReceiver mOnlineStatusReceiver;
    /**
     * Single-pick result kept apart from selectsUserMap; selectOneContacts sets it and
     * getSelectOneContacts reads it.
     */
    private ContactsUser selectOneContacts;

    /**
     * 依据根据受保护的selectMap选择，故在一开始完成赋值
     */
    public boolean isFormerSelected(ContactsUser user) {
        // formerSelected is filled in onCreate, so this must not be called before then. Matched by
        // user id, since a cache rebuild hands out new instances of the same users.
        for (ContactsUser former : formerSelected) {
            if (former.getUserId().equals(user.getUserId())) {
                return true;
            }
        }
        return false;
    }

    @AfterViews
    public void onCreate() {
        initSelectedContactsFromFormerActivity();

        mFm = getSupportFragmentManager();
        mFm.addOnBackStackChangedListener(onBackStackChangedListener);
        ContactsCacheManager.getInstance().addWatcher(this);

        mContactsCache = ContactsCacheManager.getInstance().getCache();
        if (mContactsCache != null) {
            initAfterGotData();
        }

        UserOnlineStatusCache.getInstance().updateAllStatusFromServer();
        registOnlineStatusReceiver();

    }

    /**
     * The serialized list extra wins; the saved-key extra is a fallback. With neither,
     * formerSelected stays an empty list, never null.
     */
    private void initSelectedContactsFromFormerActivity() {
        Util.print("init data initSelectData");
        Intent intent = getIntent();
        List<ContactsUser> formers = (List<ContactsUser>) intent.getSerializableExtra(EXT_HAD_SELECT_CONTACTS_LIST);
        if (formers == null) {
            formers = Selected.loadSelected(getIntent().getStringExtra(EXT_HAD_SELECTED_CONTACTS_KEY));
        }
        formerSelected = new ArrayList<>();
        if (formers != null) {
            // Each former user is replaced by the cache's instance with the same user id, if the
            // cache has one, so later contains checks and selections use the cache objects.
            for (ContactsUser former : formers) {
                ContactsUser cached = ContactsCacheManager.getInstance().getContactById(former.getUserId());
                formerSelected.add(cached != null ? cached : former);
            }
        }
    }

    /**
     * The action string must match the one the online-status broadcaster sends.
     */
    private void registOnlineStatusReceiver() {
        mOnlineStatusReceiver = new OnlineStatusReceiver();
        registerReceiver(mOnlineStatusReceiver, new IntentFilter("action_broad_cast_online_status_change"));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mOnlineStatusReceiver);
        ContactsCacheManager.getInstance().removeWatcher(this);
        super.onDestroy();
    }

    @NonNull
    private ShowFragment getCurrentShowFragment() {
        int backStackEntryCount = mFm.getBackStackEntryCount();
        if (backStackEntryCount == 0) {
            return ShowFragment.root;
        }
        ShowFragment valueOf = ShowFragment.valueOf(mFm.getBackStackEntryAt(backStackEntryCount - 1).getName());
        if (valueOf == null) {
            valueOf = ShowFragment.root;
        }
        return valueOf;
    }

    /**
     * Re-selects formerSelected into selectsUserMap. This runs on every cache callback, so former
     * users are put back after each cache change. A limit error becomes a toast instead of
     * propagating.
     */
    private void initSelectData() {
        try {
            selectContactsList(formerSelected);
        } catch (ContactsSelectException e) {
            Util.sendToast(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Process-wide store for passing user lists between screens by a short key instead of
     * serializing them. Each key is consumed by the first load, so a second load of the same key
     * returns null.
     */
    public static class Selected {
        private static HashMap<String, List<ContactsUser>> maps = new HashMap<>();

        /**
         * Stores a new ArrayList holding the same user objects, so later changes to the caller's
         * list do not alter it. The key is the current millis, an underscore and 10 random
         * characters, for example "12345_k3x9a0b7qz". A null list stores nothing and returns null.
         */
        public static String saveSelected(List<ContactsUser> contactsUsers) {
            if (contactsUsers == null) {
                return null;
            }
            List<ContactsUser> users = new ArrayList<>();
            users.addAll(contactsUsers);
            final String time = System.currentTimeMillis() + "_" + getRandomString();
            maps.put(time, users);
            return time;
        }

        /**
         * Reads the key from EXT_SELECTED_CONTACTS_KEY. A missing intent, blank key or unknown key
         * gives null; a hit removes the entry before returning it.
         */
        public static List<ContactsUser> loadSelected(Intent intent) {
            if (intent == null) {
                return null;
            }
            String time = intent.getStringExtra(EXT_SELECTED_CONTACTS_KEY);
            if (StringUtil.isBlank(time)) {
                return null;
            }
            if (!maps.containsKey(time)) {
                return null;
            }
            List<ContactsUser> users = maps.get(time);
            maps.remove(time);
            return users;
        }

        /**
         * Same lookup and removal as the Intent overload, but for a key the caller already holds.
         */
        public static List<ContactsUser> loadSelected(String intent) {
            if (StringUtil.isBlank(intent)) {
                return null;
            }
            if (!maps.containsKey(intent)) {
                return null;
            }
            List<ContactsUser> users = maps.get(intent);
            maps.remove(intent);
            return users;
        }

        /**
         * 获得随机字符串
         */
        private static String getRandomString() {
            // 36 characters, drawn with replacement 10 times, to keep keys saved in the same
            // millisecond apart.
            String base = "abcdefghijklmnopqrstuvwxyz0123456789";
            Random random = new Random();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < 10; i++) {
                int number = random.nextInt(base.length());
                sb.append(base.charAt(number));
            }
            return sb.toString();
        }
    }

    /**
     * 通讯录有更新时
     *
     * @param mContactsCache
     */
    @Override
    public void onContactsAllChange(ContactsCache mContactsCache) {
        // After the cache is swapped, the former selection is re-applied before the main and
        // enterprise lists reload, so they draw with it. The local list is reloaded only through
        // onLocalContactsChange or initAfterGotData.
        this.mContactsCache = mContactsCache;
        initSelectData();
        if (getContactsFragment() != null) {
            getContactsFragment().notifyListForDataChange();
        }
        if (getEnterpriseContactsFragment() != null) {
            getEnterpriseContactsFragment().notifyListForDataChange();
        }
    }


    @Override
    public void onCustomChange(ContactsCache mContactsCache) {
        // Custom contacts appear only in the main list, so only that list reloads.
        this.mContactsCache = mContactsCache;
        initSelectData();
        if (getContactsFragment() != null) {
            getContactsFragment().notifyListForDataChange();
        }
    }


    @Override
    public void onLocalContactsChange(ContactsCache mContactsCache) {
        // Only the local list reloads here.
        this.mContactsCache = mContactsCache;
        initSelectData();
        if (getLocalContactsFragment() != null) {
            getLocalContactsFragment().notifyListForDataChange();
        }
    }

    /**
     * Called from onCreate when the cache already exists; it reloads all three main lists.
     */
    protected void initAfterGotData() {
        initSelectData();
        if (getLocalContactsFragment() != null) {
            getLocalContactsFragment().notifyListForDataChange();
        }
        if (getEnterpriseContactsFragment() != null) {
            getEnterpriseContactsFragment().notifyListForDataChange();
        }
        if (getContactsFragment() != null) {
            getContactsFragment().notifyListForDataChange();
        }
    }

    /**
     * Lazily made through the subclass factory and then kept, so every caller reuses one instance
     * per role; the same holds for the getters below.
     */
    protected MainContactFragment getContactsFragment() {
        if (mainContactFragment == null) {
            mainContactFragment = createContactsFragment();
        }
        return mainContactFragment;
    }

    protected MainLocalContactsFragment getLocalContactsFragment() {
        if (localContactsFragment == null) {
            localContactsFragment = createLocalContactsFragment();
        }
        return localContactsFragment;
    }

    private MainEnterpriseContactsFragment getEnterpriseContactsFragment() {
        if (enterpriseContactsFragment == null) {
            enterpriseContactsFragment = createEnterpriseContactsFragment();
        }
        return enterpriseContactsFragment;
    }

    /**
     * Each of the three search getters calls the same factory but sets a different scope (all,
     * local, enterprise) on the first creation only.
     */
    private BaseContactSearchFragment getSearchContactsFragment() {
        if (searchFragment == null) {
            searchFragment = createSearchContactsFragment();
            if (searchFragment != null) {
                searchFragment.setSearchAllType();
            }
        }
        return searchFragment;
    }

    private BaseContactSearchFragment getLocalSearchContactsFragment() {
        if (localSearchFragment == null) {
            localSearchFragment = createSearchContactsFragment();
            if (localSearchFragment != null) {
                localSearchFragment.setSearchLocalType();
            }
        }
        return localSearchFragment;
    }

    private BaseContactSearchFragment getEntSearchContactsFragment() {
        if (entSearchFragment == null) {
            entSearchFragment = createSearchContactsFragment();
            if (entSearchFragment != null) {
                entSearchFragment.setSearchEnterpriseType();
            }
        }
        return entSearchFragment;
    }

    @Override
    protected void onToolbarReturnClick() {
        if (!returnContactFragment()) {
            super.onToolbarReturnClick();
        }
    }

    private class OnlineStatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyAllList();
        }
    }

    /**
     * Pops one entry, which runs asynchronously, and returns true; returns false when nothing is
     * stacked. The title and all three search scopes are reset on every pop, so a search query
     * does not persist once the user returns to a list. The reset calls also create any search
     * fragment not yet built.
     */
    public boolean returnContactFragment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
            resetTitleByInit();
            getSearchContactsFragment().resetSearch();
            getLocalSearchContactsFragment().resetSearch();
            getEntSearchContactsFragment().resetSearch();
            return true;
        }

        return false;
    }

    /**
     * Shows the starting list without adding it to the back stack, so it becomes the root that
     * back navigation returns to. The local-only action makes the local list that root in place of
     * the main list.
     */
    public void showContactsFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        setFragmentTransactionAnim(fragmentTransaction);
        /*
         * 本地联系人
         */
        if (ACTION_SELECT_LOCAL_ONLY.equals(getIntent().getAction())) {
            fragmentTransaction.replace(getFragmentContainerId(),
                    getLocalContactsFragment());
        } else {
            fragmentTransaction.replace(getFragmentContainerId(),
                    getContactsFragment());
        }

        fragmentTransaction.commit();
    }

    public void showLocalContactsFragment() {
        showLocalContactsFragment(true);
    }

    /**
     * Pass false to replace the view without a back entry; getCurrentShowFragment then still
     * reports the previous top entry. The title is set either way.
     */
    public void showLocalContactsFragment(boolean addToBackstack) {
        FragmentTransaction ft = mFm.beginTransaction();
        setFragmentTransactionAnim(ft);
        ft.replace(getFragmentContainerId(), getLocalContactsFragment());
        if (addToBackstack) {
            ft.addToBackStack(ShowFragment.local.toString());
        }
        ft.commit();
        showTitleByCurrentFragment(getString(R.string.contact_mibile));
    }


    public void showEnterpriseContactsFragment() {
        showEnterpriseContactsFragment(true);
    }

    /**
     * Same as the local variant, with the enterprise list, back entry and title.
     */
    public void showEnterpriseContactsFragment(boolean addToBackstack) {
        FragmentTransaction ft = mFm.beginTransaction();
        setFragmentTransactionAnim(ft);
        ft.replace(getFragmentContainerId(), getEnterpriseContactsFragment());
        if (addToBackstack) {
            ft.addToBackStack(ShowFragment.enterprise.toString());
        }
        ft.commit();
        showTitleByCurrentFragment(getString(R.string.contact_company));
    }

    /**
     * 设置Fragment切换动画
     *
     * @param fragmentTransaction
     */
    protected void setFragmentTransactionAnim(
            FragmentTransaction fragmentTransaction) {
        // The four arguments are enter, exit, pop-enter and pop-exit; 0 means no animation for the
        // replaced fragment or when re-entering on pop.
        fragmentTransaction.setCustomAnimations(R.anim.open_enter, 0, 0, R.anim.close_exit);
    }

    /**
     * 根据当前显示的Fragment进入对应的搜索Fragment
     */
    protected void startSearchContacts() {
        // The toolbar is hidden before the switch, so it also stays hidden for states with no case
        // below, where no search is pushed.
        getToolbar().setVisibility(View.GONE);
        switch (getCurrentShowFragment()) {
            case local:
                startSearchLocal();
                break;
            case enterprise:
                startSearchEnterprise();
                break;
            case root:
                startSearchAll();
                break;
            default:
                break;
        }
    }

    private void startSearchLocal() {
        try {
            FragmentTransaction ft = mFm.beginTransaction();
            // The query is reset before showing, so a reused fragment opens empty; the back entry
            // lets back leave the search.
            getLocalSearchContactsFragment().resetSearch();
            ft.replace(getFragmentContainerId(), getLocalSearchContactsFragment());

            ft.addToBackStack(ShowFragment.localSearch.toString());
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSearchEnterprise() {
        try {
            FragmentTransaction ft = mFm.beginTransaction();
            getEntSearchContactsFragment().resetSearch();
            ft.replace(getFragmentContainerId(), getEntSearchContactsFragment());
            ft.addToBackStack(ShowFragment.enterpriseSearch.toString());
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSearchAll() {
        try {
            FragmentTransaction ft = mFm.beginTransaction();
            getSearchContactsFragment().resetSearch();
            ft.replace(getFragmentContainerId(), getSearchContactsFragment());
            ft.addToBackStack(ShowFragment.rootSearch.toString());
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores toolbar visibility on every push or pop: hidden for the three search entries, shown
     * for every other name, groupSearch included.
     */
    private FragmentManager.OnBackStackChangedListener onBackStackChangedListener = new FragmentManager.OnBackStackChangedListener() {
        @Override
        public void onBackStackChanged() {
            switch (getCurrentShowFragment()) {
                case rootSearch:
                case localSearch:
                case enterpriseSearch:
                    getToolbar().setVisibility(View.GONE);
                    break;
                default:
                    getToolbar().setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * @description: 企业通讯录根节点
     */
    public Node getRootNode() {
        // Each cache getter returns null until the cache exists, so callers must handle null.
        return mContactsCache == null ? null : mContactsCache
                .getEnterRootNode();
    }


    /**
     * @description: 部门通讯录节点
     */
    public Node getDeptNode() {
        return mContactsCache == null ? null : mContactsCache.getDeptNode();
    }


    public CustomNode getCustomRootNode() {
        return mContactsCache == null ? null : mContactsCache
                .getCustomNode();
    }

    /**
     * @description:本地通讯录所有联系人
     */
    public List<TitledContactList<LocalContactUser>> getTitledLocalContactLists() {
        return mContactsCache == null ? null : mContactsCache
                .getTitledPhoneContacts();
    }

    public List<ContactsDept> getEnterpriseContacts() {
        return mContactsCache == null ? null : mContactsCache
                .getEnterpriseDept();
    }

    public List<ContactsUser> getEntPersonalContacts() {
        return mContactsCache == null ? null : mContactsCache
                .getEnterprisePersonalContacts();
    }

    //人员的手机号+邮箱汇总合并为一个对象
    public List<LocalContactUser> getPhoneContactsMerged() {
        return mContactsCache == null ? null : mContactsCache
                .getPhoneMergedContacts();
    }

    public List<LocalContactUser> getPhoneContacts() {
        return mContactsCache == null ? null : mContactsCache
                .getPhoneContacts();
    }

    public List<ContactsUser> getAllPersonalWithLocalContacts() {
        return mContactsCache == null ? null : mContactsCache
                .getAllPersonalWithPhoneContacts();
    }

    /**
     * Mirrors the rule in selectContacts: when local contacts are hidden, a user who is not AD is
     * refused with a warning. Only selectOneContacts is stored; selectsUserMap is unchanged.
     */
    public void selectOneContacts(ContactsUser contactsUser) {
        if (!isNeedShowLocalContacts() && !contactsUser.isAd()) {
            ToastUtils.sendWarningVToast(R.string.can_not_select_local_contacts);
            return;
        }
        this.selectOneContacts = contactsUser;
    }

    public ContactsUser getSelectOneContacts() {
        return selectOneContacts;
    }

    /**
     * Empty hook; subclasses override it to react to a chosen group.
     */
    public void onSelectOneGroup(GroupInfo groupInfo) {

    }

    @Deprecated
    public void selectContactsWithFormerSelectType(List<ContactsUser> contactsUsers) throws ContactsSelectException {
        selectContactsList(contactsUsers);
    }

    /**
     * Empty hook for a single department pick; selectDept is the multi-select path.
     */
    public void selectOneDept(Node node) {

    }

    /**
     * A null user counts as not selected. The lookup key is the id as mapped by
     * ContactDataUpdate.multipleJobUserId, while selectContacts stores users under the id of the
     * user returned by checkMultipleJob.
     */
    public final boolean isSelect(ContactsUser contacts) {
        if (contacts == null) {
            return false;
        }
        String userId = ContactDataUpdate.multipleJobUserId(contacts.getUserId());
        return selectsUserMap.containsKey(StringUtil
                .null2blank(userId));
    }

    public final boolean isSelectDept(ContactsDept dept) {
        if (dept == null) {
            return false;
        }
        return selectsDeptMap.containsKey(StringUtil.null2blank(dept.getDeptId()));
    }

    /**
     * Lists are refreshed only when a user was actually added; a rejected user (null return) skips
     * the redraw, and thrown errors propagate before it.
     */
    public final void selectContactsNotify(ContactsUser contactsUser) throws ContactsSelectException {
        if (selectContacts(contactsUser) != null) {
            notifyAllList();
        }

    }

    /**
     * 此处选择人员接口,不通知列表刷新,通知请使用{@link #selectContactsNotify(ContactsUser)}<br/>
     * 选择自己(转发模式)或超出数量限制时抛出异常
     *
     * @param contactsUser
     * @return
     */
    protected ContactsUser selectContacts(ContactsUser contactsUser) throws ContactsSelectException {
        // The user is first normalized by checkMultipleJob and put into the map, then the checks
        // run. A failed check removes that key again, even if it was selected before this call.
        // The size test runs after insertion, so at most 49999 users stay selected: with 49999
        // selected, a new user raises the size to 50000, and because 50000 >= 50000 it is removed
        // and the limit error is thrown.
        if (contactsUser == null) {
            return null;
        }
        if (!isNeedShowLocalContacts() && !contactsUser.isAd()) {
            ToastUtils.sendWarningVToast(R.string.can_not_select_local_contacts);
            return null;
        }
        ContactsUser checkedUser = ContactDataUpdate.checkMultipleJob(contactsUser);

        selectsUserMap.put(StringUtil.null2blank(checkedUser.getUserId()),
                checkedUser);
        Util.printVerbose("选择人员：" + checkedUser.getName());
        if (ACTION_SELECT_TO_FORWARD_MESSAGE.equals(getIntent().getAction()) && PrefName.getCurrUserId().equals(
                checkedUser.getUserId())) {
            selectsUserMap.remove(StringUtil.null2blank(checkedUser.getUserId()));
            Util.printVerbose("当前模式不允许选择自己");
            throw new ContactsSelectSelfException();
        }

        if (getSelectPersonalCount() >= 50000) {
            selectsUserMap.remove(StringUtil.null2blank(checkedUser.getUserId()));
            Util.printVerbose("选择人员超出数量限制");
            throw new ContactsSelectMaxException();
        }
        return checkedUser;
    }

    private int getSelectPersonalCount() {
        return selectsUserMap.size();
    }

    /**
     * Always refreshes, even when deSelectContacts refused the removal.
     */
    public final void deSelectContactsNotify(ContactsUser contactsUser) {
        deSelectContacts(contactsUser);
        notifyAllList();
    }

    /**
     * 如果选择时限制重选,此处<br/>
     * 根据selectMap取消选择
     * {@link #deSelectContactsNotify(ContactsUser)}
     *
     * @param contactsUser
     * @return
     */
    protected ContactsUser deSelectContacts(ContactsUser contactsUser) {
        // Users from formerSelected are kept when the disable category is set. Departments on the
        // user's parent chain are unselected for both the given user and its normalized form,
        // which may sit in different departments. The removal key is the normalized user's id, the
        // same one selectContacts stored.
        if (contactsUser == null) {
            return null;
        }

        if (isFormerSelected(contactsUser) && disableFormerRemove()) {
            return null;
        }

        deSelectDepts(contactsUser);

        ContactsUser userDep = ContactDataUpdate.checkMultipleJob(contactsUser);
        if (userDep != contactsUser) {
            deSelectDepts(userDep);
        }
        selectsUserMap.remove(StringUtil.null2blank(userDep.getUserId()));
        Util.printVerbose("取消选择人员：" + userDep.getName());
        return userDep;
    }


    /**
     * Walks up the department chain while each level is selected, so a partly unselected
     * department no longer shows as fully selected. Example: the user is in C, with parent B and
     * grandparent A; if C and B are selected and A is not, C and B are removed and the walk stops
     * at A. A blank parent id ends the walk.
     */
    private void deSelectDepts(ContactsUser contactsUser) {
        ContactsDept remoDep = selectsDeptMap.get(StringUtil.null2blank(contactsUser.getDeptId()));
        while (remoDep != null) {
            selectsDeptMap.remove(StringUtil.null2blank(remoDep.getDeptId()));
            Util.printVerbose("取消选择部门：" + remoDep.getDisplayName());
            String id = remoDep.getPId();
            remoDep = StringUtil.isBlank(id) ? null : selectsDeptMap.get(StringUtil
                    .null2blank(id));
        }
    }

    /**
     * Null entries are skipped. Users hidden by the local-contacts rule are skipped silently,
     * without the per-user toast selectContacts would show. Selecting yourself skips that user
     * with a warning. On the limit error, users after the failing one are not tried; the ones
     * already added are redrawn, attached to the exception, and the exception is rethrown. The
     * list holds the input objects, not the normalized ones.
     */
    public final void selectContactsList(List<ContactsUser> contactsUserList) throws ContactsSelectException {
        if (contactsUserList == null) {
            return;
        }
        ArrayList<ContactsUser> selected = new ArrayList<>();
        try {
            for (ContactsUser contactsUser : contactsUserList) {
                if (contactsUser != null) {
                    if (isNeedShowLocalContacts() || contactsUser.isAd()) {
                        try {
                            selectContacts(contactsUser);
                        } catch (ContactsSelectSelfException e) {
                            Util.printVerbose("当前模式不允许选择自己");
                            ToastUtils.sendWarningVToast(e.getMessage());
                            continue;
                        }
                        selected.add(contactsUser);
                    }
                }
            }
        } catch (ContactsSelectMaxException e) {
            if (selected.size() > 0) {
                notifyAllList();
            }
            e.setSelectedList(selected);
            throw e;
        }

        notifyAllList();
    }

    /**
     * Each user goes through deSelectContacts, so former users can stay selected; the lists redraw
     * once at the end.
     */
    public final void deSelectContactsList(List<ContactsUser> contactsUsers) {
        if (contactsUsers == null) {
            return;
        }
        for (ContactsUser contacts : contactsUsers) {
            deSelectContacts(contacts);
        }
        notifyAllList();
    }

    /**
     * Entries are removed through the iterator, because removing through the map while iterating
     * would fail. Protected former users stay, but every department selection is cleared. The
     * return value lists only the users that were removed.
     */
    public List<ContactsUser> clearSelectContacts() {
        List<ContactsUser> results = new ArrayList<>();
        if (selectsUserMap != null) {
            Iterator<Map.Entry<String, ContactsUser>> it = selectsUserMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ContactsUser> entry = it.next();
                ContactsUser user = entry.getValue();
                if (disableFormerRemove() && isFormerSelected(user)) {
                    continue;
                }
                results.add(entry.getValue());
                it.remove();
            }
        }
        if (selectsDeptMap != null) {
            selectsDeptMap.clear();
        }
        notifyAllList();
        return results;
    }

    /**
     * A limit error thrown inside the recursion leaves the departments and users added so far in
     * place, and skips the redraw.
     */
    public final void selectDept(Node node) throws ContactsSelectException {
        selectDeptWithChild(node);
        notifyAllList();
    }

    /**
     * Depth-first. A node's department is marked before its children are visited. Child
     * departments recurse, and child users go through selectContacts, where selecting yourself is
     * shown as a toast and the walk continues. A node without a department is ignored together
     * with its subtree.
     */
    private void selectDeptWithChild(Node node) throws ContactsSelectException {
        if (node == null) {
            return;
        }
        ContactsDept dept = node.getDept();
        if (dept != null) {
            selectsDeptMap.put(StringUtil.null2blank(dept.getDeptId()),
                    node.getDept());
        } else {
            return;
        }
        List<Node> children = node.getChildren();
        if (children == null) {
            return;
        }
        for (Node child : children) {
            if (child.getDept() != null) {
                selectDeptWithChild(child);
            } else {
                if (child.getUser() != null) {
                    try {
                        selectContacts(child.getUser());
                    } catch (ContactsSelectSelfException e) {
                        Util.sendToast(e.getMessage());
                    }
                }
            }
        }
    }

    public final void deSelectDept(Node node) {
        deSelectDeptWithChild(node);
        notifyAllList();
    }

    /**
     * Mirrors selectDeptWithChild. Users go through deSelectContacts, so protected former users
     * stay even though their department mark is removed.
     */
    private void deSelectDeptWithChild(Node node) {
        if (node == null) {
            return;
        }
        ContactsDept dept = node.getDept();
        if (dept != null) {
            selectsDeptMap.remove(StringUtil.null2blank(dept.getDeptId()));
        } else {
            return;
        }
        List<Node> children = node.getChildren();
        if (children == null) {
            return;
        }
        for (Node child : children) {
            if (child.getDept() != null) {
                deSelectDeptWithChild(child);
            } else {
                if (child.getUser() != null) {
                    deSelectContacts(child.getUser());
                }
            }
        }
    }

    public final boolean hasSelectUser() {
        return selectsUserMap != null && selectsUserMap.size() > 0;
    }

    /**
     * The checkbox art switches as soon as at least one user is selected; departments alone do not
     * count.
     */
    public Drawable getCheckBoxDrawable() {
        Drawable drawable = getResources()
                .getDrawable(hasSelectUser() ? R.drawable.select_contact_selector
                        : R.drawable.main_contact_selector);
        return drawable;
    }


    /**
     * Hooks for subclasses, such as a selected-people bar, to drop one user or clear all;
     * clearSelectContacts already redraws.
     */
    protected void onContactsRemove(ContactsUser user) {
        deSelectContacts(user);
        notifyAllList();
    }

    protected void onContactsClear() {
        clearSelectContacts();
    }

    /**
     * A new list each call, so callers may modify it; the order follows the HashMap and is not
     * defined.
     */
    protected List<ContactsUser> getSelects() {
        return new ArrayList<>(selectsUserMap.values());
    }

    //通知各列表更新数据
    private void notifyAllList() {
        if (getContactsFragment() != null) {
            getContactsFragment().notifyList();
        }
        if (getEnterpriseContactsFragment() != null) {
            getEnterpriseContactsFragment().notifyList();
        }
        if (getLocalContactsFragment() != null) {
            getLocalContactsFragment().notifyList();
        }
        if (getSearchContactsFragment() != null) {
            getSearchContactsFragment().notifyList();
        }
        if (getLocalSearchContactsFragment() != null) {
            getLocalSearchContactsFragment().notifyList();
        }
        if (getEntSearchContactsFragment() != null) {
            getEntSearchContactsFragment().notifyList();
        }
    }

    @Override
    protected boolean onBackKeyDown() {
        if (returnContactFragment()) {
            return true;
        }
        return super.onBackKeyDown();
    }

    /**
     * Local phone contacts are hidden for five modes and shown for any other action. A missing
     * action becomes blank through null2blank and so shows them.
     */
    public boolean isNeedShowLocalContacts() {
        String action = StringUtil.null2blank(getIntent().getAction());
        if (action.equals(ACTION_SELECT_NO_LOCAL)) {
            return false;
        }
        if (action.equals(ACTION_SELECT_TO_FORWARD_MESSAGE)) {
            return false;
        }
        if (action.equals(ACTION_SELECT_BY_VIDEO_MEETING)) {
            return false;
        }
        if (action.equals(ACTION_CREATE_GROUP)) {
            return false;
        }
        if (action.equals(ACTION_SELECT_TO_SEND_MESSAGE)) {
            return false;
        }
        return true;
    }

    /**
     * Groups are hidden for five modes; ACTION_SELECT_TO_SEND_MESSAGE returns true, the same as
     * any other action.
     */
    public boolean isNeedShowGroupContacts() {
        String action = StringUtil.null2blank(getIntent().getAction());
        if (action.equals(ACTION_SELECT_NO_LOCAL)) {
            return false;
        }
        if (action.equals(ACTION_SELECT_TO_FORWARD_MESSAGE)) {
            return false;
        }
        if (action.equals(ACTION_SELECT_BY_VIDEO_MEETING)) {
            return false;
        }
        if (action.equals(ACTION_CREATE_GROUP)) {
            return false;
        }
        if (action.equals(ACTION_ADD_TO_CUSTOM_CONTACTS)) {
            return false;
        }
        if (action.equals(ACTION_SELECT_TO_SEND_MESSAGE)) {
            return true;
        }

        return true;
    }

    public boolean isNeedShowCustomContacts() {
        String action = StringUtil.null2blank(getIntent().getAction());
        if (action.equals(ACTION_ADD_TO_CUSTOM_CONTACTS)) {
            return false;
        }
        return true;
    }

    /**
     * The item index follows the order of the contact_caas_alert_types array. Index 0 creates a
     * group and index 1 opens a new schedule, both with only AD users. Index 2 sends an SMS to the
     * selected users' mobiles, and index 3 writes mail to their addresses. Any other index does
     * nothing.
     */
    protected void popupNewDialog() {
        String[] strings = getResources().getStringArray(R.array.contact_caas_alert_types);
        new VSelectDialog.Builder(this).setItems(strings, null,
                new VSelectDialog.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switchAction(which);
                    }

                    private void switchAction(int itemId) {
                        Intent intent = new Intent();
                        switch (itemId) {
                            case 0:
                                GroupCreate.create(BaseContactsActivity.this, removeNotAdUser(getSelects()), true);
                                break;
                            case 1:
                                startActivity(new Intent(BaseContactsActivity.this, NewScheduleActivity_.class)
                                        .putExtra("ext.caller_contacts", (Serializable) removeNotAdUser(getSelects())));
                                break;
                            case 2:
                                PhoneUtil.sendSms(BaseContactsActivity.this, getMemberMobiles(getSelects()), "");
                                break;
                            case 3:
                                MailUtil.sendMailTo(BaseContactsActivity.this, getMemberMails(getSelects()), "");
                                break;
                        }
                    }

                    private List<ContactsUser> removeNotAdUser(List<ContactsUser> users) {
                        List<ContactsUser> res = new ArrayList<>();
                        if (users == null) {
                            return res;
                        }
                        for (ContactsUser user : users) {
                            if (user.isAd()) {
                                res.add(user);
                            }
                        }
                        return res;
                    }

                    // Every non-blank mobile is preceded by PhoneUtil.splite, and substring(1)
                    // then cuts the first character, where the first separator sits. For example,
                    // with ";" and mobiles 111 and 222, the buffer ";111;222" becomes "111;222".
                    // Returns null when no user has a mobile.
                    private String getMemberMobiles(List<ContactsUser> users) {
                        if (users == null) {
                            return null;
                        }
                        StringBuffer tels = new StringBuffer();
                        for (ContactsUser user : users) {
                            if (StringUtil.isBlank(user.getMobile())) {
                                continue;
                            }
                            tels.append(PhoneUtil.splite)
                                    .append(user.getMobile());
                        }
                        if(tels.length()>1){
                            return tels.substring(1);
                        }
                        return null;
                    }

                    // One slot per user, in list order, holding getMail as returned, including
                    // empty or null addresses.
                    private String[] getMemberMails(List<ContactsUser> users) {
                        if (users == null) {
                            return null;
                        }
                        String[] members = new String[users.size()];
                        for (int i = 0; i < members.length; i++) {
                            members[i] = users.get(i).getMail();
                        }
                        return members;
                    }
                }).show();
    }

    /**
     * Sends one message per user through MessageDataManager; both callbacks do nothing with the
     * result.
     */
    private void batchSend(List<ContactsUser> users) {


        for (ContactsUser user : users) {
            MessageVO messageVO = createBaseMsgVoToSend(user);
            MessageDataManager.INSTANCE.sendMessage(messageVO, new MinaSendMsgCallbackCacheMgr.MinaSendMsgCallBack() {
                @Override
                public void onError(String s) {
                    ;
                }

                @Override
                public void onSuccess(Object o) {
                    ;
                }
            });
        }
    }

    /**
     * Builds an outgoing plain-text message from the current user to tUser, in the session from
     * MessageSessionUtil.buildSession. The local id is now plus a random 0 to 9999; for example,
     * 5000 plus 42 gives 5042. Both timestamps are set ten minutes (600000 ms) before the current
     * time. The wrapper is marked SENDING and temporary.
     */
    protected MessageVO createBaseMsgVoToSend(ContactsUser tUser) {
        Message m = new Message();
        long time = System.currentTimeMillis();

        int posfix = (int) (Math.random() * 10000);
        m.setUserMsgId(time + posfix);
        m.setMarkId(MinaUtils.generateUUID());
        m.setMsgType(10);

        m.setSessionId(MessageSessionUtil.buildSession(tUser.getUserId(), false));
        m.setSessionName(tUser.getName());

        long timeStamp = System.currentTimeMillis() - 600000;
        m.setTimeStamp(timeStamp);
        m.setSortTimeStamp(timeStamp);

        m.setSenderId(PrefName.getCurrUserId());
        m.setSenderName(PrefName.getCurrUserName());
        m.setMsgState(1);
        m.setTarget(tUser.getUserId());

        MessageVO messageVO = new MessageVO(m);
        messageVO.setSendStatus(MsgSendStatus.SENDING);
        messageVO.setSendTemp(true);

        messageVO.getMessage().setContent("myyyytest");
        messageVO.setContentType(ContentType.TEXT_PLAIN);
        return messageVO;
    }

    /**
     * Reads the launching intent's categories; with none set, former users can be removed.
     */
    public boolean disableFormerRemove() {
        if (getIntent().getCategories() == null) {
            return false;
        } else {
            return getIntent().getCategories().contains(CATEGORY_DISABLE_REMOVE_FORMER_SELECT_USERS);
        }
    }

    //======================抽象方法=======================================

    protected abstract MainContactFragment createContactsFragment();

    /**
     * Factories are called once per field by the lazy getters. createSearchContactsFragment serves
     * three fields, each given its own search scope. All results are placed in the container given
     * by getFragmentContainerId.
     */
    protected abstract MainLocalContactsFragment createLocalContactsFragment();

    protected abstract MainEnterpriseContactsFragment createEnterpriseContactsFragment();

    protected abstract BaseContactSearchFragment createSearchContactsFragment();

    protected abstract int getFragmentContainerId();

    protected abstract void showTitleByCurrentFragment(String title);

    protected abstract void resetTitleByInit();
}
