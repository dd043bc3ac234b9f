/*
 * Lists attachment names, each with an action label. The label reads view when a file with the
 * attachment's last path segment already exists in the download directory, and download otherwise.
 * Tapping the label opens the local file, with an image ACTION_VIEW intent for picture extensions
 * or FileUtil.openFile for other files; if there is no local file, it asks for confirmation first.
 * download registers a listener with FileDownLoad for the attachment URL before starting
 * downloadFile on that URL. When the download finishes, the list refreshes so the label changes,
 * and the new file opens in the same way. The lookup, the open path and the download name all go
 * through localName, so they refer to the same file.
 */
package com.zallevan.virsical.approve.adpter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.approve.bean.FileAttachment;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//专门负责加载文件的适配器
public class ApproveCustomNewFileAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Empty until setmList is called. A null list passed to setmList would make getCount and
	 * getItem throw.
	 */
	private List<FileAttachment> mList = new ArrayList<>();

	public ApproveCustomNewFileAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}

	/**
	 * Keeps the caller's list by reference and does not call notifyDataSetChanged.
	 */
	public void setmList(List<FileAttachment> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent means the layout parameters of the row's root are not
			// resolved against the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.apprve_custom_download_list_row, null);
			holder = new ViewHolder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_name.setText(mList.get(position).getDocName());
		// The disk check runs again on every bind, so notifyDataSetChanged after a download is
		// enough to turn download into view.
		if (isFileExist(mList.get(position).getDocName())) {
			holder.tv_type.setText(R.string.approve_view);
		} else {
			holder.tv_type.setText(R.string.approve_download);
		}

		// A new listener is set on each bind so that it captures the row's current position and
		// does not keep one from a recycled row.
		holder.tv_type.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isFileExist(mList.get(position).getDocName())) {
					if (isPic(mList.get(position).getDocName())) {
						// For docName "files/report.jpg" this opens "report.jpg" inside the
						// download directory, the same path that isFileExist checked.
						String fileName = FileDownLoad.getDownloadDirPatch() + "/"
								+ localName(mList.get(position).getDocName());
						File file = new File(fileName);
						Intent intent = new android.content.Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "image/*");
						mContext.startActivity(intent);
					} else {
						FileUtil.openFile(
								new File(FileDownLoad.getDownloadDirPatch() + "/"
										+ localName(mList.get(position).getDocName())));
					}
				} else {
					downloadDialog(mList.get(position));
				}
			}
		});

		return convertView;
	}

	/*
	 * 判断文件是否存在
	 */
	private boolean isFileExist(String fileName) {
		String downLoadDirPatch = FileDownLoad.getDownloadDirPatch() + "/" + localName(fileName);
		File file = new File(downLoadDirPatch);
		if (file.exists()) {
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 取附件名的最后一段作为本地文件名
	 */
	private String localName(String docName) {
		// File.getName returns the text after the last separator: "a/b/c.pdf" gives "c.pdf", and a
		// name with no separator is returned unchanged.
		return new File(docName).getName();
	}

	class ViewHolder {
		private TextView tv_name, tv_type;
	}

	private void downloadDialog(final FileAttachment file) {
		// The download is attached to the negative button, labelled button_ok. The positive
		// button, labelled cancel, has no listener and only closes the dialog.
		new AlertDialog.Builder(mContext).setTitle(R.string.approve_is_download)
				.setMessage(file.getDocName())
				.setNegativeButton(R.string.button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(file);
					}
				}).setPositiveButton(R.string.cancel, null).create().show();
	}

	private void download(FileAttachment file) {
		// The type is worked out before the download starts and kept final, so the finish callback
		// knows how to open the file without checking the name again.
		final String type = isPic(file.getDocName()) ? "pic" : "file";
		// The listener is registered under file.getUrl() before downloadFile is called with that
		// same URL.
		FileDownLoad.requestUpdateProgress(file.getUrl(), new FileDownLoad.OnDownloadUpdateListener() {

			@Override
			public void downloadAdded(String msg) {
				Log.d("", msg);
			}

			@Override
			public void downloadStart(String msg) {
				Log.d("", msg);
			}

			@Override
			public void progressUpdate(String msg, int progress) {
				Log.d("", progress + "," + msg);
			}

			@Override
			public void downloadFinish(String msg, File file) {
				// Rebinding the rows makes isFileExist run again, so this row's label changes to
				// view.
				ApproveCustomNewFileAdapter.this.notifyDataSetChanged();
				if (type.equals("pic")) {
					Intent intent = new android.content.Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file), "image/*");
					mContext.startActivity(intent);
				} else if (type.equals("file")) {
					FileUtil.openFile(file);
				}
			}

			@Override
			public void downloadFinishError(String msg, String path) {
				// Only the path argument is shown in the error toast; msg is not used.
				ToastUtils.sendErrorVToast(path);
			}

			@Override
			public void downloadCancel(String msg) {
				Log.d("", msg);
			}
		});
		// The file is saved under localName of the document name, the same name that isFileExist
		// and the click handler look up.
		FileDownLoad.downloadFile(file.getUrl(), localName(file.getDocName()), false, true, false);
	}

	/****
	 * 判断是否是图片类型
	 */
	private boolean isPic(String file_name) {
		// Matching is case-sensitive, so "PHOTO.JPG" is not treated as a picture and opens through
		// FileUtil.openFile.
		if (file_name.endsWith(".jpg") || file_name.endsWith(".jpeg") || file_name.endsWith(".png")
				|| file_name.endsWith(".gif") || file_name.endsWith("bmp") || file_name.endsWith(".tiff")
				|| file_name.endsWith(".ai") || file_name.endsWith(".cdr") || file_name.endsWith(".eps")) {
			return true;
		} else {
			return false;
		}
	}

	/****
	 * 判断是否是文本类型
	 */
	private boolean isWord(String file_name) {
		// Uses the same case-sensitive suffix test as isPic, here for text and office document
		// extensions.
		if (file_name.endsWith(".txt") || file_name.endsWith(".doc") || file_name.endsWith(".docx")
				|| file_name.endsWith(".pdf") || file_name.endsWith(".xlsx") || file_name.endsWith(".ppt")) {
			return true;
		} else {
			return false;
		}
	}
}
