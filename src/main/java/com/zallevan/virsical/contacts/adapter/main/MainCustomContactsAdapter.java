/*
 * Shows a custom group tree as a flat, indented list with expandable group rows and selectable
 * user rows. setNodes flattens the tree depth-first into allsCache, then setByLevel picks which
 * nodes go into shows and sets their expanded flags. Later taps on a group row flip its flag, and
 * filterNode rebuilds shows from the cache. The first entry of shows is never displayed, so every
 * adapter position p reads shows index p + 1. Checking a group records it in selectGroups and
 * passes the users among its direct children to the hosting activity's selection.
 */
package com.zallevan.virsical.contacts.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.CustomGroup;
import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsSelectException;
import com.zallevan.virsical.contacts.adapter.ContactsBaseAdapter;
import com.zallevan.virsical.contacts.bean.CustomNode;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义群组联系人列表
 */
public class MainCustomContactsAdapter extends ContactsBaseAdapter {

    /**
     * View type codes returned by getItemViewType; getViewTypeCount must stay equal to their
     * number so recycled rows are only reused for the same kind of row.
     */
    protected static final int TYPE_USER = 0;
    protected static final int TYPE_GROUP = 1;

    /**
     * Tree last passed to setNodes; may be null.
     */
    private CustomNode mRootNode;

    /**
     * 全部节点缓存
     */
    private List<CustomNode> allsCache = new ArrayList<>();
    /**
     * 列表显示节点
     */
    protected List<CustomNode> shows = new ArrayList<CustomNode>();

    private MainCustomContactsAdapter oThis = this;

    /**
     * Depth used by setNodes: nodes above it start expanded, nodes at it start collapsed, and
     * deeper nodes start hidden.
     */
    private static final int LEVEL_TO_SHOW = 1;

    protected LayoutInflater lif;

    protected Context con;

    /**
     * The context must be a BaseContactsActivity, otherwise the cast in the super call throws
     * ClassCastException.
     */
    public MainCustomContactsAdapter(Context con) {
        super((BaseContactsActivity) con);
        this.con = con;
        lif = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setNodes(CustomNode node) {
        mRootNode = node;
        // A null node leaves both caches untouched, so setByLevel then rebuilds shows from the
        // previously loaded tree.
        if (null != mRootNode) {
            shows.clear();
            allsCache.clear();
            addNode(mRootNode);
        }
        this.setByLevel(LEVEL_TO_SHOW);
    }

    public CustomNode getRootNode() {
        return mRootNode;
    }

    /**
     * 添加Node
     *
     * @param node
     */
    private void addNode(CustomNode node) {

        // Pre-order traversal: each node is appended before its children, so a child always
        // follows its parent in both lists, which the display order and filterNode rely on.
        shows.add(node);
        allsCache.add(node);
        if (node.isLeaf()) {
            return;
        }
        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(node.getChildren().get(i));
        }
    }

    /**
     * 从全部缓存过滤需要显示的节点，去除非root节点但父节点是关闭状态的节点
     */
    private void filterNode() {
        // Unlike setByLevel, this keeps nodes at any depth and goes only by each node's own
        // isParentCollapsed answer, so it reflects the expanded flags as they stand after a
        // toggle.
        shows.clear();
        for (int i = 0; i < allsCache.size(); i++) {
            CustomNode node = allsCache.get(i);
            if (!(node.isParentCollapsed() && !node.isRoot())) {
                shows.add(node);
            }
        }
    }

