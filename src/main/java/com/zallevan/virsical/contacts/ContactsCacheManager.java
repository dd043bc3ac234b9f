/*
 * Keeps one process-wide ContactsCache holding the enterprise directory read from the local
 * database, the phone's contacts and the user-defined groups, and rebuilds parts of it on request.
 * startInit runs the loaders chosen by an UPDATE_CONTACTS_FLAG_* value on a new background thread.
 * On the main thread it then clears the busy flag, notifies the registered ContactsWatchers for
 * the refreshed parts, and starts any request that arrived in the meantime. A phone-contacts
 * observer and updateEnterpriseFromServer trigger reloads automatically, and getCache triggers a
 * full load while no cache exists. The id and name lookups scan the cached lists linearly, so they
 * see whatever the last completed load stored.
 */
package com.zallevan.virsical.contacts;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.ContactsContract;

import com.zallevan.virsical.ContactsDept;
import com.zallevan.virsical.ContactsDeptDao;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.ContactsUserDao;
import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.contacts.bean.CustomNode;
import com.zallevan.virsical.contacts.bean.Node;
import com.zallevan.virsical.contacts.manage.CustomContactsManage;
import com.zallevan.virsical.contacts.manage.CustomUserVO;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.model.LocalContactUser;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通讯录管理
 */
public class ContactsCacheManager implements ContactsWatched {
    /**
     * 更新的通讯录
     */
    public static final int UPDATE_CONTACTS_FLAG_ALL = 0;
    /**
     * Enterprise departments and users; a reload with this flag also rebuilds the custom-group
     * tree.
     */
    public static final int UPDATE_CONTACTS_FLAG_ENTERPRISE = 1;
    /**
     * Phone contacts from the system provider; a reload with this flag also rebuilds the
     * custom-group tree.
     */
    public static final int UPDATE_CONTACTS_FLAG_LOCAL = 2;
    public static final int UPDATE_CONTACTS_FLAG_CUSTOM = 3;
    /**
     * Shared by every reload. Each loader replaces only its own fields, so a partial reload leaves
     * the other parts as they were.
     */
    private static ContactsCache mContactsCache;
    /**
     * 是否已经开始初始化
     */
    private boolean hasStartInit;
    /**
     * A single queued request, with -1 meaning none. Several requests made during one run collapse
     * into one flag.
     */
    private int pendingInitFlag = -1;
    private static ContactsCacheManager instance;
    private List<ContactsWatcher> watchers;

    public static synchronized ContactsCacheManager getInstance() {
        if (instance == null) {
            instance = new ContactsCacheManager();
        }
        return instance;
    }

