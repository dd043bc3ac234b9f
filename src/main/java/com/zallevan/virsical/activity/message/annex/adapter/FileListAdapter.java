/*
 * Shows a flat list of ShareFileInfo entries. Tapping a row downloads that file into the annex
 * folder under its own name and opens it when finished. Each bind shows name, size, date and an
 * icon, and shows the progress bar while DownlaodFileManage reports the URL as downloading. The
 * bar's tag holds the URL the row currently shows; the download callbacks compare against it
 * because a recycled row may show another file by the time they fire. The list comes from setData
 * and is held by reference.
 */
package com.zallevan.virsical.activity.message.annex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.annex.dto.ShareFileInfo;
import com.zallevan.virsical.activity.message.file.FileIconHelper;
import com.zallevan.virsical.activity.message.file.IntentBuilder;
import com.zallevan.virsical.message.MessageAnnexManage;
import com.zallevan.virsical.server.DownlaodFileManage;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.util.List;

public class FileListAdapter extends BaseAdapter {

	private Context context;
	private List<ShareFileInfo> mFileList;
	private LayoutInflater mInflater;

	public FileListAdapter(Context context) {
		super();
		this.context = context;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty. getItem and getItemId carry no per-row data, so callers
		// need their own copy of the list to find a clicked entry.
		return mFileList != null ? mFileList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_message_file_fragment_row1, null);

			holder = new ViewHolder();
			holder.fileNametv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_name);
			holder.sizetv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_size);
			holder.roomIv = (ImageView) convertView.findViewById(R.id.file_fragment_child_row_iv);
			holder.timetv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_time);
			holder.statustv = (TextView) convertView.findViewById(R.id.file_fragment_child_row_status);
			holder.pb = (ProgressBar) convertView.findViewById(R.id.file_fragment_child_row_progress);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ShareFileInfo fileInfo = mFileList.get(position);

		if (fileInfo != null) {
			holder.fileNametv.setText(fileInfo.getName());
			holder.sizetv.setText(Util.convertStorage(fileInfo.getSize()));
			holder.timetv.setText(TimeUtil.getSimpleFullDateStr(fileInfo.getTimeStamp()));
			FileIconHelper.setIcon(holder.roomIv, fileInfo.getName(), fileInfo.getUrl(), fileInfo.getPicPre());

			holder.pb.setTag(fileInfo.getUrl());
			// Visibility is set both ways on every bind because a recycled row may carry a visible
			// bar from a different file.
			if (DownlaodFileManage.hadDownloading(fileInfo.getUrl())) {
				holder.pb.setVisibility(View.VISIBLE);
			}
			else {
				holder.pb.setVisibility(View.GONE);
			}

			final ViewHolder viewHolder = holder;
			// The listener is replaced on every bind so it captures the current fileInfo and
			// holder, not those from the row's earlier use.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Shown at once, before any callback; only the finish or failure callback
					// hides it.
					viewHolder.pb.setVisibility(View.VISIBLE);
					DownlaodFileManage.downloadFileReName(fileInfo.getUrl(), MessageAnnexManage.getAnnexFilePath(), fileInfo.getName());
					// On completion the file is opened; on completion or failure the bar is hidden if
					// the row still shows this file. Progress callbacks do nothing.
					DownlaodFileManage.requestUpdateProgress(fileInfo.getUrl(), new DownlaodFileManage.OnDownlaodUpdate() {
						@Override
						public void progressUpdate(int percent, int fileSize, String url) {

						}

						@Override
						public void downloadFinish(File file, String url) {
							// Opens the file whether or not the row still shows it; only the
							// progress bar update depends on the tag check.
							IntentBuilder.viewFile(context, file);
							if (fileInfo.getUrl().equals(viewHolder.pb.getTag())) {
								viewHolder.pb.setVisibility(View.GONE);
							}
						}

						@Override
						public void downloadFailed(String url) {
							if (fileInfo.getUrl().equals(viewHolder.pb.getTag())) {
								viewHolder.pb.setVisibility(View.GONE);
							}
							ToastUtils.sendErrorVToast(R.string.download_file_error);
						}
					});
				}
			});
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
		public ProgressBar pb;
	}

	public void setData(List<ShareFileInfo> fileList) {
		// Does not notify the list; the caller must call notifyDataSetChanged after setting data.
		mFileList = fileList;
	}

}
