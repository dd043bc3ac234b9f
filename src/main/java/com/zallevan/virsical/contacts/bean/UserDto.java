package com.zallevan.virsical.contacts.bean;

import com.zallevan.virsical.ContactsUser;

/**
 * 用户表VO实体 UserDto。字段名与通讯录文件表头一致（按字段名反射填充）
 */
public class UserDto extends BaseContactsDto {

    private String contactId;
    private String userId;
    private String deptId;
    private int userState;
    private int ord;
    private String extraJob;
    private String userName;
    private String nameEn;
    private String firstName;
    private String lastName;
    private String namePinyin;
    private String namePinyinShort;
    private String namePinyinLen;
    private Integer gender;
    private String avatar;
    private String mobile;
    private String homePhone;
    private String telephoneNum;
    private String mail;
    private String mail1;
    private String position;
    private String positionEn;
    private String description;
    private Integer adminEntFlag;
    private Integer adminDeptFlag;
    private Integer hideMobileFlag;

    /**
     * Builds the stored user entity from this DTO; adType is left to the caller.
     */
    public ContactsUser createContactsUser() {
        return new ContactsUser(contactId, userId, deptId, userState, ord, extraJob, userName, nameEn, firstName, lastName, namePinyin, namePinyinShort, namePinyinLen, gender, avatar, mobile, homePhone, telephoneNum, mail, mail1, position, positionEn, description, adminEntFlag, adminDeptFlag, hideMobileFlag);
    }

    public int getUserState() {
        return userState;
    }
}
