/*
 * Serializable address-book node that can describe either a user or a department, told apart by
 * type (1 user, 0 department). contactsList holds further ContactData of the same class, so one
 * instance can carry a whole subtree. Flags are mixed in form: focus, type, jobType and ord are
 * ints, while userState and employeeType are strings, so comparisons must use the stored form. All
 * methods are plain accessors with no validation or derived values.
 */
package com.zallevan.virsical.protocol.result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录联系人信息
 */
public class ContactData implements Serializable {

    /**
     * Only field with a capitalised name; setPId assigns it without this. because the parameter
     * pId differs in case.
     */
    private String PId;
    /**
     * Child nodes. It starts empty, and setContactsList stores the given reference, so null or a
     * list shared with the caller can replace it.
     */
    private List<ContactData> contactsList = new ArrayList<ContactData>();
    /**
     * 部门
     */
    private String dept;
    /**
     * 部门Id
     */
    private String deptId;
    /**
     * 部门名称
     */
    private String deptName;
    /**
     * 部门node code
     */
    private String deptNodeCode;
    /**
     * 部门岗位编码
     */
    private String deptPersonNo;
    /**
     * 邮箱地址
     */
    private String email;
    /**
     * 个人邮箱地址
     */
    private String email1;
    /**
     * 是否待离职
     */
    private String employeeType;
    /**
     * 1为设为关注 0为 无关注
     */
    private int focus;
    /**
     * 家庭固定电话
     */
    private String homePhone;
    /**
     * 联系人Id
     */
    private String id;
    /**
     * IP电话
     */
    private String ipPhone;
    /**
     * 职位
     */
    private String job;
    /**
     * 职位中文名
     */
    private String jobCh;
    /**
     * 职位英文名
     */
    private String jobEn;
    /**
     * 主副职
     */
    private int jobType;
    /**
     * 手机号码
     */
    private String mobileNumber;
    /**
     * 姓名
     */
    private String name;
    /**
     * 中文名
     */
    private String nameCh;
    /**
     * 英文名
     */
    private String nameEn;
    /**
     * 中文名拼音
     */
    private String namePinyin;
    /**
     * node code
     */
    private String nodeCode;
    /**
     * 顺序号
     */
    private int ord;
    /**
     * 上级部门
     */
    private String parentDeptName;
    /**
     * 头像URL
     */
    private String photoUrl;
    /**
     * 1：用户 0：部门
     */
    private int type;
    /**
     * 0为在职，1为离职。
     */
    private String userState;

    public void setPId(String pId) {
        PId = pId;
    }

    public String getPId() {
        return PId;
    }

    public void setContactsList(List<ContactData> contactsList) {
        this.contactsList = contactsList;
    }

    /**
     * Returns the live child list, so adding to it changes this node's children directly.
     */
    public List<ContactData> getContactsList() {
        return contactsList;
    }

    public void setDept(String dept) {
        this.dept = dept;
    }

    public String getDept() {
        return dept;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptNodeCode(String deptNodeCode) {
        this.deptNodeCode = deptNodeCode;
    }

    public String getDeptNodeCode() {
        return deptNodeCode;
    }

    public void setDeptPersonNo(String deptPersonNo) {
        this.deptPersonNo = deptPersonNo;
    }

    public String getDeptPersonNo() {
        return deptPersonNo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Personal address, kept separately from the work email set by setEmail.
     */
    public void setEmail1(String email1) {
        this.email1 = email1;
    }

    public String getEmail1() {
        return email1;
    }

    /**
     * String flag for pending departure, stored as given without checking its content.
     */
    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    /**
     * 1 marks the contact as followed and 0 as not; other ints are stored unchecked.
     */
    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getFocus() {
        return focus;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getHomePhone() {
        return homePhone;
    }

    /**
     * Contact id as a string, while ord, type and focus are ints.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setIpPhone(String ipPhone) {
        this.ipPhone = ipPhone;
    }

    public String getIpPhone() {
        return ipPhone;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJob() {
        return job;
    }

    public void setJobCh(String jobCh) {
        this.jobCh = jobCh;
    }

    public String getJobCh() {
        return jobCh;
    }

    public void setJobEn(String jobEn) {
        this.jobEn = jobEn;
    }

    public String getJobEn() {
        return jobEn;
    }

    /**
     * Principal or deputy post as an int code; stored unchecked.
     */
    public void setJobType(int jobType) {
        this.jobType = jobType;
    }

    public int getJobType() {
        return jobType;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setNameCh(String nameCh) {
        this.nameCh = nameCh;
    }

    public String getNameCh() {
        return nameCh;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNameEn() {
        return nameEn;
    }

    /**
     * Pinyin of the Chinese name, set independently; it is not derived from nameCh here.
     */
    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    /**
     * Sequence number; this class never sorts by it, so ordering is up to whoever reads the list.
     */
    public void setOrd(int ord) {
        this.ord = ord;
    }

    public int getOrd() {
        return ord;
    }

    /**
     * Name of the parent department as text, not an id or a link to another node.
     */
    public void setParentDeptName(String parentDeptName) {
        this.parentDeptName = parentDeptName;
    }

    public String getParentDeptName() {
        return parentDeptName;
    }

    /**
     * Stored as given; the URL is neither checked nor resolved here.
     */
    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * 1 for a user, 0 for a department; no other value is rejected.
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Text "0" means employed and "1" departed; compare as strings, e.g.
     * "1".equals(getUserState()).
     */
    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getUserState() {
        return userState;
    }
}
