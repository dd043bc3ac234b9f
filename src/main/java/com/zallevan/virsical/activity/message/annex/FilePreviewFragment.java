/*
 * Shows one file attachment's icon, name and size, and switches between a download panel, a
 * progress panel and an open action. A host sets the data first through setMessageVo or
 * setCollectionVo. When the views are bound, init looks up any existing download record, which can
 * override the name, size and local path, and then picks a panel. download starts the transfer and
 * posts a download record to the server. Panel changes after that come from the listener that
 * showToDownload registers with FileDownLoad. When a download finishes, the host activity gets a
 * result carrying the message.
 */
package com.zallevan.virsical.activity.message.annex;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zallevan.virsical.DownloadFile;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.collection.bean.CollectionVO;
import com.zallevan.virsical.activity.message.file.FileIconHelper;
import com.zallevan.virsical.activity.message.file.IntentBuilder;
import com.zallevan.virsical.base.BaseFragment;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.MessageVO;
import com.zallevan.virsical.mydownload.FileDownLoad;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_file_preview)
public class FilePreviewFragment extends BaseFragment {
	private static final long serialVersionUID = -1345248846199687783L;
	@ViewById(R.id.file_preview_photo)
	protected ImageView filePreviewPhoto;
	@ViewById(R.id.file_preview_name)
	protected TextView filePreviewName;
	@ViewById(R.id.file_preview_size)
	protected TextView filePreviewSize;
	@ViewById(R.id.to_download_ly)
	protected LinearLayout toDownloadLy;
	@ViewById(R.id.downloading_ly)
	protected LinearLayout downloadingLy;
	@ViewById(R.id.progress_tv)
	protected TextView progressTv;
	@ViewById(R.id.progress_bar)
	protected ProgressBar progressBar;
	@ViewById(R.id.open_tv)
	protected TextView openTv;

	/**
	 * Remote address of the file, or the local path when a message has no annex URL; it is also
	 * the key for download lookups and listener registration.
	 */
	private String fileUrl;
	private String fileName;
	/**
	 * Total size as passed to Util.convertStorage; zero makes download pass false as the fourth
	 * downloadFile argument and makes the progress text show zero downloaded.
	 */
	private long fileSize;
	private MessageVO messageVO;
	/**
	 * Local path of the downloaded file; a non-blank value makes initViews show the open action
	 * instead of the download panel.
	 */
	private String filePath = null;

	/**
	 * Starts the transfer and logs it on the server; the visible panels change only when
	 * FileDownLoad calls back onUploadUpdateListener.
	 */
	@Click(R.id.download_tv)
	protected void download() {
		boolean convertable = (fileSize > 0);
		FileDownLoad.downloadFile(fileUrl, this.fileName, true, convertable, false);
		saveDownloadRecord(fileUrl, fileName);
	}

	/**
	 * Fire-and-forget POST: the helper is built with a null listener, so the server reply is not
	 * handled here.
	 */
	private void saveDownloadRecord(String fileUrl, String fileName) {
		String url = PrefName.getServerUrl() + "/vclient/downloadRecord/saveDownloadRecord";
		ObjectNetworkHelper networkHelper = new ObjectNetworkHelper(null);
		Map<String, String> params = new HashMap<>();
		params.put("deviceType", "android");
		params.put("fileUrl", fileUrl);
		params.put("fileName", fileName);
		networkHelper.sendPostRequest(url, params, this);
	}

	/**
	 * Opens the local copy when its path is set and the file still exists; otherwise, such as when
	 * the recorded file was deleted, it hands the URL to FileDownLoad.openFile.
	 */
	@Click(R.id.open_tv)
	protected void openFile() {
		if (StringUtil.isNotBlank(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				IntentBuilder.viewFile(getActivity(), file);
				return;
			}
		}
		FileDownLoad.openFile(getActivity(), fileUrl);
	}

