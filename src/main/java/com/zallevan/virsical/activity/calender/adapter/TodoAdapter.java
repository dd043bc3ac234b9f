/*
 * Lists to-do calendar entries, one row each, showing the subject and the creation time formatted
 * by TimeUtil.getTime. The caller supplies the whole list through setTodoCals. getView inflates
 * activity_todo_list_row only for new rows and keeps the two text views in a ViewHolder tag for
 * recycled rows.
 */
package com.zallevan.virsical.activity.calender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.protocol.result.CalenderQuery;
import com.zallevan.virsical.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 待办
 *
 */
public class TodoAdapter extends BaseAdapter {
	private int type;
	private Context mContext;
	private LayoutInflater inflater;
	List<CalenderQuery> todoCals = new ArrayList<CalenderQuery>();
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TodoAdapter(Context context) {
		this.mContext = context;
		// Fetches the inflater once here so getView does not look it up for every row.
		this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setTodoCals(List<CalenderQuery> todoCals) {
		this.todoCals = todoCals;
	}

	@Override
	public int getCount() {
		// A null list and an empty list both count as zero rows, so setting null hides the list
		// instead of failing in size().
		return (todoCals == null || todoCals.isEmpty()) ? 0 : todoCals.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.activity_todo_list_row, null);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView
					.findViewById(R.id.todo_list_item_tv);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.todo_list_item_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CalenderQuery cal = todoCals.get(position);
		holder.nameView.setText(cal.getSubject());
		holder.timeView.setText(TimeUtil.getTime(cal.getCreateTime()));
		return convertView;
	}

	private class ViewHolder {
		TextView nameView;
		TextView timeView;
	}

}
