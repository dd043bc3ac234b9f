/*
 * Keeps personal contact groups and the members of each group in step between the server and the
 * local group table and CUSTOM_USER table. Each network operation builds an ObjectNetworkHelper
 * with a listener and sends one request to a path under PrefName.getServerUrl(). The local
 * database changes only inside that listener's success callback, after which the caller's callback
 * is told; on error the caller gets the server message, or a toast shows it. The load methods also
 * return what is stored locally at call time, so a screen can show cached data before the callback
 * brings the server's data. Group order lives in each group's ord field: setOrds numbers a list
 * 0..n-1, and insertGroup appends a new group at the current row count.
 */
package com.zallevan.virsical.contacts.manage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.CustomGroupDao;
import com.zallevan.virsical.CustomUser;
import com.zallevan.virsical.CustomUserDao;
import com.zallevan.virsical.base.BaseApplication;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.manage.dto.CustomContactsGroupDTO;
import com.zallevan.virsical.contacts.manage.dto.CustomContactsGroupResult;
import com.zallevan.virsical.contacts.manage.dto.CustomContactsUserResult;
import com.zallevan.virsical.contacts.manage.dto.CustomGroupSubmitResult;
import com.zallevan.virsical.contacts.manage.dto.CustomUserSubmitResult;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 通讯录分组相关控制类
 */
public class CustomContactsManage {
    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    private static CustomContactsManage INSTANCE;
    /**
     * Application context from BaseApplication, passed to every request this class sends.
     */
    private Context mContext;

    private CustomContactsManage () {
        mContext = BaseApplication.getContext();
    }

    public static CustomContactsManage getInstance () {
        if (INSTANCE == null) {
            INSTANCE = new CustomContactsManage();
        }
        return INSTANCE;
    }

    /**
     * 从服务器获取分组和每组用户，保存本地
     * 同时将本地分组信息返回前台
     *
     * @param onGroupLoadFinish 加载完成回调
     * @return 从本地加载的分组
     */
    public List<CustomGroup> updateAllGroupWithUser (final OnGroupLoadFinish onGroupLoadFinish) {
        // On success the local groups and their members are first replaced with the server data,
        // then the caller gets groups converted from the same response; a null callback only skips
        // the notification.
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(
                new RequestListener<CustomContactsGroupResult>() {
                    @Override
                    public void success (@NonNull CustomContactsGroupResult result) {
                        saveGroupAndUsers(result.getResObjs());

                        if (onGroupLoadFinish != null) {
                            onGroupLoadFinish.onSuccess(createCustomGroups(result.getResObjs()));
                        }
                    }

                    @Override
                    public void onError (String code, String message) {
                        if (onGroupLoadFinish != null) {
                            onGroupLoadFinish.onFailed(message);
                        }
                    }
                });

        // Sent without query parameters; the response carries every group together with its users.
        networkHelper.sendGETRequest(PrefName.getServerUrl() + "/vclient/contacts/getPersonalGroupsAndUsers", null, mContext);

        // Returns the groups already stored, sorted by ord, without waiting for the response; the
        // server's version reaches the caller through onGroupLoadFinish.
        return loadAllGroup();
    }

    /**
     * 从本地加载分组信息
     *
     * @return 本地保存的用户分组
     */
    public List<CustomGroup> loadAllGroup () {
        // Sorted ascending by ord, so groups come back in the order set by setOrds or insertGroup.
        return DaoManager.getDaoSession().getCustomGroupDao().queryBuilder().orderAsc(CustomGroupDao.Properties.Ord).list();
    }