	/**
	 * Maps each FileDownLoad event for fileUrl to one of the three panel states.
	 */
	private FileDownLoad.OnDownloadUpdateListener onUploadUpdateListener = new FileDownLoad.OnDownloadUpdateListener() {

		@Override
		public void downloadStart(String fileURL) {
			showDownloading(0);
		}

		@Override
		public void progressUpdate(String fileURL, int progress) {
			showDownloading(progress);
		}

		@Override
		public void downloadFinish(String fileURL, File f) {
			// A null file keeps any earlier filePath, but the open action is shown either way.
			if (f != null) {
				filePath = f.getPath();
			}
			showOpen();
			// getActivity is null once the fragment is detached. -1 is Activity.RESULT_OK, so the
			// caller learns that this message's file was downloaded.
			if (getActivity() != null) {
				getActivity().setResult(-1, new Intent().putExtra(MessageFilePreviewActivity.EXT_MESSAGE, messageVO));
			}
		}

		@Override
		public void downloadAdded(String fileURL) {}

		@Override
		public void downloadFinishError(String fileURL, String errorInfo) {
			// Going back to the download panel also registers the listener again, so a retry is
			// tracked.
			ToastUtils.sendErrorVToast(errorInfo);
			showToDownload();
		}

		@Override
		public void downloadCancel(String fileURL) {
			showToDownload();
		}
	};

	/**
	 * Only stores fields, which init reads when views are bound; calling it later does not refresh
	 * views that are already shown.
	 */
	public void setMessageVo(MessageVO messageVo) {
		this.messageVO = messageVo;
		if (messageVO != null) {
			fileUrl = messageVo.getAnnexUrl();
			filePath = messageVO.getMessage().getLocalPath();
			// With no annex URL, the local path doubles as the URL, and name and size come only
			// from getDownloadInfo or stay at their defaults.
			if (StringUtil.isBlank(fileUrl)) {
				fileUrl = filePath;
			} else {
				fileName = messageVO.getAnnexName();
				fileSize = messageVO.getAnnexSize();
			}
		}
	}

	/**
	 * Leaves filePath untouched, so a collection item shows the open action only if
	 * getDownloadInfo finds a local copy.
	 */
	public void setCollectionVo(CollectionVO collectionVo) {
		if (collectionVo != null) {
			fileName = collectionVo.getAnnexName();
			fileUrl = collectionVo.getAnnexUrl();
			fileSize = collectionVo.getAnnexSize();
		}
	}

	/**
	 * The download lookup must run first, because it can replace the name, size and filePath that
	 * initViews displays.
	 */
	@AfterViews
	protected void init() {
		getDownloadInfo(this.fileUrl);
		initViews();
	}

	/**
	 * The parameter receives fileUrl and shadows the field, which is therefore written through
	 * this.filePath. A null total size becomes 0.
	 */
	private void getDownloadInfo(String filePath) {
		DownloadFile df = FileDownLoad.getFileDownloadInfo(filePath);
		if (df != null) {
			fileName = df.getFileName();
			fileSize = df.getTotalSize() == null ? 0 : df.getTotalSize();
			if (df.getStatus().intValue() == 3) {
				//下载好了
				this.filePath = df.getFilePath() + File.separator + df.getFileName();
			}
		}
	}

	private void initViews() {
		this.filePreviewName.setText(this.fileName);
		// The maximum is 100 because every progress value passed in is used as a percentage.
		this.progressBar.setMax(100);
		this.filePreviewSize.setText(Util.convertStorage(this.fileSize));
		FileIconHelper.setIcon(filePreviewPhoto, this.fileUrl);

		if (StringUtil.isNotBlank(this.filePath)) {
			showOpen();
		} else {
			showToDownload();
		}
	}

	/**
	 * The null check skips listener callbacks that arrive after onDestroyView has cleared the view
	 * fields.
	 */
	private void showToDownload() {
		if (toDownloadLy == null) {
			return;
		}
		this.toDownloadLy.setVisibility(View.VISIBLE);
		this.downloadingLy.setVisibility(View.GONE);
		this.openTv.setVisibility(View.GONE);
		FileDownLoad.requestUpdateProgress(this.fileUrl, onUploadUpdateListener);
	}

	private void showOpen() {
		if (toDownloadLy == null) {
			return;
		}
		this.toDownloadLy.setVisibility(View.GONE);
		this.downloadingLy.setVisibility(View.GONE);
		this.openTv.setVisibility(View.VISIBLE);
	}

	private void showDownloading(int progress) {
		if (toDownloadLy == null) {
			return;
		}
		this.toDownloadLy.setVisibility(View.GONE);
		this.downloadingLy.setVisibility(View.VISIBLE);
		this.openTv.setVisibility(View.GONE);
		// Scales the total by the percentage; for example, fileSize 2000 and progress 25 give 2000
		// × 0.25 = 500 shown as downloaded.
		long downloadedSize = (long) (this.fileSize * (progress / 100.0f));
		this.progressTv.setText(getString(R.string.file_down_load_text, Util.convertStorage(downloadedSize),
				Util.convertStorage(this.fileSize)));
		this.progressBar.setProgress(progress);
	}

}
