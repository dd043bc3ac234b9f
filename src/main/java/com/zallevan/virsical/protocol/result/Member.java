package com.zallevan.virsical.protocol.result;

import com.zallevan.virsical.ContactsUser;

import java.io.Serializable;

/**
 * A member of a group chat (element of GroupInfo.members); isAdmin is 1 for a group admin.
 * Members sort by the first letter of their name's pinyin.
 */
public class Member implements Serializable, Comparable<Member> {

    private String userId;
    private String userName;
    private String avaterURL;
    private int isAdmin;
    private transient ContactsUser contactsUser;
    private transient char pinyin;

    public Member(ContactsUser user) {
        setContactsUser(user);
        userId = user.getUserId();
        userName = user.getUserName();
        avaterURL = user.getAvatar();
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvaterURL() {
        return avaterURL;
    }

    public boolean isAdmin() {
        return isAdmin == 1;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public void setContactsUser(ContactsUser contactsUser) {
        this.contactsUser = contactsUser;
    }

    public char getPinyin() {
        return pinyin;
    }

    public void setPinyin(char pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int compareTo(Member o) {
        return Character.toUpperCase(pinyin) - Character.toUpperCase(o.pinyin);
    }
}