    /**
     * 保存分组顺序，其他什么也不动
     */
    public void saveGroupsOrder (final List<CustomGroup> groups) {
        // The new order is stored locally only after the server accepts it; on failure the server
        // message is shown as a toast and nothing local changes.
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(
                new RequestListener<BaseResult>() {
                    @Override
                    public void success (@NonNull BaseResult result) {
                        // setOrds renumbers the given list 0..n-1 in its current order, and
                        // saveAllGroups then replaces the whole group table with it, so any group
                        // missing from this list is removed locally.
                        saveAllGroups(setOrds(groups));
                    }

                    @Override
                    public void onError (String code, String message) {
                        ToastUtils.sendErrorVToast(message);
                    }
                });

        // Builds a comma-led id string: ids a, b, c give ",a,b,c", and the leading comma is cut
        // off when the parameter is added.
        StringBuffer groupIdsBuffer = new StringBuffer();

        for (CustomGroup group : groups) {
            groupIdsBuffer.append(",").append(group.getGroupId());
        }

        // An empty group list leaves the buffer empty, so no request is sent and the local order
        // stays as it is.
        if (groupIdsBuffer.length() <= 1) {
            return;
        }

        List<NameValuePair> pairs = new ArrayList<>();
        // The ids go in their new order as one comma-separated value, for example "a,b,c".
        pairs.add(new BasicNameValuePair("groupId", groupIdsBuffer.substring(1)));

        networkHelper.sendGETRequest(PrefName.getServerUrl() + "/vclient/contacts/updatePersonalGroupOrder", pairs, mContext);
    }

    /**
     * 根据服务器返回的分组信息，转换成本地格式
     *
     * @param list 服务器返回的分组信息
     * @return 本地格式的分组信息
     */
    private List<CustomGroup> createCustomGroups (List<CustomContactsGroupDTO> list) {
        // A null server list gives an empty result rather than null.
        List<CustomGroup> result = new ArrayList<>();

        if (list != null) {
            for (CustomContactsGroupDTO item : list) {
                result.add(item.createGroup());
            }
        }

        return result;
    }

    /**
     * 保存分组和分组下的用户信息到本地
     *
     * @param list 服务器返回的分组信息
     */
    private void saveGroupAndUsers (List<CustomContactsGroupDTO> list) {
        // Groups are replaced before members are saved. Because createCustomGroups turns a null
        // list into an empty one, a null response still clears every local group, while the users
        // stay as they are since the loop below is skipped.
        saveAllGroups(createCustomGroups(list));

        if (list != null) {
            for (CustomContactsGroupDTO item : list) {
                // Each group's users are rewritten under that group's id, replacing its previous
                // members.
                saveUserByGroupId(item.getGroupId(), item.getUsers());
            }
        }
    }

    /**
     * 保存分组到本地
     *
     * @param list 多个分组
     */
    private void saveAllGroups (List<CustomGroup> list) {
        // Only null stops here; an empty list still empties the table.
        if (list == null) {
            return;
        }

        // The table is emptied before inserting so that the stored groups match the given list
        // exactly.
        DaoManager.getDaoSession().getCustomGroupDao().deleteAll();
        DaoManager.getDaoSession().getCustomGroupDao().insertOrReplaceInTx(list);
    }

    /**
     * 从服务器更新某个分组下的用户
     *
     * @param groupId          分组id
     * @param onUserLoadFinish 加载完成回调
     * @return 返回本地这个分组下的用户
     */
    public List<CustomUserVO> updateUserByDeptId (final String groupId, final OnUserLoadFinish onUserLoadFinish) {
        // On success the group's local members are replaced with the server list, and the caller
        // receives them wrapped as CustomUserVO; on error the server message is passed on.
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(
                new RequestListener<CustomContactsUserResult>() {
                    @Override
                    public void success (@NonNull CustomContactsUserResult result) {
                        saveUserByGroupId(groupId, result.getResObjs());

                        if (onUserLoadFinish != null) {
                            onUserLoadFinish.onSuccess(createUserVo(result.getResObjs()));
                        }
                    }

                    @Override
                    public void onError (String code, String message) {
                        if (onUserLoadFinish != null) {
                            onUserLoadFinish.onFailed(message);
                        }
                    }
                });

        List<NameValuePair> pairs = new ArrayList<>();
        // The server is asked for the members of this one group only.
        pairs.add(new BasicNameValuePair("groupId", groupId));
        networkHelper.sendGETRequest(PrefName.getServerUrl() + "/vclient/contacts/getPersonalUsersByGroup", pairs, mContext);

        // Returns the members stored at call time, wrapped the same way; the server's list arrives
        // later through onUserLoadFinish.
        return createUserVo(loadUserByGroupId(groupId));
    }

