/*
 * Reads and writes discussion-group rows in group_table through the greenDAO GroupDao and the raw
 * database from DaoManager. The enum has one constant, so every caller shares one instance, and
 * the session and database are fetched again on each call. Lookups, inserts and a full sync from a
 * server list go through the DAO. The field updates and the delete by GROUP_ID use raw SQL whose
 * exceptions are printed and swallowed, so callers are not told when one fails.
 */
package com.zallevan.virsical.message;

import android.database.sqlite.SQLiteDatabase;

import com.zallevan.virsical.Group;
import com.zallevan.virsical.GroupDao;
import com.zallevan.virsical.database.DaoManager;
import com.zallevan.virsical.util.StringUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.Iterator;
import java.util.List;

/**
 * 讨论组数据存储
 */
public enum GroupDataDAO {

    INSTANCE;

    private GroupDao getDao() {
        return DaoManager.getDaoSession().getGroupDao();
    }

    private SQLiteDatabase getDb() {
        return DaoManager.getDatabase();
    }

    /**
     * Returns the first matching row, or null when no row has that GROUP_ID.
     */
    public Group getGroupById(String groupId) {
        QueryBuilder<Group> qb = getDao().queryBuilder();
        qb.where(GroupDao.Properties.GroupId.eq(groupId));
        List<Group> list = qb.list();
        if (list != null && !list.isEmpty()) {
            return list.get(0);
        } else {
            return null;
        }

    }

    /**
     * 判断是否是讨论组
     *
     * @param groupId
     */
    public boolean isGroup(String groupId) {
        QueryBuilder<Group> qb = getDao().queryBuilder();
        qb.where(GroupDao.Properties.GroupId.eq(groupId));
        List<Group> list = qb.list();
        // True when at least one row has the given GROUP_ID.
        if (list.size() > 0) {
            return true;
        } else {
            return false;
        }
    }


    public void updateOrInsertGroup(Group group) {
        // Inserts the group, or replaces the row that has the same entity key.
        getDao().insertOrReplace(group);
    }

    /**
     * 更新讨论组状态 是否开放、是否审批
     *
     * @param groupId
     */
    public void updateGroupState(String groupId, int isOpen, int isAudit) {
        try {
            getDb().execSQL("update group_table set IS_OPEN=?,IS_AUDIT=? where GROUP_ID=?",
                    new Object[]{isOpen, isAudit, groupId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新讨论组 成员
     *
     * @param groupId
     */
    public void updateGroupState(String groupId, String member) {
        try {
            getDb().execSQL("update group_table set MEMBERS=? where GROUP_ID=?", new Object[]{member, groupId});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新头像 字段
     *
     * @param groupId
     * @param icon
     */
    public void updateGroupState(String groupId, String icon, String sessionId) {
        try {
            // Both updates share one transaction. If either throws, setTransactionSuccessful is
            // skipped and endTransaction rolls both back, so the group icon and the session icon
            // change together or not at all.
            getDb().beginTransaction();
            getDb().execSQL("update group_table set ICON=? where GROUP_ID=?", new Object[]{icon, groupId});
            getDb().execSQL("update SESSION_MSG set ICON=? where SESSION_ID=?", new Object[]{icon, sessionId});
            getDb().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getDb().endTransaction();
        }
    }

    /**
     * Syncs from a server list. Local groups whose id matches a server group have their members
     * copied into the server copy and are dropped from groupFromNative. The groups left over are
     * ones the server no longer returns, and they are deleted. Example: with local A,B and server
     * B,C, B keeps its local members, A is deleted, and B and C are inserted or replaced.
     */
    public void saveGroups(List<Group> groups) {
        List<Group> groupFromNative = loadAll();
        // With no local rows there is nothing to merge, so the server list is inserted as it is.
        if (groupFromNative == null || groupFromNative.isEmpty()) {
            getDao().insertInTx(groups);
            return;
        }
        Iterator<Group> iterator = groupFromNative.iterator();
        while (iterator.hasNext()) {
            Group group = iterator.next();
            boolean isMatch = false;
            for (Group group2 : groups) {
                if (StringUtil.null2blank(group2.getGroupId()).equals(group.getGroupId())) {
                    // 更新groups内容
                    // 成员数据沿用本地的
                    // groups是服务器端过来获取的集合
                    group2.setMembers(group.getMembers());
                    isMatch = true;
                    break;
                }
            }
            if (isMatch) {
                // Removing the group from the local list keeps it out of the delete below; its row
                // is then rewritten with the server data.
                iterator.remove();
            }
        }
        getDao().deleteInTx(groupFromNative);
        getDao().insertOrReplaceInTx(groups);
    }

    public void insertGroup(Group group) {
        getDao().insertInTx(group);
    }

    public void udateGroup(Group group) {
    }

    public void deleteGroup(Group group) {
        try {
            getDb().execSQL("delete from  group_table  where GROUP_ID=?", new Object[]{group.getGroupId()});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public List<Group> getSearchGroup(String name) {
        QueryBuilder qb = getDao().queryBuilder();
        // Substring match on the name. An empty name matches every row whose name is not null.
        qb.where(GroupDao.Properties.Name.like("%" + name + "%"));
        List list = qb.list();
        return list;
    }

    public void deleteAll() {
        getDao().deleteAll();
    }


    public List<Group> loadAll() {
        return getDao().loadAll();
    }
}
