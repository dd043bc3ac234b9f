/*
 * Shows a department tree as a flat, indented list with expand and collapse. setNodes flattens the
 * tree depth-first into mAllNodes, and setExpandLevel then picks the visible nodes into alls;
 * toggling a row flips that node's expanded flag, and filterNode rebuilds alls from mAllNodes. The
 * first entry of alls is never shown, because getCount, getItem, getItemId and getView all shift
 * positions by one. Tapping a row selects the department through the activity, while tapping its
 * icon or name expands or collapses it.
 */
package com.zallevan.virsical.contacts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.bean.Node;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class TreeListViewAdapter extends ContactsBaseAdapter {
    protected Context mContext;
    /**
     * 存储所有的Node
     */
    protected List<Node> mAllNodes = new ArrayList<Node>();

    /**
     * 需要显示的Node
     */
    protected List<Node> alls = new ArrayList<Node>();

    protected LayoutInflater mInflater;

    private static final int EXPAND_LEVEL = 1;

    private Node mRootNode;

    public TreeListViewAdapter(Context context, Node rootNode) {
        // The context must be a BaseContactsActivity, or this cast throws ClassCastException.
        super((BaseContactsActivity) context);
        mContext = context;
        // Runs before mInflater is set; this works because setNodes only fills the lists and calls
        // notifyDataSetChanged.
        setNodes(rootNode);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 隐藏或者展开
     *
     * @param position
     */
    public void ExpandOrCollapse(int position) {
        // position indexes alls directly, not the adapter position, which is why getView passes
        // position + 1.
        Node n = alls.get(position);
        if (n != null) {
            boolean toExpand = !n.isExpanded();
            /**
             * 切换展开状态
             */
            if (expand(n, toExpand)) {
                /**
                 * 过滤要显示的Node
                 */
                filterNode();
                /**
                 * 刷新数据
                 */
                notifyDataSetChanged();
            }
        }
    }

    public void setNodes(Node rootNode) {
        mRootNode = rootNode;
        // A null root leaves the earlier lists as they were, but the expand level is still applied
        // again.
        if (mRootNode != null) {
            mAllNodes.clear();
            alls.clear();
            /**
             * 递归添加所有Node
             */
            addNode(mRootNode);
        }
        // 设置默认展开一级
        setExpandLevel(EXPAND_LEVEL);
    }

    /**
     * 往mAllNodes添加Nodes
     *
     * @param node
     */
    private void addNode(Node node) {
        // Pre-order traversal puts each parent before its children, so the later passes over
        // mAllNodes keep the tree order.
        alls.add(node);
        mAllNodes.add(node);
        if (node.isLeaf()) {
            return;
        }

        for (int i = 0; i < node.getChildren().size(); i++) {
            addNode(node.getChildren().get(i));
        }
    }

    /**
     * 设置Node展开的级别
     *
     * @param level
     */
    public void setExpandLevel(int level) {
        alls.clear();
        for (int i = 0; i < mAllNodes.size(); i++) {
            Node m = mAllNodes.get(i);
            // With level 1, nodes whose level is below 1 are shown expanded, level-1 nodes are
            // shown collapsed, and deeper nodes are hidden until their parent is toggled.
            if (m.getLevel() <= level) {
                alls.add(m);
                if (m.getLevel() < level) {
                    expand(m, true);
                } else {
                    /**
                     * 等于expandLevel的Node，全部收缩，方便后面的重置
                     */
                    expand(m, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    protected boolean expand(Node node, boolean expand) {
        node.setExpanded(expand);
        return true;
    }

    /**
     * 将一些Node进行过滤
     */
    private void filterNode() {
        alls.clear();
        for (int i = 0; i < mAllNodes.size(); i++) {
            Node m = mAllNodes.get(i);
            // 如果为跟节点，或者上层目录为展开状态
            if (!m.isParentCollapsed() || m.isRoot()) {
                alls.add(m);
            }
        }
    }

    @Override
    public int getCount() {
        // Subtracts the hidden first entry; max stops an empty alls from giving -1. For example, 4
        // visible nodes give 3 rows.
        return Math.max(alls.size() - 1, 0);
    }

    @Override
    public Object getItem(int i) {
        return alls.get(i + 1);
    }

    @Override
    public long getItemId(int i) {
        return i + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Skips the hidden first entry: row 0 shows alls[1].
        final Node node = alls.get(position + 1);
        DepartmentViewHolder holder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.contact_list_dept_row, viewGroup, false);
            holder = new DepartmentViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.contact_list_dept_indicator_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.contact_list_dept_name_tv);
            holder.tvCount = (TextView) convertView.findViewById(R.id.contact_list_dept_count_tv);
            convertView.setTag(holder);
        } else {
            holder = (DepartmentViewHolder) convertView.getTag();
        }

        if (node.isExpanded()) {
            holder.ivIcon.setImageResource(R.drawable.contact_indicater_expanded);
        } else {
            holder.ivIcon.setImageResource(R.drawable.contact_indicater_collapsed);
        }

        holder.tvName.setText(node.getName());
        // The count text is always hidden in this adapter.
        holder.tvCount.setVisibility(View.GONE);

        holder.ivIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpandOrCollapse(position + 1);
            }
        });

        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandOrCollapse(position + 1);
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere else on the row selects the department; the icon and name handle
                // their own taps and toggle instead.
                baseContactsActivity.selectOneDept(node);
            }
        });
        // 设置内边距
        setViewPaddingForLevel(convertView, node.getLevel());
        return convertView;
    }

    /**
     * 设置内边距
     *
     * @param levelNode
     * @param level
     */
    protected void setViewPaddingForLevel(final View levelNode, final int level) {
        // The left inset grows with depth. For example, a 16px margin at level 2 gives 32px on the
        // left and 16px on the right.
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        levelNode.setPadding(level * padding, 0, padding, 0);
    }

    /**
     * Only ivIcon, tvName and tvCount are filled by this adapter; checkBox and checkRb stay null.
     */
    public class DepartmentViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvCount;
        public CheckBox checkBox;
        public RadioButton checkRb;
    }
}
