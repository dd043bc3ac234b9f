/*
 * Gathers the data rows of one device raw contact (its name, pinyin, photo, company, and sets of
 * numbers and mails) and expands them into list entries. Numbers and mails are held in hash sets,
 * so duplicates collapse and their order is unspecified. getList builds one LocalContactUser per
 * distinct number, and each one shares the same comma-joined mail string. A contact with no
 * numbers yields an empty list.
 */
package com.zallevan.virsical.contacts;

import com.zallevan.virsical.model.LocalContactUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地通讯录分组
 * 
 */
public class LocalContactsGroup {
    /**
     * Raw contact id; it becomes each built user's id as a decimal string.
     */
    int id;
    private String userName;
    private String namePinyin;
    private String namePinyinShort;
    private String photoUri;
    private String photoThumbUri;
    private String avatar;
    // 公司名称
    private String company;
    private Set<String> nums;
    private Set<String> mails;

    public List<LocalContactUser> getList() {
        List<LocalContactUser> list = new ArrayList<LocalContactUser>();
        LocalContactUser user;
        StringBuffer sb = new StringBuffer();
        if (mails != null) {
            for (String mail : mails) {
                sb.append(",");
                sb.append(mail);
            }
        }
        String mailStr = "";
        // A set holding only an empty string leaves sb as a lone comma, so the length check keeps
        // mailStr empty in that case.
        if (sb.length() > 1) {
            mailStr = sb.substring(1);
        }
        if (nums != null) {
            for (String num : nums) {
                user = buildBaseContacts();
                user.setMobile(num);
                user.setMail(mailStr);
                list.add(user);
            }
        }
        return list;
    }

    /**
     * Only the avatar is copied across, not photoUri or photoThumbUri; adType is 1, the same value
     * the helper gives its merged users.
     */
    private LocalContactUser buildBaseContacts() {
        LocalContactUser user = new LocalContactUser();
        user.setUserName(userName);
        user.setUserId("" + id);
        user.setNamePinyinShort(namePinyinShort);
        user.setNamePinyin(namePinyin);
        user.setAvatar(avatar);
        user.setAdType(1);
        user.setCompany(getCompany());
        return user;
    }

    /**
     * The set is created lazily on the first add, so getNums returns null until a number is added
     * or a set is supplied.
     */
    public void addNum(String num) {
        if (nums == null) {
            nums = new HashSet<String>();
        }
        nums.add(num);
    }

    public void addMail(String mail) {
        if (mails == null) {
            mails = new HashSet<String>();
        }
        mails.add(mail);
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Set<String> getNums() {
        return nums;
    }

    public void setNums(Set<String> nums) {
        this.nums = nums;
    }

    public Set<String> getMails() {
        return mails;
    }

    public void setMails(Set<String> mails) {
        this.mails = mails;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNamePinyinShort(String namePinyinShort) {
        this.namePinyinShort = namePinyinShort;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNamePinyinShort() {
        return namePinyinShort;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public String getUserName() {
        return userName;
    }

    public void setPhotoThumbUri(String photoThumbUri) {
        this.photoThumbUri = photoThumbUri;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }

    public String getPhotoThumbUri() {
        return photoThumbUri;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
