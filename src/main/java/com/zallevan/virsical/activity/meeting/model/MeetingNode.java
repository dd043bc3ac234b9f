/*
 * A tree node for meeting entries: each node holds its own child list and a link back to its
 * parent, plus display state (icon, checkbox, checked, expanded) and either one MeetingRoom or a
 * list of rooms. add and setChild set each child's parent before linking it, so isRoot, getLevel,
 * isParent and isParentCollapsed, which all walk the parent chain upward, stay consistent with the
 * child lists. remove and clear only drop entries from the list and leave the removed node's
 * parent field as it was. getAllChildrenCount is computed by recursion, while childCount is a
 * separate stored number set from outside.
 */
package com.zallevan.virsical.activity.meeting.model;

import com.zallevan.virsical.protocol.result.MeetingRoom;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingNode implements Serializable {


    /**
     * Starts as an empty list so that isLeaf and the counting loop work on a fresh node;
     * setChildren swaps in the given list as is and does not set any parent links.
     */
    private List<MeetingNode> children = new ArrayList<>();
    private MeetingNode parent;
    private int id;
    private String name;
    private String type;
    private MeetingRoom room;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MeetingRoom getRoom() {
        return room;
    }

    public void setRoom(MeetingRoom room) {
        this.room = room;
    }

    public MeetingNode getParent() {
        return parent;
    }

    public void setParent(MeetingNode parent) {
        this.parent = parent;
    }

    public List<MeetingNode> getChildren() {
        return children;
    }

    public void setChildren(List<MeetingNode> children) {
        this.children = children;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {

        this.name = name;
    }

    public List<MeetingRoom> getRooms() {
        return rooms;
    }

    public void setRooms(List<MeetingRoom> rooms) {
        this.rooms = rooms;
    }

    private List<MeetingRoom> rooms = new ArrayList<>();

    /**
     * Stays -1 until setIcon is called.
     */
    private int icon = -1;

    private boolean isChecked = false;
    private boolean isExpanded = false;

    private boolean hasCheckBox = false;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }


    public boolean isHasCheckBox() {
        return hasCheckBox;
    }

    public void setHasCheckBox(boolean hasCheckBox) {
        this.hasCheckBox = hasCheckBox;
    }

    public boolean isRoot() {
        return parent == null;
    }

    /**
     * Each child of type "1" counts as one and is not descended into; any other child adds its own
     * recursive count. Example: child A of type "1" plus child B of another type that has two
     * type-"1" children gives 1 + 2 = 3.
     */
    public int getAllChildrenCount() {
        int result = 0;
        for (MeetingNode node : children) {
            if ("1".equals(node.getType())) {
                result++;
            } else {
                result = result + node.getAllChildrenCount();
            }
        }
        return result;
    }


    /**
     * contains compares with equals, so a node already in the list is neither re-parented nor
     * added a second time.
     */
    public void add(MeetingNode node) {
        if (!children.contains(node)) {
            node.setParent(this);
            children.add(node);
        }
    }


    /**
     * The children that are replaced keep their parent reference pointing at this node.
     */
    public void setChild(List<MeetingNode> meetingNodes) {
        children.clear();
        for (MeetingNode node : meetingNodes) {
            node.setParent(this);
        }
        children.addAll(meetingNodes);
    }

    public void clear() {
        children.clear();
    }


    /**
     * Only the first equal entry goes; the removed node still reports this node as its parent.
     */
    public void remove(MeetingNode node) {
        if (children.contains(node)) {
            children.remove(node);
        }
    }


    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to size - 1.
     */
    public void remove(int index) {
        children.remove(index);
    }

    /**
     * Recomputed on every call by climbing to the root: root gives 0, its child 1, a grandchild 2.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public void setCheckBox(boolean hasCheckBox) {
        this.hasCheckBox = hasCheckBox;
    }

    public boolean hasCheckBox() {
        return this.hasCheckBox;
    }

    public boolean isLeaf() {
        return children.size() < 1;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    /**
     * True as soon as any ancestor is not expanded; for a root it reflects the root's own flag.
     * Example: root expanded, child collapsed: asking the grandchild finds its parent collapsed
     * and returns true without going higher.
     */
    public boolean isParentCollapsed() {
        if (parent == null) {
            return !this.isExpanded;
        }
        // 递归向上调用
        if (parent.isExpanded() == false)
            return true;
        return parent.isParentCollapsed();
    }

    /**
     * Checks every ancestor, not only the direct parent, using equals; a root always returns
     * false, and node must be non-null whenever this node has a parent.
     */
    public boolean isParent(MeetingNode node) {
        if (parent == null)
            return false;
        if (node.equals(parent))
            return true;
        return parent.isParent(node);
    }

    /**
     * Independent of the children list: nothing here updates it when children are added or
     * removed.
     */
    private int childCount;

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

}