    /**
     * 转换用户数据类型
     *
     * @param list DB数据格式
     * @return vo数据
     */
    public static List<CustomUserVO> createUserVo (List<CustomUser> list) {
        // Null in gives null out, unlike createCustomGroups, which returns an empty list.
        if (list == null) {
            return null;
        }

        List<CustomUserVO> result = new ArrayList<>();

        for (CustomUser item : list) {
            // Each wrapper resolves its display contact when it is built; see CustomUserVO.
            result.add(new CustomUserVO(item));
        }

        return result;
    }

    /**
     * 本地查询分组下的用户
     *
     * @param groupId 分组id
     * @return 本地查询分组下的用户
     */
    public List<CustomUser> loadUserByGroupId (String groupId) {
        // Matches on the group id that saveUserByGroupId and createUsers stamp on each user before
        // storing it.
        return DaoManager.getDaoSession().getCustomUserDao().queryBuilder().where(CustomUserDao.Properties.GroupId.eq(groupId)).list();
    }

    /**
     * 保存某个分组下的用户数据
     *
     * @param groupId 分组id
     * @param list    用户列表
     */
    public void saveUserByGroupId (String groupId, List<CustomUser> list) {
        // A null list leaves the group's stored users untouched; an empty list still deletes them
        // and inserts nothing.
        if (list == null) {
            return;
        }

        // Stamps the group id on every user so that loadUserByGroupId finds them later; users from
        // the server are stored under the group they were requested for.
        for (CustomUser user : list) {
            user.setGroupId(groupId);
        }

        SQLiteDatabase db = DaoManager.getDatabase();

        try {
            db.beginTransaction();
            // Removes every stored user of this group first so that members dropped on the server
            // do not linger; rows of other groups are untouched.
            DaoManager.getDaoSession().getDatabase().execSQL("delete from CUSTOM_USER where GROUP_ID=?", new Object[]{groupId});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // If the delete throws, the transaction ends without being marked successful, so the
            // delete is rolled back, yet the insert below still runs.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

        // The insert runs after the delete transaction has ended; insert-or-replace overwrites any
        // row with the same key.
        DaoManager.getDaoSession().getCustomUserDao().insertOrReplaceInTx(list);
    }

    /**
     * 提交创建分组对象
     *
     * @param customGroup          分组对象
     * @param onGroupSubmitFinish 创建完成之后的回调
     */
    public void createGroup (final CustomGroup customGroup, final OnGroupSubmitFinish onGroupSubmitFinish) {
        // The group is added locally only from the object the server returns, so it carries the
        // server's group id; the caller receives that same object.
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(
                new RequestListener<CustomGroupSubmitResult>() {
                    @Override
                    public void success (@NonNull CustomGroupSubmitResult result) {
                        insertGroup(result.getResObj());

                        if (onGroupSubmitFinish != null) {
                            onGroupSubmitFinish.onSuccess(result.getResObj());
                        }
                    }

                    @Override
                    public void onError (String code, String message) {
                        if (onGroupSubmitFinish != null) {
                            onGroupSubmitFinish.onFailed(message);
                        }
                    }
                });

        List<NameValuePair> pairs = new ArrayList<>();
        // Only the name is sent; the group id comes back in the response.
        pairs.add(new BasicNameValuePair("groupName", customGroup.getGroupName()));
        networkHelper.sendGETRequest(PrefName.getServerUrl() + "/vclient/contacts/savePersonalGroup", pairs, mContext);
    }

    /**
     * 分组重命名
     * @param customGroup           分组对象
     * @param onGroupSubmitFinish  重命名完成之后的回调
     */
    public void modifyGroup (final CustomGroup customGroup, final OnGroupSubmitFinish onGroupSubmitFinish) {
        // The server returns the renamed group; updateGroup changes the local name, or adds the
        // group if it is not stored yet.
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(
                new RequestListener<CustomGroupSubmitResult>() {
                    @Override
                    public void success (@NonNull CustomGroupSubmitResult result) {
                        updateGroup(result.getResObj());

                        if (onGroupSubmitFinish != null) {
                            onGroupSubmitFinish.onSuccess(result.getResObj());
                        }
                    }

                    @Override
                    public void onError (String code, String message) {
                        if (onGroupSubmitFinish != null) {
                            onGroupSubmitFinish.onFailed(message);
                        }
                    }
                });

        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("groupId", customGroup.getGroupId()));
        // Both the id and the new name are sent so the server knows which group to rename.
        pairs.add(new BasicNameValuePair("groupName", customGroup.getGroupName()));
        networkHelper.sendGETRequest(PrefName.getServerUrl() + "/vclient/contacts/updatePersonalGroup", pairs, mContext);
    }

