/*
 * Shows one group notice from the launching intent: title, sender, send time, content and up to
 * nine image thumbnails. An admin can also delete or edit it. init reads the group and notice
 * extras and finishes if either is missing. It then shows the delete toolbar button and the edit
 * button only for admins, and fills the views. Deleting goes through a confirm dialog and a GET
 * request; on success it returns the notice with RESULT_OK. Editing opens the edit screen for a
 * result, then onActivityResult shows the returned notice and passes the same result data on to
 * this screen's caller.
 */
package com.zallevan.virsical.activity.message.groupnotice;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.groupnotice.bean.ImageData;
import com.zallevan.virsical.activity.message.groupnotice.bean.NoticeInfo;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactsCacheManager;
import com.zallevan.virsical.protocol.result.BaseResult;
import com.zallevan.virsical.protocol.result.GroupInfo;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.ImageUtil;
import com.zallevan.virsical.util.PicassoUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.view.NoScrollGridView;
import com.zallevan.virsical.view.VAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@EActivity(R.layout.activity_group_notice_detail)
public class GroupNoticeDetailActivity extends BaseActivityWithPattern {
	/**
	 * Request code that onActivityResult matches to recognise results coming back from the edit
	 * screen.
	 */
	private static final int REQUEST_CODE_EDIT_NOTICE = 12306;

	/**
	 * Key for the serialized notice, read from the launching intent in init and also sent to the
	 * edit screen.
	 */
	public static final String EXT_NOTICE_INFO = "ext_notice_info";
	/**
	 * Result extra for a deletion; it carries the whole NoticeInfo object, not just its id.
	 */
	public static final String EXT_DELETE_NOTICE_INFO = "ext_delete_notice_id";

	/**
	 * Both fields are set in init; mNoticeInfo is replaced when an edit returns successfully.
	 */
	private GroupInfo mGroupInfo;
	private NoticeInfo mNoticeInfo;

	@ViewById(R.id.titleTv)
	protected TextView titleTv;
	@ViewById(R.id.nameTv)
	protected TextView nameTv;
	@ViewById(R.id.dateTv)
	protected TextView dateTv;
	@ViewById(R.id.contentTv)
	protected TextView contentTv;
	@ViewById(R.id.imageGv)
	protected NoScrollGridView imageGridView;

	@ViewById(R.id.editBtn)
	protected Button editBtn;

	@Click(R.id.editBtn)
	protected void clickEdit() {
		// Passes the current notice and group so the edit screen can prefill itself; its answer
		// arrives in onActivityResult under REQUEST_CODE_EDIT_NOTICE.
		startActivityForResult(new Intent(this, GroupNoticeEditActivity_.class)
				.putExtra(EXT_NOTICE_INFO, mNoticeInfo).putExtra(
				"ext_group_info", mGroupInfo), REQUEST_CODE_EDIT_NOTICE);
	}

	@AfterViews
	protected void init() {
		// The group is read under "ext_group_info", the same key clickEdit uses when handing it
		// on.
		mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("ext_group_info");
		if (mGroupInfo == null) {
			finish();
			return;
		}

		// The delete button is added before the notice is checked; if the notice is missing, the
		// activity finishes right after.
		if (mGroupInfo.currentIsAdmin()) {
			showToolbarRightImageBtn(R.drawable.icon_delete, clickDelete);
		}

		mNoticeInfo = (NoticeInfo) getIntent().getSerializableExtra(EXT_NOTICE_INFO);
		if (mNoticeInfo == null) {
			finish();
			return;
		}

		// Only admins see the edit button, matching the admin-only delete button.
		editBtn.setVisibility(mGroupInfo.currentIsAdmin() ? View.VISIBLE : View.GONE);

		bindData();
	}

