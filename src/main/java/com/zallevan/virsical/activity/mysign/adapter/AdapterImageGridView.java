/*
 * Grid adapter over a copy of the given path strings, inflating gridview_item once per recycled
 * cell and keeping its ImageView in a holder. Each cell hands its string and image view to
 * setImage.
 */
package com.zallevan.virsical.activity.mysign.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.cache.ServerUrlType;

import java.util.ArrayList;

public class AdapterImageGridView extends BaseAdapter {

	class ViewHolder {
		ImageView imageView;
	}

	private Context context;
	private ArrayList<String> data = new ArrayList<String>();
	private LayoutInflater mLayoutInflater;
	private String url = ServerUrlType.ATTENDANCE.getUrl();

	/**
	 * Strings are copied one by one into data, so later changes to the array don't reach the
	 * adapter; a null array throws at paths.length.
	 */
	public AdapterImageGridView(Context context, String[] paths) {
		super();
		this.context = context;
		this.mLayoutInflater = LayoutInflater.from(context);
		int length = paths.length;
		for (int i = 0; i < length; i++) {
			data.add(paths[i]);
		}
	}

	@Override
	public int getCount() {
		if (null == data) {
			return 0;
		}
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// Only new cells inflate and look up album_image; recycled cells reuse the holder stored
		// in their tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Passing parent with false takes layout params from the grid without attaching the
			// view, which the grid does itself.
			view = mLayoutInflater.inflate(R.layout.gridview_item, parent, false);
			holder.imageView = (ImageView) view.findViewById(R.id.album_image);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		setImage(data.get(position), holder.imageView);
		return view;
	}

	private void setImage(String id, ImageView imageView) {
	}
}
