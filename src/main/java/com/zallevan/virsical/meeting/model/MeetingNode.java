package com.zallevan.virsical.meeting.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree node of the room picker: a zone (with zone and room children) or a room (leaf).
 */
public class MeetingNode {
    private final List<MeetingNode> children = new ArrayList<>();
    private MeetingNode parent;
    private MeetingRoomZone zone;
    private MeetingRoomRoom room;
    private boolean checked;
    private boolean expanded;

    /**
     * Builds the tree under root; rooms whose id is in checkedRoomIds start checked.
     */
    public static MeetingNode create(MeetingRoomZone root, List<String> checkedRoomIds) {
        MeetingNode node = new MeetingNode();
        node.zone = root;
        if (root == null) {
            return node;
        }
        if (root.getZones() != null) {
            for (MeetingRoomZone child : root.getZones()) {
                node.add(create(child, checkedRoomIds));
            }
        }
        if (root.getRooms() != null) {
            for (MeetingRoomRoom room : root.getRooms()) {
                MeetingNode roomNode = new MeetingNode();
                roomNode.room = room;
                roomNode.checked = checkedRoomIds != null && checkedRoomIds.contains(room.getId());
                node.add(roomNode);
            }
        }
        return node;
    }

    private void add(MeetingNode node) {
        node.parent = this;
        children.add(node);
    }

    public List<MeetingNode> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    /**
     * True when any ancestor is collapsed; for the root, whether it is collapsed itself.
     */
    public boolean isParentCollapsed() {
        if (parent == null) {
            return !expanded;
        }
        return !parent.isExpanded() || parent.isParentCollapsed();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public MeetingRoomZone getZone() {
        return zone;
    }

    public MeetingRoomRoom getRoom() {
        return room;
    }
}