    /**
     * 分组名称DB插入
     *
     * @param customGroup 分组对象
     */
    private synchronized void insertGroup (CustomGroup customGroup) {
        // Places the new group last: with three stored groups at ords 0, 1, 2 the count is 3, so
        // the new group gets ord 3. The long count is turned into an int through its string form.
        customGroup.setOrd(Integer.parseInt("" + DaoManager.getDaoSession().getCustomGroupDao().count()));
        // Plain insert rather than replace. The method is synchronized on the shared instance, so
        // the count and the insert are not interleaved with another synchronized method of this
        // class.
        DaoManager.getDaoSession().getCustomGroupDao().insert(customGroup);
    }

    /**
     * 分组名称DB更新
     *
     * @param customGroup 分组对象
     */
    private synchronized void updateGroup (CustomGroup customGroup) {
        // A null result from the server is ignored.
        if (customGroup == null) {
            return;
        }

        CustomGroup mCustomGroup = queryGroup(customGroup.getGroupId());

        // A group id that is not stored locally is added at the end like a new group; otherwise
        // only the name changes and the group keeps its ord.
        if (mCustomGroup == null) {
            insertGroup(customGroup);
        } else {
            mCustomGroup.setGroupName(customGroup.getGroupName());
            DaoManager.getDaoSession().getCustomGroupDao().update(mCustomGroup);
        }
    }

    /**
     * DB查询分组
     *
     * @param groupId 分组id
     * @return 查询到的分组对象
     */
    private CustomGroup queryGroup (String groupId) {
        List<CustomGroup> list = DaoManager.getDaoSession().getCustomGroupDao().queryBuilder()
                .where(CustomGroupDao.Properties.GroupId.eq(groupId)).list();

        // No match gives null; with several matches the first row found is used.
        if (list == null || list.isEmpty()) {
            return null;
        }

        return list.get(0);
    }

    /**
     * 根据选择的用户创建通讯录好友
     *
     * @param groupId              分组Id
     * @param contactsUserList     选择的联系人
     * @param onUserSubmitFinish 完成之后的回调
     */
    public void createUsers (final String groupId, List<ContactsUser> contactsUserList, final OnUserSubmitFinish onUserSubmitFinish) {
        // On success every returned user is stamped with the requested group id, wrapped for the
        // caller and inserted locally; a null user list still hands the callback an empty list and
        // stores nothing.
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(
                new RequestListener<CustomUserSubmitResult>() {
                    @Override
                    public void success (@NonNull CustomUserSubmitResult result) {
                        List<CustomUser> userList = result.getResObjs();
                        List<CustomUserVO> result4Act = new ArrayList<>();

                        if (userList != null) {
                            for (CustomUser user : userList) {
                                user.setGroupId(groupId);
                                result4Act.add(new CustomUserVO(user));
                            }

                            insertUser(userList);
                        }

                        if (onUserSubmitFinish != null) {
                            onUserSubmitFinish.onSuccess(result4Act);
                        }
                    }

                    @Override
                    public void onError (String code, String message) {
                        if (onUserSubmitFinish != null) {
                            onUserSubmitFinish.onFailed(message);
                        }
                    }
                });

        // Builds the request body from the chosen contacts; see CustomUsersSubmit for what each
        // entry carries.
        CustomUsersSubmit customUsersSubmit = new CustomUsersSubmit(groupId, contactsUserList);
        // Sent as a POST with a JSON body instead of GET parameters, with the group id inside the
        // body.
        networkHelper.sendPostJsonRequest(PrefName.getServerUrl() + "/vclient/contacts/savePersonalUserBatch", null, customUsersSubmit, mContext);
    }

