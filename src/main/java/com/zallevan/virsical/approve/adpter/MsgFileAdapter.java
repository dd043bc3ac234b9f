/*
 * Lists File models in a ListView, one row per file, showing the name from getName(). Rows are
 * reused through a ViewHolder kept in the view tag, and only the name text is set on each bind.
 */
package com.zallevan.virsical.approve.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.file.model.File;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 审批附件界面的适配器
 */
public class MsgFileAdapter extends BaseAdapter {

	Activity context;
	/**
	 * Replaced by setObjects without a notify; the caller must call notifyDataSetChanged
	 * afterwards.
	 */
	List<File> objects = new ArrayList<File>();
	Set<String> ids = new HashSet<String>();

	class ViewHolder {
		ImageView iv_image;
		TextView tv_text;
		ImageView badgeView;
	}

	public MsgFileAdapter(Activity context) {
		this.context = context;
	}

	/**
	 * 获取附件列表
	 */
	public List<File> getObjects() {
		return objects;
	}

	/**
	 * 设置附件列表
	 */
	public void setObjects(List<File> objects) {
		this.objects = objects;
	}

	@Override
	public int getCount() {
		return objects.size();
	}

	@Override
	public Object getItem(int position) {
		return objects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();

			// Same row layout as the attachment list; inflated with a null parent.
			view = LayoutInflater.from(context).inflate(R.layout.activity_msg_file_row, null);
			holder.tv_text = (TextView) view.findViewById(R.id.msg_file_name);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Only the file name is bound; the other holder fields are never assigned.
		holder.tv_text.setText(objects.get(position).getName());

		return view;
	}

}
