/*
 * Selection-mode version of MainTreeContactsAdapter. It keeps the base tree building, hidden first
 * entry and expand handling. It swaps in selectable person rows, and department rows whose
 * checkbox keeps the layout's own button image. Department ticks are read from and sent to the
 * hosting BaseContactsActivity.
 */
package com.zallevan.virsical.contacts.adapter.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.contacts.BaseContactsActivity;
import com.zallevan.virsical.contacts.ContactsSelectException;
import com.zallevan.virsical.contacts.adapter.main.MainTreeContactsAdapter;
import com.zallevan.virsical.contacts.bean.Node;
import com.zallevan.virsical.util.Util;

public class SelectTreeContactsAdapter extends MainTreeContactsAdapter {

	public SelectTreeContactsAdapter(Context con) {
		super(con);
	}

	/**
	 * Same dispatch as the base getView: adapter position p shows alls index p+1, and
	 * getItemViewType sends nodes with a department to getDeptView and all others to
	 * getPersonView.
	 */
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

	/**
	 * Uses the selectable person row instead of the plain one built by the base class.
	 */
	@Override
	protected View getPersonView(final Node n, int position, View convertView, final ViewGroup parent) {
		return buildSelectPersonalView(convertView, parent, n.getUser());
	}

	/**
	 * Differs from the base only in not calling setButtonDrawable, so the checkbox keeps the image
	 * set in contact_list_dept_select_row.
	 */
	@Override
	protected View getDeptView(final Node n, int position, View convertView, final ViewGroup parent) {
		DepartmentViewHolder departmentViewHolder;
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
		// Passes the adapter position, which ExpandOrCollapse maps back to the same alls entry.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ExpandOrCollapse(position);
			}
		});

		departmentViewHolder.checkBox.setChecked(((BaseContactsActivity)con).isSelectDept(n.getDept()));
		departmentViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox flips before this runs, so checked means the user wants the
				// department; if selectDept throws, only a toast appears.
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

		// Indents one horizontal margin per tree level.
		setViewPaddingForLevel(convertView, n.getLevel());

		return convertView;
	}
}