    /**
     * 用户添加数据插入
     *
     * @param list 用户对象
     */
    private synchronized void insertUser (List<CustomUser> list) {
        // insertInTx adds all rows in one transaction without replacing existing ones.
        DaoManager.getDaoSession().getCustomUserDao().insertInTx(list);
    }

    /**
     * 删除分组
     *
     * @param group               分组对象
     * @param onGroupDeleteFinish 完成之后的回调
     */
    public void deleteGroup (final CustomGroup group, final OnGroupDeleteFinish onGroupDeleteFinish) {
        // A null group is ignored: no request is sent and no callback fires.
        if (group == null) {
            return;
        }

        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(
                new RequestListener<BaseResult>() {
                    @Override
                    public void success (@NonNull BaseResult result) {
                        // The group row is deleted locally only after the server confirms the
                        // deletion.
                        DaoManager.getDaoSession().getCustomGroupDao().delete(group);

                        //重新设置分组排序
                        List<CustomGroup> customGroups = setOrds(loadAllGroup());
                        // Closes the gap left in ord: remaining groups are reloaded in ord order,
                        // renumbered and written back. With ords 0, 1, 2 and ord 1 deleted, the
                        // remaining 0 and 2 become 0 and 1.
                        DaoManager.getDaoSession().getCustomGroupDao().deleteAll();
                        DaoManager.getDaoSession().getCustomGroupDao().insertOrReplaceInTx(customGroups);

                        if (onGroupDeleteFinish != null) {
                            // The caller receives the same group object it passed in.
                            onGroupDeleteFinish.onSuccess(group);
                        }
                    }

                    @Override
                    public void onError (String code, String message) {
                        if (onGroupDeleteFinish != null) {
                            onGroupDeleteFinish.onFailed(message);
                        }
                    }
                });

        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("groupId", group.getGroupId()));
        networkHelper.sendGETRequest(PrefName.getServerUrl() + "/vclient/contacts/deletePersonalGroup", pairs, mContext);
    }

    /**
     * 删除分组下的用户，成功后清除本地
     *
     * @param user 需要删除的用户对象
     */
    public void deleteUser (final CustomUser user) {
        // A null user is ignored and no request is sent.
        if (user == null) {
            return;
        }

        // On success only this user's local row is removed; on failure a toast shows the server
        // message and the local row stays.
        ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(
                new RequestListener<BaseResult>() {
                    @Override
                    public void success (@NonNull BaseResult result) {
                        removeUserLocal(user);
                    }

                    @Override
                    public void onError (String code, String message) {
                        ToastUtils.sendErrorVToast(message);
                    }
                });

        List<NameValuePair> pairs = new ArrayList<>();
        // The server is told only the contact id; the group id is used just for the local delete.
        pairs.add(new BasicNameValuePair("contactId", user.getContactId()));
        networkHelper.sendGETRequest(PrefName.getServerUrl() + "/vclient/contacts/deletePersonalUser", pairs, mContext);
    }

    /**
     * 用户删除之后清除本地
     *
     * @param user 用户对象
     */
    private void removeUserLocal (CustomUser user) {
        // Deletes by contact id and group id together, so the same contact stored under another
        // group stays.
        DaoManager.getDatabase().delete("CUSTOM_USER",
                CustomUserDao.Properties.ContactId.columnName + "=? AND " +
                        CustomUserDao.Properties.GroupId.columnName + "=?",
                new String[]{user.getContactId(), user.getGroupId()});
    }

    /**
     * 设置分组排序
     *
     * @param list 群组对象集合
     */
    public static List<CustomGroup> setOrds (List<CustomGroup> list) {
        // Null in gives null out.
        if (list == null) {
            return null;
        }

        // Renumbers in place, in list order: a list [x, y, z] gets ords 0, 1, 2, and the same list
        // object is returned.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOrd(i);
        }

        return list;
    }

    /**
     * 用户添加实体类
     */
    private static class CustomUsersSubmit {
        /**
         * Body of the batch save request; it carries the target group id and the users to add.
         */
        private String groupId;
        private List<CustomUser> userList;

        public CustomUsersSubmit (String groupId, List<ContactsUser> contactsUserList) {
            this.groupId = groupId;

            // With a blank group id or no contacts, only groupId is set and userList stays null.
            if (StringUtil.isBlank(groupId) || contactsUserList == null || contactsUserList.isEmpty()) {
                return;
            }

            userList = new ArrayList<>();

            for (ContactsUser contactsUser : contactsUserList) {
                CustomUser customUser = new CustomUser();

                // Enterprise contacts (isAd) are sent with the enterprise type and their user id
                // only; all others are sent with the phone type and their name, mobile and mail.
                if (contactsUser.isAd()) {
                    customUser.setUserType(CustomUserVO.USER_TYPE_ENTERPRISE);
                    customUser.setUserId(contactsUser.getUserId());
                } else {
                    customUser.setUserType(CustomUserVO.USER_TYPE_PHONE);
                    customUser.setUserName(contactsUser.getName());
                    customUser.setMobile(contactsUser.getMobile());
                    customUser.setMail(contactsUser.getMail());
                }

                userList.add(customUser);
            }
        }

        public String getGroupId () {
            return groupId;
        }

        public void setGroupId (String groupId) {
            this.groupId = groupId;
        }

        public List<CustomUser> getUserList () {
            return userList;
        }

        public void setUserList (List<CustomUser> userList) {
            this.userList = userList;
        }
    }


    /**
     * 加载分组完成后的回调
     */
    public interface OnGroupLoadFinish {
        /**
         * 加载成功
         *
         * @param customGroups 返回的分组结果
         */
        void onSuccess (List<CustomGroup> customGroups);

        /**
         * 加载失败
         *
         * @param errorMsg 加载失败显示消息
         */
        void onFailed (String errorMsg);
    }

    /**
     * 加载用户完成后的回调
     */
    public interface OnUserLoadFinish {
        /**
         * 加载成功
         *
         * @param customUsers 返回的用户结果
         */
        void onSuccess (List<CustomUserVO> customUsers);

        /**
         * 加载失败
         *
         * @param errorMsg 加载失败显示消息
         */
        void onFailed (String errorMsg);
    }

    /**
     * 分组创建完成后的回调
     */
    public interface OnGroupSubmitFinish {
        /**
         * 创建成功
         *
         * @param customGroup 返回的分组结果
         */
        void onSuccess (CustomGroup customGroup);

        /**
         * 创建失败
         *
         * @param errorMsg 创建失败显示消息
         */
        void onFailed (String errorMsg);
    }

    /**
     * 分组删除完成后的回调
     */
    public interface OnGroupDeleteFinish {
        /**
         * 删除成功
         *
         * @param customGroup 返回的分组结果
         */
        void onSuccess (CustomGroup customGroup);

        /**
         * 删除失败
         *
         * @param errorMsg 删除失败显示消息
         */
        void onFailed (String errorMsg);
    }

    /**
     * 用户创建完成后的回调
     */
    public interface OnUserSubmitFinish {
        /**
         * 用户创建成功
         *
         * @param customUsers 返回的用户结果
         */
        void onSuccess (List<CustomUserVO> customUsers);

        /**
         * 用户创建失败
         *
         * @param errorMsg 创建失败显示消息
         */
        void onFailed (String errorMsg);
    }
}
