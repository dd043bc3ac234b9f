/*
 * Lists Video entries as file rows with title and formatted size. A video list shows a thumbnail
 * taken from each file's path, and any other list shows a fixed music icon. The list is supplied
 * once at construction and held by reference.
 */
package com.zallevan.virsical.activity.message.annex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.model.Video;
import com.zallevan.virsical.util.ImageTool;
import com.zallevan.virsical.util.Util;

import java.util.ArrayList;
import java.util.List;

public class FileMediaAdapter extends BaseAdapter {
	private List<Video> listVideos = new ArrayList<Video>();
	private boolean isVideo = false;

	private LayoutInflater mInflater;
	private Context context;

	public FileMediaAdapter(Context context, List<Video> videos, boolean _isVideo) {
		super();
		this.context = context;
		// Not copied: later changes to the caller's list appear once the adapter is notified.
		listVideos = videos;
		isVideo = _isVideo;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Null and empty both give zero rows, so getView's own guard matters only if the list
		// changes between count and bind.
		return listVideos != null && !listVideos.isEmpty() ? listVideos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_message_file_fragment_row1, null);

			holder = new ViewHolder();
			holder.fileNametv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_name);
			holder.sizetv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_size);
			holder.roomIv = (ImageView) convertView.findViewById(R.id.file_fragment_child_row_iv);
			holder.timetv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_time);
			holder.statustv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (listVideos != null && !listVideos.isEmpty()) {
			Video _video = listVideos.get(position);
			holder.fileNametv.setText(_video.getTitle());
			holder.sizetv.setText(Util.convertStorage(_video.getSize()));
			if (isVideo) {
				// The thumbnail is decoded on the UI thread at each bind, recycled rows included,
				// so scrolling back repeats the work.
				holder.roomIv.setImageBitmap(ImageTool.getVideoThumbnail(_video.getPath(), 120, 120, 1));
			}
			else {
				// Non-video lists always use the music icon, whatever the file type.
				holder.roomIv.setImageResource(R.drawable.file_ico_music);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView roomIv;
		public TextView nametv;
		public TextView timetv;
		public TextView sizetv;
		public TextView fileNametv;
		public TextView statustv;
	}

}
