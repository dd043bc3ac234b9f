/*
 * Reuses the new-notice screen to edit an existing notice. It prefills title, content and images
 * from the notice in the intent, adds noticeId to the request parameters, and submits to the
 * update path instead.
 */
package com.zallevan.virsical.activity.message.groupnotice;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.groupnotice.bean.NoticeInfo;
import com.zallevan.virsical.protocol.result.GroupInfo;

import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_group_notice_new)
public class GroupNoticeEditActivity extends GroupNoticeNewActivity {
	private GroupInfo mGroupInfo;
	private NoticeInfo mNoticeInfo;

	@AfterViews
	protected void initEdit() {
		// Both extras are required; without either, the screen finishes before any value is shown.
		mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("ext_group_info");
		if (mGroupInfo == null) {
			finish();
			return;
		}

		// "ext_notice_info" matches the key the detail screen sends.
		mNoticeInfo = (NoticeInfo) getIntent().getSerializableExtra("ext_notice_info");
		if (mNoticeInfo == null) {
			finish();
			return;
		}

		showValues();
	}

	/**
	 * 显示界面上的值
	 */
	private void showValues() {
		titleEt.setText(mNoticeInfo.getTitle());
		contentEt.setText(mNoticeInfo.getContent());
		imageGirdAdapter.showImgs(mNoticeInfo.getPicUrls());
	}

	@Override
	protected HashMap<String, String> buildBaseParam() {
		HashMap<String, String> param = super.buildBaseParam();
		// Adds noticeId to the base parameters so the server knows which notice to update.
		param.put("noticeId", mNoticeInfo.getNoticeId() + "");
		return param;
	}

	@Override
	protected String getInterfaceUrl() {
		return "/vclient/groupNotice/updateNotice";
	}

	@Override
	protected int showToolBarWithTitleRes() {
		return R.string.group_notice_edit_title;
	}
}
