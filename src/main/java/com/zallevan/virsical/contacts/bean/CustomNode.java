/*
 * Tree node for a contacts tree, wrapping either a CustomGroup or a CustomUserVO along with
 * display name, phone and avatar. The group factory builds a node with no parent, and the user
 * factory links the new node to a given parent. Neither factory adds the node to its parent's
 * children list, so callers fill getChildren themselves. Expansion state is kept per node, and
 * isParentCollapsed and getLevel walk the parent chain upward.
 */
package com.zallevan.virsical.contacts.bean;

import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.contacts.manage.CustomUserVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 树结构的node
 */
public class CustomNode {

    private static final long serialVersionUID = 1L;

    private String image;

    private CustomUserVO user;

    private CustomGroup group;

    private String name;

    private String phone;

    /** 父节点 */
    private CustomNode parent;

    /** 该节点下的子节点列表 */
    private List<CustomNode> children = new ArrayList<CustomNode>();

    /** 该节点的展开状态 */
    private boolean isExpanded = false;

    /**
     * Group node named after the group; group must be non-null, and with no parent its level is 0.
     */
    public static CustomNode create(CustomGroup group) {
        CustomNode pre = new CustomNode();
        pre.setGroup(group);
        pre.setName(group.getGroupName());
        return pre;
    }

    /**
     * User node taking its name and mobile from getCustomUser and its avatar from getContactsUser,
     * so both must be non-null; pre's children list is left unchanged.
     */
    public static CustomNode create(CustomNode pre, CustomUserVO user) {
        CustomNode node = new CustomNode();
        node.setUser(user);
        node.setName(user.getCustomUser().getUserName());
        node.setPhone(user.getCustomUser().getMobile());
        node.setImage(user.getContactsUser().getAvatar());
        node.setParent(pre);
        return node;
    }

    /** 节点是否已展开 */
    public boolean isExpanded() {
        return isExpanded;
    }

    /**
     * 设置节点展开状态
     * 
     * @param isExpanded
     *            展开状态
     */
    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public CustomNode getParent() {
        return parent;
    }

    public void setParent(CustomNode parent) {
        this.parent = parent;
    }

    public List<CustomNode> getChildren() {
        return children;
    }

    public void setChildren(List<CustomNode> children) {
        this.children = children;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CustomUserVO getUser() {
        return user;
    }

    public void setUser(CustomUserVO user) {
        this.user = user;
    }

    public CustomGroup getGroup() {
        return group;
    }

    public void setGroup(CustomGroup group) {
        this.group = group;
    }

    /**
     * A node with no parent reports its own collapsed state; any other node returns true at its
     * first collapsed ancestor and ignores its own state. Example: root expanded, child C
     * collapsed, grandchild G gives true for G.
     */
    public boolean isParentCollapsed() {
        // root
        if (parent == null) {
            return !isExpanded;
        }
        // Node在折叠
        if (!parent.isExpanded()) {
            return true;
        }
        // 父Node是否折叠
        return parent.isParentCollapsed();
    }

    /** 该节点是否为根节点 */
    public boolean isRoot() {
        // True only when neither user nor group is set, which neither create factory produces.
        return this.getUser() == null && this.getGroup() == null;
    }

    /** 获取该节点的层次 */
    public int getLevel() {
        // Counts parent links recursively, so a user node under a group node is at level 1.
        return this.parent == null ? 0 : this.parent.getLevel() + 1;
    }

    public boolean isLeaf() {
        return children.size() < 1;
    }
}
