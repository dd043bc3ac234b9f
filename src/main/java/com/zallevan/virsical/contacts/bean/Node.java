package com.zallevan.virsical.contacts.bean;

import com.zallevan.virsical.ContactsDept;
import com.zallevan.virsical.ContactsUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业通讯录树结构的node
 */
public class Node {

    private ContactsDept dept;

    private ContactsUser user;

    private String name;

    /** 父节点 */
    private Node parent;

    /** 该节点下的子节点列表 */
    private List<Node> children = new ArrayList<Node>();

    /** 该节点的展开状态 */
    private boolean isExpanded = false;

    public ContactsDept getDept() {
        return dept;
    }

    public void setDept(ContactsDept dept) {
        this.dept = dept;
    }

    public ContactsUser getUser() {
        return user;
    }

    public void setUser(ContactsUser user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public void setChild(List<Node> children) {
        this.children = children;
    }

    /** 节点是否已展开 */
    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public boolean isLeaf() {
        return children.size() < 1;
    }

    /** 获取该节点的层次 */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isParentCollapsed() {
        if (parent == null) {
            return !isExpanded;
        }
        if (!parent.isExpanded()) {
            return true;
        }
        return parent.isParentCollapsed();
    }

    /** 该节点是否为根节点 */
    public boolean isRoot() {
        return parent == null;
    }
}