	private View.OnClickListener clickDelete = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			alertDelete();
		}
	};

	/**
	 * 弹出确认删除对话框
	 */
	private void alertDelete() {
		// The delete request is sent only after the user taps the positive button; dismissing the
		// dialog does nothing.
		new VAlertDialog.Builder(this).setTitle(R.string.delete_group_notice).setPositiveButton(
				R.string.btn_delete, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteNotice();
					}
				}).show();
	}

	/**
	 * 发起删除
	 */
	private void deleteNotice() {
		// The progress bar stays up until one of the two callbacks hides it.
		showProgBar(R.string.delete_progress);
		ObjectNetworkHelper helper = new ObjectNetworkHelper(new RequestListener<BaseResult>() {
			@Override
			public void success(@NonNull BaseResult result) {
				hideProgBar();
				ToastUtils.sendSuccessVToast(R.string.group_notice_delete_success);
				// The caller receives the full deleted notice as the result, after which this
				// screen closes.
				setResult(RESULT_OK, new Intent().putExtra(EXT_DELETE_NOTICE_INFO, mNoticeInfo));
				finish();
			}

			@Override
			public void onError(String code, String msg) {
				hideProgBar();
				// On error the screen stays open and shows the server's message.
				ToastUtils.sendErrorVToast(msg);
			}
		});

		List<NameValuePair> parasList = new ArrayList<>();
		// The numeric notice id is sent as a string query parameter.
		parasList.add(new BasicNameValuePair("noticeId", mNoticeInfo.getNoticeId() + ""));
		helper.sendGETRequest(PrefName.getServerUrl() + "/vclient/groupNotice/deleteNotice", parasList, this);
	}

	/**
	 * 显示数据
	 */
	private void bindData() {
		titleTv.setText(mNoticeInfo.getTitle());
		// The name from the local contacts cache is preferred; when the sender id is not cached,
		// the name stored in the notice is used.
		ContactsUser cu = ContactsCacheManager.getInstance().getContactById(mNoticeInfo.getSenderId());
		if (cu == null) {
			nameTv.setText(mNoticeInfo.getSenderName());
		} else {
			nameTv.setText(cu.getName());
		}
		dateTv.setText(TimeUtil.getDateTime(mNoticeInfo.getSendTime()));
		contentTv.setText(mNoticeInfo.getContent());
		showImages();
	}

	/**
	 * 显示图片
	 */
	private void showImages() {
		// A new adapter is built on each bind, so rebinding after an edit replaces the old images.
		imageGridView.setAdapter(new ImageGirdAdapter(mNoticeInfo.getPicUrls()));
		imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The URL list may be null or empty; in that case a tap opens nothing.
				if (mNoticeInfo.getPicUrls() == null || mNoticeInfo.getPicUrls().isEmpty()) {
					return;
				}
				// Every URL is wrapped, not just the nine shown. The tapped position, for example
				// 3, therefore points at the same fourth URL in the pager list.
				ArrayList<ImageData> urls = new ArrayList<>();
				for (String url : mNoticeInfo.getPicUrls()) {
					urls.add(new ImageData(url));
				}

				GroupNoticeImagePagerActivity.showPics(GroupNoticeDetailActivity.this, urls, position, false, 0);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
			case REQUEST_CODE_EDIT_NOTICE:
				if (data != null) {
					// The edited notice comes back under "ext_submit_success_notice_info", and
					// bindData redraws every field from it.
					mNoticeInfo = (NoticeInfo) data.getSerializableExtra("ext_submit_success_notice_info");
					bindData();
					// Forwards the edit screen's result data, so this screen's own caller also
					// gets RESULT_OK with the updated notice.
					setResult(RESULT_OK, data);
				}
				break;
			default:
		}
	}

	@Override
	protected int showToolBarWithTitleRes() {
		return R.string.group_notice_detail_title;
	}

	/**
	 * Grid adapter over the notice's image URLs; each cell shows a preview image.
	 */
	private class ImageGirdAdapter extends BaseAdapter {
		private List<String> mPicUrls;

		public ImageGirdAdapter(List<String> picUrls) {
			this.mPicUrls = picUrls;
		}

		@Override
		public int getCount() {
			// A null list gives an empty grid instead of failing.
			if (mPicUrls == null) {
				return 0;
			}

			// Caps the grid at nine cells: 12 URLs show 9 cells, 4 URLs show 4.
			return Math.min(mPicUrls.size(), 9);
		}

		@Override
		public String getItem(int position) {
			return mPicUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every id is 0; the click handler works only with position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv;
			// A recycled cell keeps its ImageView in its tag, so the view is looked up only once
			// per inflated cell.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.group_notice_detail_image_grid, parent, false);
				iv = (ImageView) convertView.findViewById(R.id.imageView);
				convertView.setTag(iv);
			} else {
				iv = (ImageView) convertView.getTag();
			}

			// Loads the preview URL that ImageUtil derives from the stored URL, not the stored URL
			// itself.
			PicassoUtil.displayImage(iv, ImageUtil.getImagePreUrl(getItem(position)));
			return convertView;
		}
	}
}