    /**
     * 按照指定级别进行展开
     *
     * @param level
     */
    public void setByLevel(int level) {
        // Example with level 1: a level 0 node is shown and expanded, a level 1 node is shown but
        // collapsed, and a level 2 node is left out of shows entirely.
        shows.clear();
        for (int i = 0; i < allsCache.size(); i++) {
            CustomNode n = allsCache.get(i);
            if (n.getLevel() <= level) {
                shows.add(n);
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
     * 关闭和打开树
     */
    protected boolean expand(CustomNode n, boolean open) {

        // Always returns true, so ExpandOrCollapse always refilters and refreshes.
        n.setExpanded(open);
        return true;
    }

    /**
     * 这个方法是实时的
     *
     * @param position
     */
    public void ExpandOrCollapse(int position) {
        // position is the adapter position, so + 1 skips the hidden first entry of shows.
        CustomNode n = shows.get(position + 1);
        if (n != null) {
            if (expand(n, !n.isExpanded())) {
                filterNode();
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CustomNode n = shows.get(position + 1);
        // A node with no group is rendered as a user row, which getPersonView builds from
        // n.getUser().
        if (null == n.getGroup()) {
            return TYPE_USER;
        } else {
            return TYPE_GROUP;
        }
    }

    public int getCount() {
        // One less than shows because its first entry is hidden; Math.max keeps the count at 0
        // when shows is empty.
        return Math.max(shows.size() - 1, 0);
    }

    public Object getItem(int position) {
        return shows.get(position + 1);
    }

    public long getItemId(int position) {
        // The id equals the node's index in shows.
        return (position + 1);
    }

    /**
     * 设置item布局
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        CustomNode n = shows.get(position + 1);
        if (null != n) {
            if (getItemViewType(position) == TYPE_USER) {
                v = getPersonView(n, position, convertView, parent);
            } else if (getItemViewType(position) == TYPE_GROUP) {
                v = getDeptView(n, position, convertView, parent);
            } else {
                // 不可能执行到这里
                v = new TextView(con);
            }

        }
        return v;
    }

    protected View getPersonView(CustomNode n, int position, View convertView, ViewGroup parent) {
        // Layout and binding for user rows come from the base adapter's buildMainPersonalView.
        return buildMainPersonalView(convertView, parent, n.getUser().getContactsUser());
    }

    protected View getDeptView(final CustomNode n, final int position, View convertView, ViewGroup parent) {

        CustomGroupViewHolder holder;
        // Views are looked up once at inflation and kept in the tag, so a recycled row skips
        // findViewById.
        if (convertView == null) {
            convertView = lif.inflate(R.layout.contact_list_dept_main_row, parent, false);
            holder = new CustomGroupViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.contact_list_dept_indicator_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.contact_list_dept_name_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_list_dept_cb);
            convertView.setTag(holder);
        } else {
            holder = (CustomGroupViewHolder) convertView.getTag();
        }

        if (n.isExpanded()) {
            holder.ivIcon.setImageResource(R.drawable.contact_indicater_expanded);
        } else {
            holder.ivIcon.setImageResource(R.drawable.contact_indicater_collapsed);
        }
        holder.tvName.setText(n.getName());
        // Listeners are replaced on every bind because a recycled row may now show a different
        // node and position.
        convertView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ExpandOrCollapse(position);
            }
        });

        holder.checkBox.setButtonDrawable(getCheckBoxDrawable());
        holder.checkBox.setChecked(isSelectGroup(n));
        holder.checkBox.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // isChecked already reflects the new state when onClick runs, so checked means the
                // user has just ticked the group; a ContactsSelectException is shown as a toast.
                if (((CheckBox) v).isChecked()) {
                    try {
                        selectGroup(n);
                    } catch (ContactsSelectException e) {
                        Util.sendToast(e.getMessage());
                    }
                } else {
                    deSelectGroup(n);
                }
            }
        });
        setViewPaddingForLevel(convertView, n.getLevel());
        return convertView;
    }

    /**
     * 是否选中群组
     *
     * @param node
     * @return 是否选中
     */
    protected boolean isSelectGroup(CustomNode node) {
        if (null == node) {
            return false;
        }
        // Matching relies on CustomGroup equality through List.contains.
        return selectGroups.contains(node.getGroup());
    }

    /**
     * Groups the user has checked; as a plain list it can hold the same group twice, and remove
     * drops only the first match.
     */
    List<CustomGroup> selectGroups = new ArrayList<>();

    /**
     * 选中群组
     *
     * @param node
     */
    protected void selectGroup(CustomNode node) throws ContactsSelectException {
        selectGroups.add(node.getGroup());
        baseContactsActivity.selectContactsList(getChildContactsList(node));
    }

    /**
     * 不选中群组
     *
     * @param node
     */
    protected void deSelectGroup(CustomNode node) {
        selectGroups.remove(node.getGroup());
        baseContactsActivity.deSelectContactsList(getChildContactsList(node));
    }

    /**
     * 获取群组成员列表
     *
     * @param node
     * @return
     */
    private List<ContactsUser> getChildContactsList(CustomNode node) {
        // Collects only direct children that carry a user; nested groups and their members are not
        // included, and a null child list gives an empty result.
        List<ContactsUser> list = new ArrayList<>();
        if (null != node.getChildren()) {
            for (CustomNode custome : node.getChildren()) {
                if (null != custome.getUser()) {
                    list.add(custome.getUser().getContactsUser());
                }
            }
        }
        return list;
    }

    /**
     * 根据Level的不同，美化显示
     *
     * @param convertView
     * @param level
     */
    protected void setViewPaddingForLevel(View convertView, int level) {
        int padding = con.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Left padding grows with depth while right padding stays one unit; with a 16 px margin, a
        // level 2 row gets 32 px on the left and 16 px on the right.
        convertView.setPadding(level * padding, 0, padding, 0);
    }

    /**
     * 缓存Holder
     */
    public class CustomGroupViewHolder {
        public TextView tvName;
        public ImageView ivIcon;
        public CheckBox checkBox;
    }
}
