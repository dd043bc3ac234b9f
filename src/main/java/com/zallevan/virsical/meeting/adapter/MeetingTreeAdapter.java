/*
 * Shows a tree of MeetingNode zones and rooms as a flat ListView with expand/collapse and room
 * checkboxes. setNode walks the tree depth-first into allsCache, then setExpandLevel copies the
 * visible nodes into alls and sets their expanded flags. After a zone is toggled, filterNode
 * rebuilds alls from allsCache. Entry 0 of alls is never shown: each position p reads alls.get(p +
 * 1), and getCount reports one fewer than alls holds. Zone rows toggle expansion on click, room
 * checkboxes store their state on the node, and getSelectRooms collects checked rooms by walking
 * from the root.
 */
package com.zallevan.virsical.meeting.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.meeting.model.MeetingNode;
import com.zallevan.virsical.meeting.model.MeetingRoomRoom;
import com.zallevan.virsical.meeting.model.MeetingRoomZone;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MeetingTreeAdapter extends BaseAdapter {
    protected Context con;
    protected LayoutInflater lif;
    /**
     * Every node of the current tree in depth-first pre-order, root first; it is filled only in
     * setNode and afterwards only read to rebuild alls.
     */
    private List<MeetingNode> allsCache = new ArrayList<MeetingNode>();
    /**
     * The currently visible nodes, in the same order as allsCache; index 0 is skipped by every
     * position-based method.
     */
    protected List<MeetingNode> alls = new ArrayList<MeetingNode>();
    protected static final int TYPE_ZONE = 0;
    protected static final int TYPE_ROOM = 1;
    /**
     * With level 1, level-0 nodes are shown expanded and level-1 nodes are shown collapsed, so
     * deeper nodes stay hidden until their parent is toggled.
     */
    private static final int EXPAND_LEVEL = 1;

    private MeetingNode mRootNode = null;

    public MeetingTreeAdapter(Context context) {
        this.con = context;
        this.lif = (LayoutInflater) this.con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setNode(MeetingNode node) {
        this.mRootNode = node;
        // A null node leaves both lists as they were; setExpandLevel still runs and rebuilds alls
        // from the existing cache.
        if (mRootNode != null) {
            alls.clear();
            allsCache.clear();
            addNode(mRootNode);
        }
        setExpandLevel(EXPAND_LEVEL);
    }

    /**
     * Pre-order recursion adds each parent before its children, which keeps every node directly
     * above its subtree in the list.
     */
    private void addNode(MeetingNode node) {
        alls.add(node);
        allsCache.add(node);
        if (!node.isLeaf()) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                addNode(node.getChildren().get(i));
            }
        }
    }

    private void filterNode() {
        alls.clear();
        for (int i = 0; i < allsCache.size(); i++) {
            MeetingNode n = allsCache.get(i);
            // Whether a node is shown depends on isParentCollapsed on the node itself, and level-0
            // nodes are kept regardless.
            if ((!n.isParentCollapsed()) || (n.getLevel() == 0)) {
                alls.add(n);
            }
        }
    }

    /**
     * Keeps nodes at or above the given depth and sets expanded to true only where a node's level
     * is below it. With level 1, level-0 nodes are expanded and level-1 nodes collapsed, and nodes
     * at level 2 or deeper are left out.
     */
    public void setExpandLevel(int level) {
        alls.clear();
        for (int i = 0; i < allsCache.size(); i++) {
            MeetingNode n = allsCache.get(i);
            if (n.getLevel() <= level) {
                alls.add(n);
                if (n.getLevel() < level) {
                    expand(n, true);
                } else {
                    expand(n, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 扩展节点
     * 
     * @param n
     * @param expand
     * @return
     */
    protected boolean expand(MeetingNode n, boolean expand) {
        n.setExpanded(expand);
        return true;
    }

    /**
     * position is a ListView position, so the node toggled is alls.get(position + 1). expand
     * always returns true here, so the visible list is always refiltered and redrawn.
     */
    public void ExpandOrCollapse(int position) {
        int pos = position + 1;
        MeetingNode n = alls.get(pos);
        if (null != n) {
            if (expand(n, !n.isExpanded())) {
                filterNode();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A node with a zone becomes a zone row, and every other node is treated as a room row.
        if (alls.get(position + 1).getZone() != null) {
            return TYPE_ZONE;// 区域
        } else {
            return TYPE_ROOM;// 房间
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        // One less than alls.size() because entry 0 is hidden, and Math.max keeps the count at 0
        // when alls is empty; for example, 5 visible nodes give 4 rows, and row 0 shows
        // alls.get(1).
        return Math.max(alls.size() - 1, 0);
    }

    @Override
    public long getItemId(int position) {
        // Returns the alls index of the row, the same index getItem reads.
        return position + 1;
    }

    @Override
    public Object getItem(int position) {
        return alls.get(position + 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MeetingNode tn = alls.get(position + 1);
        View v = convertView;
        if (null != tn) {
            if (getItemViewType(position) == TYPE_ROOM) { // room
                v = getRoomView(tn, position, convertView, parent);
            } else if (getItemViewType(position) == TYPE_ZONE) { // zone
                v = getZoneView(tn, position, convertView, parent);
            } else {
                v = new TextView(con);
            }
            // Padding is applied after either row type is built, so both kinds indent by tree
            // depth.
            setViewPaddingForLevel(v, tn.getLevel());
        }
        return v;
    }

    public List<MeetingRoomRoom> getSelectRooms() {
        List<MeetingRoomRoom> selects = new ArrayList<MeetingRoomRoom>();
        getSelects(selects, mRootNode);
        return selects;
    }

    /**
     * Walks the tree depth-first: a checked room node is added and its children are not visited.
     * Any other non-leaf node recurses into all its children, so results follow tree order.
     */
    private void getSelects(List<MeetingRoomRoom> selects, MeetingNode node) {
        if (node == null) {
            return;
        }
        if (node.getRoom() != null && node.isChecked()) {
            selects.add(node.getRoom());
            return;
        }
        if (node.isLeaf()) {
            return;
        }
        for (MeetingNode n : node.getChildren()) {
            getSelects(selects, n);
        }
    }

    protected View getRoomView(final MeetingNode node, int position,
            View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        final MeetingRoomRoom meetingRoomRoom = node.getRoom();
        if (convertView == null) {
            convertView = lif.inflate(R.layout.meeting_room_list_row, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.room_list_row_room_iv);
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.room_list_row_room_name);
            viewHolder.ivMap = (ImageView) convertView
                    .findViewById(R.id.room_list_row_room_piv);
            viewHolder.tvPhone = (TextView) convertView
                    .findViewById(R.id.room_list_row_room_description);
            viewHolder.checkBox = (CheckBox)convertView
                    .findViewById(R.id.room_list_row_checkbox);
            convertView.setTag(viewHolder);
        } else {
            // After reading the tag, the icon view is looked up again. If the recycled view has no
            // room_list_row_room_iv, it is not a room row, and a fresh room layout is inflated
            // with its own holder.
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.room_list_row_room_iv);
            if (viewHolder.ivIcon == null) {
                convertView = lif.inflate(R.layout.meeting_room_list_row, null);
                viewHolder = new ViewHolder();
                viewHolder.ivIcon = (ImageView) convertView
                        .findViewById(R.id.room_list_row_room_iv);
                viewHolder.tvName = (TextView) convertView
                        .findViewById(R.id.room_list_row_room_name);
                viewHolder.ivMap = (ImageView) convertView
                        .findViewById(R.id.room_list_row_room_piv);
                viewHolder.tvPhone = (TextView) convertView
                        .findViewById(R.id.room_list_row_room_description);
                viewHolder.checkBox = (CheckBox)convertView
                        .findViewById(R.id.room_list_row_checkbox);
                convertView.setTag(viewHolder);
            }
        }
        
        final TextView tvPhone = viewHolder.tvPhone;
        final ImageView ivIcon = viewHolder.ivIcon;
        
        // An audit value of 1 appends the meeting_status_string_9 text in parentheses after the
        // room name.
        if(meetingRoomRoom.getAudit() == 1){
            viewHolder.tvName.setText(meetingRoomRoom.getName()
                    + "(" +  con.getString(R.string.meeting_status_string_9) + ")");
        }else{
            viewHolder.tvName.setText(meetingRoomRoom.getName());
        }
        // The map icon is shown only when the room has a non-blank logo. Its click opens that logo
        // in ImagePagerActivity and casts con to Activity, so the adapter's context must be an
        // Activity for that click to work.
        if (StringUtil.isNotBlank(meetingRoomRoom.getLogo())) {
            viewHolder.ivMap.setVisibility(View.VISIBLE);
            viewHolder.ivMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImagePagerActivity.showOnePic((Activity) con,
                            meetingRoomRoom.getLogo(),"");
                }
            });
        } else {
            viewHolder.ivMap.setVisibility(View.GONE);
        }
        // The checkbox is reset from the node on every bind, so a recycled row shows this node's
        // state rather than the previous row's; clicks write back to the node, which
        // getSelectRooms reads.
        viewHolder.checkBox.setChecked(node.isChecked());
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                CheckBox check = (CheckBox)v;
                boolean isChecked = check.isChecked();
                node.setChecked(isChecked);
                
                notifyDataSetChanged();
                
            }
        });

        String description = meetingRoomRoom.getRemark();
        tvPhone.setText(StringUtil.isBlank(description) ? con
                .getString(R.string.meeting_room_no_des) : description);
        // Clicking the row toggles the description and swaps the indicator icon; this state lives
        // only in the row's views, not in the node.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (tvPhone.getVisibility() == View.GONE) {
                    ivIcon.setImageResource(R.drawable.contact_indicater_expanded);
                    tvPhone.setVisibility(View.VISIBLE);
                } else {
                    ivIcon.setImageResource(R.drawable.contact_indicater_collapsed);
                    tvPhone.setVisibility(View.GONE);
                }
            }
        });
        return convertView;
    }

    protected View getZoneView(MeetingNode tn, final int position,
            View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        MeetingRoomZone meetingRoomZone = tn.getZone();
        if (convertView == null) {
            convertView = lif.inflate(R.layout.meeting_zone_list_row, parent,
                    false);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = (ImageView) convertView
                    .findViewById(R.id.room_list_row_zone_iv);
            viewHolder.tvName = (TextView) convertView
                    .findViewById(R.id.room_list_row_zone_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The indicator follows the node's expanded flag, which setExpandLevel and
        // ExpandOrCollapse set before the list is redrawn.
        if (tn.isExpanded()) {
            viewHolder.ivIcon.setImageResource(R.drawable.contact_indicater_expanded);
        } else {
            viewHolder.ivIcon.setImageResource(R.drawable.contact_indicater_collapsed);
        }
        viewHolder.tvName.setText(meetingRoomZone.getName());
        // The listener captures this row's position, and ExpandOrCollapse adds one to it to reach
        // the same node in alls.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ExpandOrCollapse(position);
            }
        });
        return convertView;
    }

    /**
     * 设置item layout的左侧填充
     * 
     * @param view
     * @param level
     */
    protected void setViewPaddingForLevel(View view, int level) {
        /** 默认有padding值 */
        int mBasePaddingLeft = con.getResources().getDimensionPixelSize(
                R.dimen.activity_horizontal_margin);
        // Left padding grows with depth while right padding stays at one base unit; with a 16 px
        // base, a level-2 node gets 32 px left and 16 px right, and a level-0 node gets none on
        // the left.
        view.setPadding((level) * mBasePaddingLeft, 0, mBasePaddingLeft, 0);
    }

    /**
     * Holds row views for both layouts; zone rows fill only ivIcon and tvName.
     */
    public class ViewHolder {
        TextView tvName;
        TextView tvPhone;
        ImageView ivIcon;
        ImageView ivMap;
        CheckBox checkBox;
    }
}
