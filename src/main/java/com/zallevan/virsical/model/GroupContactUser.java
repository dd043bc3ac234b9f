/*
 * Presents a group as a ContactsUser, so group entries can be used where contact users are
 * expected. Every name getter reads from the wrapped GroupInfo.
 */
package com.zallevan.virsical.model;

import android.support.annotation.NonNull;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.protocol.result.GroupInfo;

public class GroupContactUser extends ContactsUser {
    private GroupInfo groupInfo;

    /**
     * Creates an empty GroupInfo on first access when none is set, so the NonNull contract holds
     * and the name getters never dereference null; setGroupInfo(null) just returns to this lazy
     * creation.
     */
    @NonNull
    public GroupInfo getGroupInfo() {
        if (groupInfo == null) {
            groupInfo = new GroupInfo();
        }
        return groupInfo;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    @Override
    public String getName() {
        return getGroupInfo().getName();
    }

    /**
     * User name and English name both return the group name, since the group supplies only one
     * name.
     */
    @Override
    public String getUserName() {
        return this.getName();
    }

    @Override
    public String getNamePinyin() {
        return getGroupInfo().getNamePinyin();
    }

    @Override
    public String getNamePinyinLen() {
        return getGroupInfo().getNamePinyinLength();
    }

    @Override
    public String getNameEn() {
        return this.getName();
    }
}