    /**
     * 构造方法，监听本地通讯录变化
     */
    private ContactsCacheManager() {
        hasStartInit = false;
        watchers = new ArrayList<>();
        // The Handler is created inside this main-thread task, so onChange is delivered on the
        // main thread. A failure to register is swallowed, and local changes then reach the cache
        // only through explicit startInit calls.
        BaseApplication.doInMain(new Runnable() {
            @Override
            public void run() {
                try {
                    BaseApplication.getContext().getContentResolver().registerContentObserver(
                            ContactsContract.RawContacts.CONTENT_URI, true,
                            new ContentObserver(new Handler()) {
                                @Override
                                public void onChange(boolean selfChange) {
                                    super.onChange(selfChange);
                                    // Any change under RawContacts, including in sub-URIs since
                                    // notifyForDescendants is true, reloads phone contacts and the
                                    // custom groups.
                                    startInit(UPDATE_CONTACTS_FLAG_LOCAL);
                                }
                            });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 从数据库加载企业通讯录缓存
     */
    private void initEntCache() {
        // Reuses the existing cache, so the local and custom fields filled by earlier loads
        // survive an enterprise reload.
        checkCreateCache();
        mContactsCache.setEnterpriseDept(DaoManager.getDaoSession().getContactsDeptDao()
                .loadAll());
        mContactsCache.setEnterprisePersonalContacts(DaoManager.getDaoSession()
                .getContactsUserDao().loadAll());
        // Both trees are built from the lists just stored in the cache, so they must come after
        // the two setters above.
        mContactsCache.setEnterRootNode(createNode());
        mContactsCache.setDeptNode(createDeptNode());
    }

    /**
     * The root is the first department whose parent id is null or empty, in loaded order; other
     * top-level departments stay out of the tree. If there is none, an empty Node with no
     * department is returned.
     */
    private Node createNode() {
        Node mRootNode = new Node();
        List<ContactsDept> deptList = getDeptsByPId("");
        if (deptList.size() > 0) {
            mRootNode = createNodeByDept(deptList.get(0));
            addChildToNode(mRootNode);
        }
        return mRootNode;
    }

    /**
     * 创建仅有部门的树形列表
     *
     * @return Node
     */
    private Node createDeptNode() {
        // Uses the same root rule as createNode, but its descendants are departments only, with no
        // user leaves.
        Node mRootNode = new Node();
        List<ContactsDept> deptList = getDeptsByPId("");
        if (deptList.size() > 0) {
            mRootNode = createNodeByDept(deptList.get(0));
            this.addDeptChildToNode(mRootNode);
        }
        return mRootNode;
    }

    /**
     * 向根节点中添加子节点，递归
     *
     * @param node 节点
     */
    private void addDeptChildToNode(Node node) {
        String deptId = node.getDept().getDeptId();
        List<Node> childs = new ArrayList<>();
        // Sub-departments keep the order they have in the cached department list; they are not
        // re-sorted by ord.
        List<ContactsDept> deptList = getDeptsByPId(deptId);
        if (deptList != null) {
            for (ContactsDept childDept : deptList) {
                Node childNode = this.createNodeByDept(childDept);
                childNode.setParent(node);
                addDeptChildToNode(childNode);
                childs.add(childNode);
            }
        }
        node.setChild(childs);
    }


    /**
     * 向根节点中添加子节点，递归
     *
     * @param node 节点
     */
    private void addChildToNode(Node node) {
        String deptId = node.getDept().getDeptId();
        List<Node> childs = new ArrayList<>();
        List<ContactsDept> deptList = getDeptsByPId(deptId);
        if (deptList != null) {
            for (ContactsDept childDept : deptList) {
                Node childNode = createNodeByDept(childDept);
                childNode.setParent(node);
                addChildToNode(childNode);
                childs.add(childNode);
            }
        }
        // Users are appended after all sub-departments of the same node and arrive ordered by ord
        // from getUsersByPId.
        List<ContactsUser> userList = getUsersByPId(deptId);
        if (userList != null) {
            for (ContactsUser childUser : userList) {
                Node childNode = createNodeByUser(childUser);
                childNode.setParent(node);
                childs.add(childNode);
            }
        }
        node.setChild(childs);
    }

    private Node createNodeByDept(ContactsDept dept) {
        Node node = new Node();
        node.setDept(dept);
        node.setName(dept.getDisplayName());
        return node;
    }

    private Node createNodeByUser(ContactsUser user) {
        Node node = new Node();
        node.setUser(user);
        node.setName(user.getName());
        return node;
    }

    private List<ContactsDept> queryDeptsByPId(String pId) {
        QueryBuilder<ContactsDept> queryBuilder = DaoManager.getDaoSession()
                .getContactsDeptDao().queryBuilder();
        queryBuilder.where(ContactsDeptDao.Properties.PId.eq(pId));
        queryBuilder.orderAsc(ContactsDeptDao.Properties.Ord);
        return queryBuilder.list();
    }

    /**
     * Matches against the in-memory list, not the database. A null parent id compares as blank, so
     * passing "" selects the top-level departments. The result is empty while the department list
     * is not loaded.
     */
    private List<ContactsDept> getDeptsByPId(String pId) {
        List<ContactsDept> list = new ArrayList<>();
        if (mContactsCache.getEnterpriseDept() != null) {
            for (ContactsDept dept : mContactsCache.getEnterpriseDept()) {
                if (StringUtil.null2blank(dept.getPId()).equals(pId)) {
                    list.add(dept);
                }
            }
        }
        return list;
    }

    private List<ContactsUser> queryUsersByDeptId(String deptId) {
        QueryBuilder<ContactsUser> queryBuilder = DaoManager.getDaoSession()
                .getContactsUserDao().queryBuilder();
        queryBuilder.where(ContactsUserDao.Properties.DeptId.eq(deptId));
        queryBuilder.orderAsc(ContactsUserDao.Properties.Ord);
        return queryBuilder.list();
    }

    /**
     * Each matching user is inserted through addUserBySort, so the result ascends by ord and users
     * with equal ord keep their original order.
     */
    private List<ContactsUser> getUsersByPId(String deptId) {
        List<ContactsUser> list = new ArrayList<>();
        for (ContactsUser user : mContactsCache.getEnterprisePersonalContacts()) {
            if (StringUtil.null2blank(user.getDeptId()).equals(deptId)) {
                addUserBySort(list, user);
            }
        }
        return list;
    }

    /**
     * 按照排序方式将用户加入到列表中
     *
     * @param list 用户列表
     * @param user 用户
     */
    private void addUserBySort(List<ContactsUser> list, ContactsUser user) {
        if (list.isEmpty()) {
            list.add(user);
        } else {
            for (int index = 0; index < list.size(); index++) {
                if (compareUser(list.get(index), user) > 0) {
                    list.add(index, user);
                    break;
                } else if (index + 1 >= list.size()) {
                    list.add(index + 1, user);
                    break;
                } else {
                    if (compareUser(list.get(index + 1), user) > 0) {
                        list.add(index + 1, user);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 比较两个用户顺序
     *
     * @param user      被比较的用户
     * @param otherUser 别的用户
     * @return 负数 小于，正数 大于，0 等于
     */
    private int compareUser(ContactsUser user, ContactsUser otherUser) {
        // A null user sorts before any non-null user, and two nulls are equal.
        if (user == null && otherUser == null) {
            return 0;
        } else if (user == null) {
            return -1;
        } else if (otherUser == null) {
            return 1;
        }
        return user.getOrd() - otherUser.getOrd();
    }

    /**
     * The root carries no group. Its children are one node per custom group, and each of those
     * holds that group's users; the children stay null when loadAllGroup returns null.
     */
    private CustomNode createCustomNode() {
        CustomNode rootNode = new CustomNode();
        rootNode.setChildren(getCustomGroupNodes(rootNode));
        return rootNode;
    }

    private List<CustomNode> getCustomGroupNodes(CustomNode rootNode) {
        List<CustomGroup> customGroups = CustomContactsManage.getInstance().loadAllGroup();
        if (customGroups == null) {
            return null;
        }
        List<CustomNode> nodeList = new ArrayList<>();
        for (CustomGroup customGroup : customGroups) {
            CustomNode node = CustomNode.create(customGroup);
            node.setChildren(getCustomUserNodesByGroupId(node));
            node.setParent(rootNode);
            nodeList.add(node);
        }
        return nodeList;
    }

    private List<CustomNode> getCustomUserNodesByGroupId(CustomNode group) {
        // Returns null rather than an empty list for a missing group, and callers store that as
        // the node's children.
        if (group == null || group.getGroup() == null) {
            return null;
        }
        List<CustomUserVO> list = CustomContactsManage.createUserVo(
                CustomContactsManage.getInstance().loadUserByGroupId(group.getGroup().getGroupId()));
        List<CustomNode> nodeList = new ArrayList<>();
        for (CustomUserVO vo : list) {
            nodeList.add(CustomNode.create(group, vo));
        }
        return nodeList;
    }

    /**
     * 初始化本地通讯录缓存
     */
    private void initLocalCache() {
        checkCreateCache();
        reloadLocalContacts();
    }

    private void reloadLocalContacts() {
        try {
            // Key 0 of the helper's map fills the plain phone-contacts list and key 1 fills the
            // merged list. On an exception or a null map, the cache keeps the lists from the
            // previous load.
            Map<Integer, List<LocalContactUser>> map = new LocalContactsHelper().getContactInfo();
            if (map != null) {
                mContactsCache.setPhoneContacts(map.get(0));
                mContactsCache.setPhoneMergedContacts(map.get(1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCustomCache() {
        // Runs at the end of every flag's loader sequence in startInit.
        checkCreateCache();
        mContactsCache.setCustomNode(createCustomNode());
    }

    /**
     * 检查并创建通讯录缓存对象
     */
    private synchronized void checkCreateCache() {
        // Called from the worker thread rather than the constructor, so the cache object first
        // appears during the first load.
        if (mContactsCache == null) {
            mContactsCache = new ContactsCache();
        }
    }

    /**
     * 获取通讯录缓存
     *
     * @return 通讯录缓存
     */
    public synchronized ContactsCache getCache() {
        Util.print("获取通讯录缓存");
        // startInit only starts a background load, so this call returns without waiting and can
        // still return null. The filled cache reaches callers later through the watcher callbacks.
        if (mContactsCache == null) {
            startInit(UPDATE_CONTACTS_FLAG_ALL);
        }
        return mContactsCache;
    }

    /**
     * 更新企业通讯录缓存
     */
    public synchronized void updateEnterpriseFromServer() {
        // Every outcome, failure included, reloads the enterprise data from the database, so
        // watchers are always notified after a server update attempt.
        ContactDataUpdate.getInstance().updateContacts(new ContactDataUpdate.ContactsUpdated() {

            @Override
            public void successFull() {
                startInit(UPDATE_CONTACTS_FLAG_ENTERPRISE);
            }

            @Override
            public void successPatch() {
                startInit(UPDATE_CONTACTS_FLAG_ENTERPRISE);
            }

            @Override
            public void successNone() {
                startInit(UPDATE_CONTACTS_FLAG_ENTERPRISE);
            }

            @Override
            public void failed(String error) {
                startInit(UPDATE_CONTACTS_FLAG_ENTERPRISE);
            }
        });
    }

    /**
     * 开始初始化通讯录缓存，完成后在主线程通知观察者
     *
     * @param updateFlag 刷新标志（UPDATE_CONTACTS_FLAG_*之一）
     */
    public synchronized void startInit(final int updateFlag) {
        Util.print("开始初始化通讯录缓存，更新标志：" + updateFlag);
        // Worked example of the merge rule: with no request queued, LOCAL is stored as LOCAL, and
        // a repeated LOCAL leaves it unchanged. A later ENTERPRISE differs, so the queue becomes
        // ALL and the next run reloads everything.
        if (hasStartInit) {// 正在初始化时记下请求，完成后再执行
            pendingInitFlag = pendingInitFlag == -1 || pendingInitFlag == updateFlag ? updateFlag : UPDATE_CONTACTS_FLAG_ALL;
        } else {
            // Set under the monitor before the thread starts, so a second caller sees it and
            // queues its flag instead of starting a parallel load.
            hasStartInit = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                    // An exception in one loader skips the loaders after it in the same case, but
                    // the catch still lets the completion step below run.
                    switch (updateFlag) {
                        case UPDATE_CONTACTS_FLAG_ALL:
                            initEntCache();
                            initLocalCache();
                            initCustomCache();
                            break;
                        case UPDATE_CONTACTS_FLAG_ENTERPRISE:
                            initEntCache();
                            initCustomCache();
                            break;
                        case UPDATE_CONTACTS_FLAG_LOCAL:
                            initLocalCache();
                            initCustomCache();
                            break;
                        case UPDATE_CONTACTS_FLAG_CUSTOM:
                            initCustomCache();
                            break;
                        default:
                            break;
                    }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Util.print("通讯录缓存初始化完成");
                    // Watchers are called on the main thread. Because the busy flag is cleared
                    // only here, a request made after the loaders finish but before this runs is
                    // still queued rather than lost.
                    BaseApplication.doInMain(new Runnable() {
                        @Override
                        public void run() {
                            hasStartInit = false;
                            switch (updateFlag) {
                                case UPDATE_CONTACTS_FLAG_ALL:
                                    notifyWatchersContacts();
                                    notifyWatchersLocalContact();
                                    notifyWatchersCustomContacts();
                                    break;
                                case UPDATE_CONTACTS_FLAG_ENTERPRISE:
                                    notifyWatchersContacts();
                                    notifyWatchersCustomContacts();
                                    break;
                                case UPDATE_CONTACTS_FLAG_LOCAL:
                                    notifyWatchersLocalContact();
                                    notifyWatchersCustomContacts();
                                    break;
                                case UPDATE_CONTACTS_FLAG_CUSTOM:
                                    notifyWatchersCustomContacts();
                                    break;
                                default:
                                    break;
                            }
                            // The queue is cleared before the call, and the busy flag is already
                            // false, so startInit starts a new thread for the queued flag.
                            if (pendingInitFlag != -1) {
                                int flag = pendingInitFlag;
                                pendingInitFlag = -1;
                                startInit(flag);
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void addWatcher(ContactsWatcher watcher) {
        watchers.add(watcher);
    }

    @Override
    public void removeWatcher(ContactsWatcher watcher) {
        watchers.remove(watcher);
    }

    @Override
    public void notifyWatchersContacts() {
        for (ContactsWatcher watcher : watchers) {
            if (watcher != null) {
                watcher.onContactsAllChange(mContactsCache);
            }
        }
    }

    @Override
    public void notifyWatchersCustomContacts() {
        for (ContactsWatcher watcher : watchers) {
            if (watcher != null) {
                watcher.onCustomChange(mContactsCache);
            }
        }
    }

    @Override
    public void notifyWatchersLocalContact() {
        for (ContactsWatcher watcher : watchers) {
            if (watcher != null) {
                watcher.onLocalContactsChange(mContactsCache);
            }
        }
    }

    /**
     * 获取一个本地通讯录用户
     *
     * @param name   匹配姓名
     * @param mobile 匹配手机
     * @param mail   匹配邮箱
     * @return 本地通讯录用户
     */
    public LocalContactUser getLocalContactByNameMobile(String name, String mobile, String mail) {
        if (mContactsCache == null) {
            return null;
        }
        List<LocalContactUser> contactList = mContactsCache.getPhoneContacts();
        if (contactList != null) {
            for (LocalContactUser user : contactList) {
                if (StringUtil.null2blank(name).equals(StringUtil.null2blank(user.getName()))
                        && StringUtil.null2blank(mobile).equals(StringUtil.null2blank(user.getMobile()))
                        && StringUtil.null2blank(mail).equals(StringUtil.null2blank(user.getMail()))) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * 按ID获取一个用户
     *
     * @param userId 用户id
     * @return 用户对象
     */
    public ContactsUser getContactById(String userId) {
        // Also returns null for a blank id. Otherwise the first user with an equal id in
        // getAllPersonalWithPhoneContacts wins.
        if (mContactsCache == null || StringUtil.isBlank(userId)) {
            return null;
        }
        List<ContactsUser> contactList = mContactsCache.getAllPersonalWithPhoneContacts();
        if (contactList != null) {
            for (ContactsUser user : contactList) {
                if (userId.equals(user.getUserId())) {
                    return user;
                }
            }
        }
        return null;
    }

    /**
     * 根据id叠加生成用户列表
     *
     * @param ids ;分割id数组
     * @return 用户列表
     */
    public List<ContactsUser> getContactsByIds(String ids) {
        if (mContactsCache == null || StringUtil.isBlank(ids)) {
            return null;
        }
        // Every token yields one entry, with null for an unknown or empty id. For example, "a;;b"
        // gives three entries with null in the middle, while "a;b;" gives two because split drops
        // trailing empty tokens.
        String[] split = ids.split(";");
        List<ContactsUser> result = new ArrayList<>();
        for (int i = 0; i < split.length; i++) {
            result.add(getContactById(split[i]));
        }
        return result;
    }

    /**
     * 获取部门名字
     *
     * @param deptId 部门id
     * @return 部门名字
     */
    public String getDeptNameById(String deptId) {
        ContactsDept dept = getDeptById(deptId);
        // Falls back to the id itself when the department is not found, including when no cache
        // exists.
        return dept == null ? deptId : dept.getDisplayName();
    }

    /**
     * 获取人员所在部门的全路径名（不含根部门）
     *
     * @param user 人员信息
     * @return 全路径名
     */
    public String getFullDeptName(ContactsUser user) {
        // Returns null for a missing user or one whose isAd is false.
        if (user == null || !user.isAd()) {
            return null;
        }
        List<String> names = new ArrayList<>();
        String deptId = user.getDeptId();
        ContactsDept dept;
        // Walks upward through parent ids and stops at a department with a blank parent id, which
        // is excluded, or at an id that is not in the cache.
        do {
            dept = getDeptById(deptId);
            if (dept == null) {
                break;
            }
            if (StringUtil.isBlank(dept.getPId())) {
                break;
            }
            names.add(dept.getDisplayName());
            deptId = dept.getPId();
        } while (true);
        if (names.isEmpty()) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        // Names were collected from the user's department upward, so they are joined in reverse.
        // For a root R, then A, then B holding the user, the list is [B, A] and the result is "A
        // B" once the leading space is cut.
        for (int i = names.size() - 1; i >= 0; i--) {
            sb.append(" ").append(names.get(i));
        }
        return sb.substring(1);
    }

    /**
     * 按照Id获取部门
     *
     * @param deptId 部门Id
     * @return 部门信息
     */
    public ContactsDept getDeptById(String deptId) {
        if (mContactsCache == null || StringUtil.isBlank(deptId)) {
            return null;
        }
        List<ContactsDept> contactList = mContactsCache.getEnterpriseDept();
        if (contactList != null) {
            for (ContactsDept dept : contactList) {
                if (deptId.equals(dept.getDeptId())) {
                    return dept;
                }
            }
        }
        return null;
    }

    /**
     * 清理
     */
    public void clear() {
        // Does not notify watchers. The next getCache call sees null and starts a full reload.
        mContactsCache = null;
    }

    /**
     * 企业通讯录人员是否为空
     *
     * @return 通讯录是否为空
     */
    public boolean isContactsNull() {
        // getCache starts a full load when no cache exists, so this returns true on that first
        // call and also while the enterprise user list is empty.
        return getCache() == null || getCache().getEnterprisePersonalContacts() == null
                || getCache().getEnterprisePersonalContacts().isEmpty();
    }

}
