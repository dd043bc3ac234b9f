/*
 * Turns a tree of Node objects into ListView rows for departments and people that can be expanded
 * and collapsed. setNodes walks the tree depth-first into allsCache, then setExpandLevel picks the
 * rows that start visible into alls. Tapping a department calls ExpandOrCollapse, which flips that
 * node and rebuilds alls from allsCache through filterNode. Adapter position p always reads alls
 * index p+1, so the first entry of alls is never drawn.
 */
package com.zallevan.virsical.contacts.adapter.main;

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
import com.zallevan.virsical.contacts.adapter.ContactsBaseAdapter;
import com.zallevan.virsical.contacts.bean.Node;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

public class MainTreeContactsAdapter extends ContactsBaseAdapter {
	protected Context con;
	//expand是默认进入要展开的层级
	private static final int EXPAND_LEVEL = 1;

	/**
	 * ListView needs view type ids from 0 to getViewTypeCount() minus one, hence 0 and 1.
	 */
	protected static final int TYPE_PERSONAL = 0;
	protected static final int TYPE_DEPT = TYPE_PERSONAL +1;

	protected LayoutInflater lif;

	private Node mRootNode;

	//两个容器，一个存储全部，一个存储要显示的数据
	private List<Node> allsCache = new ArrayList<>();

	/**
	 * Rows now visible, kept in the depth-first order of allsCache.
	 */
	protected List<Node> alls = new ArrayList<>();

	private MainTreeContactsAdapter oThis = this;

	public MainTreeContactsAdapter(Context con) {
		super((BaseContactsActivity)con);
		this.con = con;
		lif = (LayoutInflater) this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * With a null root the lists are not rebuilt; setExpandLevel still runs on whatever allsCache
	 * already holds.
	 */
	public void setNodes(Node rootNode){
		mRootNode = rootNode;

		if(rootNode != null){
			alls.clear();
			allsCache.clear();

			//构建树
			addNode(rootNode);
		}

		//默认按层扩展
		setExpandLevel(EXPAND_LEVEL);
	}

	public Node getRootNode(){
		return mRootNode;
	}

	/**
	 * Pre-order walk: each node is added before its children, so a parent comes before its
	 * descendants and the root lands at index 0.
	 */
	private void addNode(Node node){
		alls.add(node);
		allsCache.add(node);
		
		if(node.isLeaf()){
			return;
		}
		
		for(int i=0; i<node.getChildren().size(); i++){
			Node cnode = node.getChildren().get(i);
			addNode(cnode);
		}
	}
	
	/**
	 * Keeps the allsCache order so children stay under their parent; the root is kept even when
	 * isParentCollapsed is true.
	 */
	private void filterNode(){
		alls.clear();
		for(int i=0; i<allsCache.size(); i++){
			Node cnode = allsCache.get(i);
			if(!cnode.isParentCollapsed() || cnode.isRoot()){
				alls.add(cnode);
			}
		}
	}

	/**
	 * With level 1, a level-0 node is shown and expanded, a level-1 node is shown but collapsed,
	 * and a level-2 node is hidden.
	 */
	public void setExpandLevel(int level) {
		alls.clear();
		for (int i = 0; i < allsCache.size(); i++) {
			Node n = allsCache.get(i);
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
	 * Returning false makes ExpandOrCollapse leave the list as it is; setExpandLevel ignores the
	 * result.
	 */
	protected boolean expand(Node n, boolean expand) {
		n.setExpanded(expand);
		return true;
	}

	/**
	 * Takes an adapter position, so position 0 toggles alls[1], the node getView drew there.
	 */
	public void ExpandOrCollapse(int position){
		Node n = alls.get(position+1);

		if(n != null) {
			boolean expand = !n.isExpanded();

			if(!expand(n, expand)){
				return;
			}

			filterNode();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getItemViewType(int position) {
		Node cnode = alls.get(position+1);

		if(cnode.getDept() != null){
			return TYPE_DEPT;
		}
		else {
			return TYPE_PERSONAL;
		}
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getCount() {
		return Math.max(alls.size() - 1, 0);
	}

	@Override
	public Object getItem(int position) {
		return alls.get(position + 1);
	}

	@Override
	public long getItemId(int position) {
		return position + 1;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		final Node n = alls.get(position+1);
		if(n == null){
			return convertView;
		}

		if(getItemViewType(position) == TYPE_PERSONAL){
			convertView = getPersonView(n, position, convertView, parent);
		}
		else if(getItemViewType(position) == TYPE_DEPT){
			convertView = getDeptView(n, position, convertView, parent);
		}
		else {
			convertView = new TextView(con);
		}

		return convertView;
	}

	protected View getPersonView(final Node n, int position, View convertView, final ViewGroup parent) {
		return buildMainPersonalView(convertView, parent, n.getUser());
	}

	protected View getDeptView(Node n, int position, View convertView, ViewGroup parent) {
		DepartmentViewHolder departmentViewHolder;
		// The holder kept as a recycled row's tag saves the findViewById calls.
		if(convertView == null) {
			convertView = lif.inflate(R.layout.contact_list_dept_select_row, parent, false);
			departmentViewHolder = new DepartmentViewHolder();
			departmentViewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.contact_list_dept_indicator_iv);
			departmentViewHolder.tvName = (TextView) convertView.findViewById(R.id.contact_list_dept_name_tv);
			departmentViewHolder.tvCount = (TextView) convertView.findViewById(R.id.contact_list_dept_count_tv);
			departmentViewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_list_dept_cb);
			convertView.setTag(departmentViewHolder);
		}
		else {
			departmentViewHolder = (DepartmentViewHolder) convertView.getTag();
		}

		// 图标显示
		if(n.isExpanded()){
			departmentViewHolder.ivIcon.setImageResource(R.drawable.contact_indicater_expanded);
		}
		else{
			departmentViewHolder.ivIcon.setImageResource(R.drawable.contact_indicater_collapsed);
		}

		departmentViewHolder.tvName.setText(n.getName());
		departmentViewHolder.tvCount.setVisibility(View.GONE);
		// Set on every bind so a recycled row toggles the node it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExpandOrCollapse(position);
			}
		});

		departmentViewHolder.checkBox.setButtonDrawable(getCheckBoxDrawable());
		departmentViewHolder.checkBox.setChecked(((BaseContactsActivity)con).isSelectDept(n.getDept()));
		// CompoundButton flips its state before calling this listener, so isChecked is the state
		// the user asked for; a refused selection only shows a toast.
		departmentViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((CheckBox)v).isChecked()) {
					try {
						baseContactsActivity.selectDept(n);
					} catch (ContactsSelectException e) {
						Util.sendToast(e.getMessage());
					}
				} else {
					baseContactsActivity.deSelectDept(n);
				}
			}
		});

		setViewPaddingForLevel(convertView, n.getLevel());

		return convertView;
	}

	/**
	 * With a 16-pixel margin, a level-3 row gets 48 pixels of left padding and 16 on the right.
	 */
	protected void setViewPaddingForLevel(View convertView, int level){
		int paddingDp = con.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
		int paddingLeft = paddingDp * level;
		convertView.setPadding(paddingLeft, 0, paddingDp, 0);
	}

	public class DepartmentViewHolder{
		public ImageView ivIcon;
		public TextView tvName;
		public TextView tvCount;
		public CheckBox checkBox;
		public RadioButton checkRb;
	}
}
