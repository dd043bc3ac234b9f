/*
 * Shows a tree of MeetingNode zones and rooms as a flat ListView list. setNodes walks the tree
 * depth-first into allsCache, which holds every node, and alls, which holds the visible rows;
 * setExpandLevel then decides which nodes start expanded and visible. The root stays at index 0 of
 * alls and is never drawn, so every ListView position is shifted by one before indexing alls. Type
 * "0" zone rows toggle expansion on click and rebuild alls from allsCache. Type "1" room rows
 * carry a checkbox whose state is stored on the node and gathered by getSeletedNodes.
 */
package com.zallevan.virsical.activity.meeting.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.meeting.MeetingRoomActivity;
import com.zallevan.virsical.activity.meeting.model.MeetingNode;
import com.zallevan.virsical.activity.message.ImagePagerActivity;
import com.zallevan.virsical.protocol.result.MeetingRoom;
import com.zallevan.virsical.util.AppUtil;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MeetingTreeAdapter extends BaseAdapter
{

    /**
     * 预设展开层级
     */
    public static final int EXPAND_LEVEL = 1;

    /**
     * 缓存全量节点列表
     */
    protected List<MeetingNode> allsCache = new ArrayList<MeetingNode>();
    /**
     * 当前显示节点列表
     */
    protected List<MeetingNode> alls = new ArrayList<MeetingNode>();
    private MeetingNode mRootNode;

    protected LayoutInflater lif;
    private MeetingTreeAdapter oThis = this;
    private boolean hasCheckBox = true;
    private int expandedIcon = -1, collapsedIcon = -1;
    /**
     * 是否是多选模式
     */
    private boolean isCheckNode = false;

    private boolean fromGroup = false;

    /**
     * 被选中的节点
     */
    List<MeetingRoom> rooms = new ArrayList<MeetingRoom>();

    private Context con;

    public MeetingTreeAdapter(Context context, boolean fromGroup)
    {
        this.con = context;
        this.fromGroup = fromGroup;
        lif = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 设置初始节点
     * 
     * @param root
     */
    public void setNodes(MeetingNode root)
    {
        this.mRootNode = root;
        // A null root leaves both lists as they were, and setExpandLevel still rebuilds alls from
        // the old cache.
        if (mRootNode != null)
        {
            alls.clear();
            allsCache.clear();
            addNode(mRootNode);
        }
        setExpandLevel(EXPAND_LEVEL);
    }

    public MeetingNode getRootNode()
    {
        return mRootNode;
    }

    /**
     * Adds nodes in pre-order. For example, a root with zone A (rooms a1, a2) and zone B gives
     * root, A, a1, a2, B. The recursion depth equals the tree depth.
     */
    private void addNode(MeetingNode node)
    {
        alls.add(node);
        allsCache.add(node);
        if (node.isLeaf())
        {
            return;
        }
        for (int i = 0; i < node.getChildren().size(); i++)
        {
            addNode(node.getChildren().get(i));
        }
    }

    /**
     * 获取被选中的节点
     * 
     * @param node
     */
    private void checkNode(MeetingNode node)
    {
        // Looks only at direct children and appends to rooms without clearing it first.
        for (int i = 0; i < node.getChildren().size(); i++)
        {
            if (node.getChildren().get(i).isChecked())
            {
                rooms.add(node.getChildren().get(i).getRoom());
            }
        }
    }

    /**
     * 获取被选中的节点
     */
    public List<MeetingRoom> getSeletedNodes()
    {
        rooms.clear();
        // Scans allsCache rather than alls, so checked rooms inside collapsed zones are still
        // returned.
        for (int i = 0; i < allsCache.size(); i++)
        {
            MeetingNode node = allsCache.get(i);
            if (node.isChecked())
            {
                rooms.add(node.getRoom());
            }
        }
        return rooms;
    }

    /**
     * 过滤隐藏节点
     */
    private void filterNode()
    {
        alls.clear();
        for (int i = 0; i < allsCache.size(); i++)
        {
            MeetingNode node = allsCache.get(i);
            // The root is kept whatever isParentCollapsed says, so index 0 of alls stays the
            // hidden root that the position offset depends on.
            if (!node.isParentCollapsed() || node.isRoot())
            {
                alls.add(node);
            }
        }
    }

    /**
     * 是否选择选框,每个可选节点前有checkbox
     * 
     * @param hasCheckBox
     */
    public void setCheckBox(boolean hasCheckBox)
    {
        this.hasCheckBox = hasCheckBox;
    }

    public void setExpandedCollapsedIcon(int expandedIcon, int collapsedIcon)
    {
        this.expandedIcon = expandedIcon;
        this.collapsedIcon = collapsedIcon;
    }

    /**
     * 设置预设展开的层级
     * 
     * @param level
     */
    public void setExpandLevel(int level)
    {
        // Rebuilds alls from scratch. Only nodes up to the level get their expanded flag set;
        // deeper nodes keep their flag and are left out.
        alls.clear();
        for (int i = 0; i < allsCache.size(); i++)
        {
            MeetingNode node = allsCache.get(i);

            if (node.getLevel() <= level)
            {
                if (node.getLevel() < level)
                {
                    // Expanding fails for a node with no children, which leaves its flag
                    // unchanged, but the node is still listed.
                    expand(node, true);
                }
                else
                {
                    expand(node, false);
                }
                alls.add(node);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 展开某节点
     * 
     * @param node
     * @param expand
     * @return
     */
    protected boolean expand(MeetingNode node, boolean expand)
    {
        // Expanding requires children and returns false without touching the flag when there are
        // none; collapsing always succeeds.
        if (expand && !loadChildren(node))
        {
            return false;
        }
        node.setExpanded(expand);
        return true;
    }

    /**
     * 获取子节点
     * 
     * @param node
     * @return
     */
    protected boolean loadChildren(MeetingNode node)
    {
        // 从已有数据中获取
        if (node.getChildren() == null || node.getChildren().size() == 0)
        {
            List<MeetingNode> data = node.getChildren();
            if (data == null || data.size() == 0)
            {
                return false;
            }
            node.setChild(data);
            allsCache.addAll(allsCache.indexOf(node) + 1, data);
        }
        return true;
    }

    /**
     * 当点击某个节点后展开或收缩
     * 
     * @param position
     */
    public void ExpandOrCollapse(int position)
    {
        // Takes a ListView position and skips the hidden root, so position 0 toggles alls index 1.
        MeetingNode node = alls.get(position + 1);
        if (node != null)
        {
            boolean result = expand(node, !node.isExpanded());
            // The list is refiltered and redrawn only when the toggle took effect.
            if (result)
            {
                filterNode();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount()
    {
        // Assumes alls holds the root at index 0, so two entries in alls give one visible row.
        return alls.size() - 1;
    }

    @Override
    public Object getItem(int position)
    {
        return alls.get(position + 1);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is the node's index in alls, including the hidden root.
        return position + 1;
    }

    /**
     * 根节点不显示，位置向后偏移一位
     * 
     * @param position
     * @param convertView
     * @param arg2
     * @return
     */
    @Override
    public View getView(int position, View convertView, ViewGroup arg2)
    {
        // From here on, position is an alls index. Types "1" and "0" choose the room or zone
        // layout; any other type returns convertView unchanged.
        position += 1;
        final MeetingNode node = alls.get(position);
        if (node != null)
        {
            if ("1".equals(node.getType()))
            {
                convertView = getPersonView(node, position, convertView);
            }
            else if ("0".equals(node.getType()))
            {
                convertView = getDeptView(node, position, convertView);
            }

        }
        return convertView;
    }

    public class ViewHolder
    {
        // 图标
        ImageView ivIcon;
        // 文本
        TextView tvName;
        // 地图
        ImageView ivMap;
        // 描述
        TextView tvPhone;
        // check box
        CheckBox checkBox;

    }

    /**
     * 会议室view
     * 
     * @param node
     * @param position
     * @param convertView
     * @return
     */
    protected View getPersonView(final MeetingNode node, int position, View convertView)
    {
        // Room and zone rows share ViewHolder but use different layouts, so a recycled view is
        // reused only if it has the room icon id. A recycled zone row fails that check, and a
        // fresh room row is inflated instead.
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            convertView = lif.inflate(R.layout.meeting_room_list_row, null);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.room_list_row_room_iv);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.room_list_row_room_name);
            viewHolder.ivMap = (ImageView) convertView.findViewById(R.id.room_list_row_room_piv);
            viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.room_list_row_room_description);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.room_list_row_checkbox);
            convertView.setTag(viewHolder);

        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.room_list_row_room_iv);
            if (viewHolder.ivIcon == null)
            {
                convertView = lif.inflate(R.layout.meeting_room_list_row, null);
                viewHolder = new ViewHolder();
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.room_list_row_room_iv);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.room_list_row_room_name);
                viewHolder.ivMap = (ImageView) convertView.findViewById(R.id.room_list_row_room_piv);
                viewHolder.tvPhone = (TextView) convertView.findViewById(R.id.room_list_row_room_description);
                viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.room_list_row_checkbox);
                convertView.setTag(viewHolder);

            }
        }

        // 会议室名称
        if (node.getRoom().getAudit() == 1)
        {// 待审批
            viewHolder.tvName.setText(node.getName() + "(" + con.getString(R.string.meeting_status_string_9) + ")");
        }
        else
        {
            viewHolder.tvName.setText(node.getName());
        }

        // 设置图片
        if (StringUtil.isNotBlank(node.getRoom().getNavigationMap()))
        {
            viewHolder.ivMap.setVisibility(View.VISIBLE);
            // The map field is a comma-separated list, so "a.png,b.png" gives two pictures, shown
            // from index 0. The context must be an Activity for the cast in the click handler.
            final String[] urls = node.getRoom().getNavigationMap().split(",");
            viewHolder.ivMap.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View arg0)
                {
                    ImagePagerActivity.showPics((Activity) con, new ArrayList<String>(Arrays.asList(urls)), null, 0);
                }
            });
        }
        else
        {
            viewHolder.ivMap.setVisibility(View.GONE);
            // Without a map icon, the name width is capped at 260dp converted to pixels. At
            // density 2.0 this gives (int)(520 + 0.5) = 520 px.
            float scale = con.getResources().getDisplayMetrics().density;
            viewHolder.tvName.setMaxWidth((int) (260 * scale + 0.5f));

        }
        // 设置描述
        String desc = node.getRoom().getRemark();
        // A blank remark is replaced by the no-description string.
        if (StringUtil.isBlank(desc))
        {
            desc = con.getString(R.string.meeting_room_no_des);
        }
        viewHolder.tvPhone.setText(desc);

        // The checked state lives on the node, not the view, so a recycled row shows the state of
        // the node it now displays. The click handler reads the box's new state after the tap and
        // copies it to the node.
        viewHolder.checkBox.setChecked(node.isChecked());
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                boolean checke = ((CheckBox) v).isChecked();
                node.setChecked(checke);
                notifyDataSetChanged();
            }
        });

        final TextView tv = viewHolder.tvPhone;
        final ImageView iv = viewHolder.ivIcon;

        // Tapping a room row toggles the description and the indicator icon. This state is kept
        // only in the view, so a recycled row keeps what it last showed.
        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tv.getVisibility() == View.GONE)
                {
                    iv.setImageResource(R.drawable.contact_indicater_expanded);
                    tv.setVisibility(View.VISIBLE);
                }
                else
                {
                    iv.setImageResource(R.drawable.contact_indicater_collapsed);
                    tv.setVisibility(View.GONE);
                }

            }
        });
        int dps = con.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Room rows are always indented by two horizontal margins, whatever their level.
        convertView.setPadding(2 * dps, 0, 0, 0);

        return convertView;
    }

    /**
     * 区域view
     * 
     * @param node
     * @param position
     * @param convertView
     * @return
     */
    protected View getDeptView(MeetingNode node, final int position, View convertView)
    {
        // Uses the same recycling check as room rows, but against the zone icon id.
        ViewHolder viewHolder = null;

        if (convertView == null)
        {
            convertView = lif.inflate(R.layout.meeting_zone_list_row, null);
            viewHolder = new ViewHolder();
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.room_list_row_zone_iv);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.room_list_row_zone_name);
            viewHolder.ivMap = (ImageView) convertView.findViewById(R.id.room_list_row_zone_icon);
            convertView.setTag(viewHolder);

        }
        else
        {

            viewHolder = (ViewHolder) convertView.getTag();
            viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.room_list_row_zone_iv);
            if (viewHolder.ivIcon == null)
            {
                convertView = lif.inflate(R.layout.meeting_zone_list_row, null);
                viewHolder = new ViewHolder();
                viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.room_list_row_zone_iv);
                viewHolder.tvName = (TextView) convertView.findViewById(R.id.room_list_row_zone_name);
                viewHolder.ivMap = (ImageView) convertView.findViewById(R.id.room_list_row_zone_icon);
                convertView.setTag(viewHolder);

            }
        }

        if (!"在线会议室".equals(node.getName()) && !fromGroup)
        {
            viewHolder.ivMap.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.ivMap.setVisibility(View.GONE);
        }

        // The indicator reflects the node's expanded flag, which setExpandLevel and
        // ExpandOrCollapse maintain.
        if (node.isExpanded())
        {
            viewHolder.ivIcon.setImageResource(R.drawable.contact_indicater_expanded);

        }
        else
        {
            viewHolder.ivIcon.setImageResource(R.drawable.contact_indicater_collapsed);
        }

        viewHolder.tvName.setText(node.getName());

        convertView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // position is already an alls index, and ExpandOrCollapse adds one again, so it is
                // lowered by one first. For example, alls index 3 becomes 2 and ExpandOrCollapse
                // then toggles alls index 3, this same node.
                ExpandOrCollapse(position - 1);
            }
        });
        final int id = node.getId();
        int dps = con.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        viewHolder.ivMap.setVisibility(View.GONE);
        viewHolder.ivMap.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clicks pass the zone id to MeetingRoomActivity except for id 347; the context
                // must be that activity or the cast throws.
                if (id != 347)
                {
                    ((MeetingRoomActivity) con).checkSelectMeetingByMap(id);
                }
            }
        });

        // The indent grows with the level and is capped: level 1 gets one margin, level 2 two
        // margins, and level 3 or deeper also two.
        if (node.getLevel() < 3)
        {
            convertView.setPadding(dps * node.getLevel(), 0, 0, 0);
        }
        else
        {
            convertView.setPadding(2 * dps, 0, 0, 0);
        }
        return convertView;
    }

    /**
     * Launches another app by package name through AppUtil; any exception is shown as the
     * not-found toast instead of propagating.
     */
    private void startWebex()
    {
        try
        {
            AppUtil.startApp("com.cisco.webex.meetings");
        }
        catch (Exception e)
        {
            Util.sendToast(con, con.getString(R.string.not_found_webex));

        }
    }

}
