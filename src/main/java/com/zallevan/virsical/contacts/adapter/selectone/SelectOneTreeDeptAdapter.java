/*
 * Shows a department tree in which departments can be ticked for selection. setNodes walks the
 * tree in preorder into allsCache, the full node list, and alls, the visible list; setExpandLevel
 * and ExpandOrCollapse then rebuild alls from allsCache according to each node's expanded state.
 * The root sits at index 0 of alls and is never shown, so adapter position p maps to alls index p
 * + 1. Only department nodes get a row view, with an expand indicator and a checkbox whose state
 * is read from and written to the hosting BaseContactsActivity.
 */
package com.zallevan.virsical.contacts.adapter.selectone;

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
import com.zallevan.virsical.contacts.ContactsSelectException;
import com.zallevan.virsical.contacts.adapter.main.MainTreeContactsAdapter;
import com.zallevan.virsical.contacts.bean.Node;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SelectOneTreeDeptAdapter extends MainTreeContactsAdapter {

    protected static final int TYPE_PERSONAL = 0;// 个人

    protected static final int TYPE_DEPT = 1;// 部门

    /**
     * Depth to which setNodes opens the tree: with 1, level-0 nodes are expanded and level-1 nodes
     * are listed but collapsed.
     */
    private static final int EXPAND_LEVEL = 1;

    /**
     * Visible nodes in display order, root first; rebuilt by filterNode and setExpandLevel.
     */
    protected List<Node> alls;

    /**
     * Every node collected by addNode in preorder; it is the source each time alls is rebuilt.
     */
    private List<Node> allsCache = new ArrayList<>();

    protected LayoutInflater lif;

    private Node mRootNode;

    protected Context con;

    public SelectOneTreeDeptAdapter(Context context) {
        // The cast requires the context to be a BaseContactsActivity; this class keeps its own
        // context and inflater fields for its row views.
        super((BaseContactsActivity) context);
        this.alls = new ArrayList<>();
        this.con = context;
        this.lif = (LayoutInflater) this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void setNodes(Node rootNode) {
        mRootNode = rootNode;
        // A null root is still stored, so getRootNode returns null, but the earlier node lists are
        // kept and only re-filtered by level.
        if (rootNode != null) {
            alls.clear();
            allsCache.clear();
            addNode(rootNode);
        }
        setExpandLevel(EXPAND_LEVEL);
    }

    @Override
    public Node getRootNode() {
        return mRootNode;
    }

    // 先序遍历以这个节点为根的树,获得所有节点,存放在alls和allsCache
    private void addNode(Node root) {
        alls.add(root);
        allsCache.add(root);
        // Children are recursed into only when this node has a department, so a non-leaf node
        // without one is listed but its subtree is not.
        if (root.isLeaf()) {
            return;
        }
        for (int i = 0; i < root.getChildren().size(); i++) {
            // 部门下包括没有员工的空部门也放入
            if (root.getDept() != null) {
                addNode(root.getChildren().get(i));
            }
        }
    }

    private void filterNode() {
        // 过滤到所有已经被收缩的 和部门
        alls.clear();
        for (int i = 0; i < allsCache.size(); i++) {
            Node node = allsCache.get(i);
            // A node stays visible when isParentCollapsed reports false or the node is the root;
            // the preorder of allsCache keeps the visible rows in tree order.
            if (!node.isParentCollapsed() || node.isRoot()) {
                alls.add(node);
            }
        }

    }

    @Override
    public void setExpandLevel(int expandedLevel) {
        // 设置展开的层级
        alls.clear();
        for (int i = 0; i < allsCache.size(); i++) {
            Node node = allsCache.get(i);
            // 这一层可能有一些节点
            if (node.getLevel() <= expandedLevel) {
                alls.add(node);
                if (node.getLevel() < expandedLevel) {
                    expand(node, true);
                } else {
                    expand(node, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 改变节点的展开状态
     *
     * @param root
     * @param isExpand
     * @return 这颗树是否可以向下展开
     */
    @Override
    protected boolean expand(Node root, boolean isExpand) {
        root.setExpanded(isExpand);
        return true;
    }

    @Override
    public void ExpandOrCollapse(int position) {
        position++; // 因为我们的数据都不包括根节点
        Node n = alls.get(position);
        if (n != null) {// 排除传入参数错误异常
            // The node's flag is flipped and alls is refiltered from allsCache; with this class's
            // expand, which always returns true, the early return is not taken.
            if (!expand(n, !n.isExpanded())) {
                return;
            }
            filterNode();
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        position++; // 因为我们的数据都不包括根节点
        Node n = alls.get(position);
        return n.getDept() == null ? TYPE_PERSONAL : TYPE_DEPT;
    }

    @Override
    public int getCount() {
        // With the root in alls, four nodes give three rows, and row 0 is alls[1].
        return alls.size() - 1; // 因为我们的数据都不包括根节点
    }

    @Override
    public Object getItem(int position) {
        position++; // 因为我们的数据都不包括根节点
        return alls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position + 1; // 因为我们的数据都不包括根节点
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int pos = position + 1; // 因为我们的数据都不包括根节点
        Node n = alls.get(pos);
        if (n == null) {
            return convertView;
        }
        // getItemViewType receives the unshifted position because it adds the offset itself.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_DEPT:
                return getDeptView(n, position, convertView, parent);
            // Person nodes get no row view of their own here; convertView is passed back
            // unchanged.
            case TYPE_PERSONAL: {
                return convertView;
            }
            default:
                return convertView;
        }
    }

    @Override
    protected View getPersonView(Node node, int position, View convertView, ViewGroup parent) {
        return buildMainPersonalView(convertView, parent, node.getUser());
    }

    @Override
    protected View getDeptView(final Node node, final int position, View convertView, ViewGroup parent) {
        DepartmentViewHolder holder;
        if (convertView == null) {
            convertView = lif.inflate(R.layout.contact_list_dept_select_row, parent, false);
            holder = new DepartmentViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.contact_list_dept_indicator_iv);
            holder.tvName = (TextView) convertView.findViewById(R.id.contact_list_dept_name_tv);
            holder.tvCount = (TextView) convertView.findViewById(R.id.contact_list_dept_count_tv);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_list_dept_cb);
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
        holder.tvCount.setVisibility(View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpandOrCollapse(position);
            }
        });

        // The checked state is read from the activity on each bind, so a recycled row shows the
        // department it now holds.
        holder.checkBox.setButtonDrawable(getCheckBoxDrawable());
        holder.checkBox.setChecked((
                (BaseContactsActivity) con).isSelectDept(node.getDept()));
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox cb = (CheckBox) v;
                boolean isC = cb.isChecked();
                // The checkbox has already flipped by the time the click arrives, so isChecked is
                // the requested state: checked selects the department, unchecked deselects it, and
                // a ContactsSelectException raised on selection is shown as a toast with its
                // message.
                if (isC) {
                    try {
                        baseContactsActivity.selectDept(node);
                    } catch (ContactsSelectException e) {
                        Util.sendToast(e.getMessage());
                    }
                } else {
                    baseContactsActivity.deSelectDept(node);
                }
            }
        });

        setViewPaddingForLevel(convertView, node.getLevel());
        return convertView;
    }

    public class DepartmentViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public TextView tvCount;
        public CheckBox checkBox;
        public RadioButton checkRb;
    }

    @Override
    protected void setViewPaddingForLevel(View view, int level) {
        int viewMarginHorizontal = con.getResources()
                .getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        // Left padding grows with depth while right padding stays one margin: with a 16px margin,
        // a level-2 row gets 32px on the left and 16px on the right.
        view.setPadding(level * viewMarginHorizontal, 0, viewMarginHorizontal, 0);
    }
}
