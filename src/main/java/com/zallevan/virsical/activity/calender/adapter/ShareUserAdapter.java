/*
 * Binds a list of Share entries to grid cells, each showing a name and an avatar photo. The caller
 * swaps in the whole list through setContactses and reads it back through getContactses. getView
 * inflates attend_grid_item only when no recycled view is offered, and keeps the cell's two views
 * in a ViewHolder stored as the view's tag.
 */
package com.zallevan.virsical.activity.calender.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.model.send.Share;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 共享人适配器
 *
 */
public class ShareUserAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Starts empty, so getCount returns 0 before any list is set; setContactses then replaces this
	 * reference with the caller's own list.
	 */
	private List<Share> contactses = new ArrayList<Share>();

	public ShareUserAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return contactses.size();
	}

	@Override
	public Object getItem(int position) {
		return contactses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A recycled cell already carries its ViewHolder in its tag, so findViewById runs only
		// once for each inflated cell.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.attend_grid_item, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.contact_select_grid_item_name_tv);
			viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.contact_select_grid_item_photo_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		Share attendee = contactses.get(position);
		if (attendee != null) {
			// Shows the user id in place of a blank user name.
			if (StringUtil.isBlank(attendee.getUserName())) {
				viewHolder.tv_name.setText(attendee.getUserId());
			} else {
				viewHolder.tv_name.setText(attendee.getUserName());
			}
			
			
			PicassoUtil.displayPhoto(viewHolder.iv_photo, attendee.getAvatar());
		}
		return convertView;
	}

	class ViewHolder {
		public TextView tv_name;
		public ImageView iv_photo;
	}

	public List<Share> getContactses() {
		return this.contactses;
	}

	public void setContactses(List<Share> contactses) {
		this.contactses = contactses;
	}
}
