/*
 * Department record from the contacts data, holding an id, a name and English name, a node code, a
 * parent id, a sort order and a state int. createContactsDept copies every field except deptState
 * into a new ContactsDept entity. The getpId/setpId and getPId/setPId pairs both read and write
 * the same pId field.
 */
package com.zallevan.virsical.contacts.bean;

import com.zallevan.virsical.ContactsDept;

/**
 * 
 * 部门表VO实体 DeptDto 用于转换json级联转换就用树形json转换
 * 
 */
public class DeptDto extends BaseContactsDto {

    /**
     * Not copied by createContactsDept and not set by the six-argument constructor, so it stays 0
     * unless setDeptState is called.
     */
    private int deptState;

    private String deptId;

    /**
     * 名称
     */
    private String name;

    /**
     * 英文名称
     */
    private String nameEn;

    /**
     * 节点ID
     */
    private String nodeCode;

    /**
     * 父级ID
     */
    private String pId;

    /**
     * 排序
     */
    private Integer ord;

    /**
     * Builds a fresh ContactsDept on each call; ord passes through as an Integer and may be null.
     */
    public ContactsDept createContactsDept() {
        ContactsDept dept = new ContactsDept();
        dept.setDeptId(deptId);
        dept.setName(name);
        dept.setNameEn(nameEn);
        dept.setNodeCode(nodeCode);
        dept.setPId(pId);
        dept.setOrd(ord);
        return dept;
    }

    /**
     * Leaves every field at its default: the strings and ord are null and deptState is 0, to be
     * filled through the setters.
     */
    public DeptDto() {

    }

    public DeptDto(String deptId, String name, String nameEn, String nodeCode, String pId, Integer ord) {
        this.deptId = deptId;
        this.name = name;
        this.nameEn = nameEn;
        this.nodeCode = nodeCode;
        this.pId = pId;
        this.ord = ord;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public int getDeptState() {
        return deptState;
    }

    public void setDeptState(int deptState) {
        this.deptState = deptState;
    }

    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public String getNodeCode() {
        return nodeCode;
    }

    public void setNodeCode(String nodeCode) {
        this.nodeCode = nodeCode;
    }

    public String getPId() {
        return pId;
    }

    public void setPId(String pId) {
        this.pId = pId;
    }

    public Integer getOrd() {
        return ord;
    }

    public void setOrd(Integer ord) {
        this.ord = ord;
    }
}
