/*
 * Feeds a ListView with one row per PublicAccountMsgList entry, showing its name, a time string,
 * the article text with bold tags removed and an unread-count badge. getView inflates the row
 * layout only when no row is offered for reuse and caches the child views in a ViewHolder stored
 * as the row's tag. On every call, including for recycled rows, it refills those views from the
 * entry at the given position.
 */
package com.zallevan.virsical.activity.message.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.model.PublicAccountMsgList;
import com.zallevan.virsical.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PublicAccountListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The constructor replaces this list with the caller's own list, not a copy, so getCount and
	 * getView read whatever that list holds when they run.
	 */
	private List<PublicAccountMsgList> data = new ArrayList<>();
	private ListView listView;

	public PublicAccountListAdapter(Context context, ListView listView,
			List<PublicAccountMsgList> listData) {
		super();
		this.context = context;
		this.data = listData;
		this.listView = listView;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN) @Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		
		// A null convertView means no row is available for reuse, so a new one is inflated and its
		// child views are looked up once. A recycled row skips those lookups by reading the holder
		// back from its tag.
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_public_account_list_item, null);
			holder.photoImageView = (ImageView) convertView.findViewById(R.id.public_account_list_item_photo);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.public_account_list_item_name);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.public_account_list_item_time);
			holder.titleTextView = (TextView) convertView.findViewById(R.id.public_account_list_item_title);
			holder.readTextView = (TextView) convertView.findViewById(R.id.public_account_list_item_read_count);
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.nameTextView.setText(data.get(position).getName());
		// The badge is shown only for a positive count. The else branch hides it explicitly,
		// because a recycled row may still show a badge from the entry it displayed before.
		if (data.get(position).getMesCount() > 0) {
			holder.readTextView.setVisibility(View.VISIBLE);
			holder.readTextView.setText(String.valueOf(data.get(position).getMesCount()));
		} else {
			holder.readTextView.setVisibility(View.GONE);
		}
		
		// Both tags are stripped only when an opening "<b>" is present. For example, "<b>News</b>
		// today" becomes "News today", while text containing only "</b>" is shown unchanged.
		if (data.get(position).getArticle().contains("<b>")) {
			holder.titleTextView.setText(data.get(position).getArticle().replaceAll("<b>", "").replaceAll("</b>", ""));
		} else {
			holder.titleTextView.setText(data.get(position).getArticle());
		}
		
		holder.timeTextView.setText(TimeUtil.getDateByLong(data.get(position).getDate()));
		
		return convertView;
	}
	class ViewHolder {
		ImageView photoImageView;
		TextView nameTextView;
		TextView timeTextView;
		TextView titleTextView;
		TextView readTextView;
	}
	
	
}
