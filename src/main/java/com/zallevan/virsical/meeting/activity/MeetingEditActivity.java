/*
 * Reuses the meeting submit screen to edit an existing meeting passed in as a serializable extra.
 * buildMeetingInfo reads that extra, shows its internal and external attendees and reveals a
 * cancel button when the meeting allows cancelling. Cancelling posts the meeting id to the server
 * and, on success, closes with RESULT_OK.
 */
package com.zallevan.virsical.meeting.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;

import com.zallevan.virsical.R;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.meeting.model.MeetingInfo;
import com.zallevan.virsical.meeting.model.SubmitMeetingInfo;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.ToastUtils;

import java.util.HashMap;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 会议编辑
 *
 */
@EActivity(R.layout.activity_meeting_submit_4)
public class MeetingEditActivity extends MeetingSubmitActivity
{
	/**
	 * 传入待编辑的会议
	 */
	private static final String EXT_EDIT_MEETING_INFO = "ext_edit_meeting_info";

	/**
	 * 取消会议
	 */
	@ViewById(R.id.meeting_submit_cancel_button)
	protected Button cancelButton;

	/**
	 * 待编辑的会议实体
	 */
	private MeetingInfo meetingInfo;

	/**
	 * 调用编辑
	 *
	 * @param from      哪个
	 * @param info      会议实体
	 * @param requestId requestId
	 */
	public static void startEdit(Activity from, MeetingInfo info, int requestId)
	{
		// Starts MeetingEditActivity_, the subclass that binds views and clicks, so the caller
		// receives the result under requestId.
		from.startActivityForResult(new Intent(from, MeetingEditActivity_.class)
				.putExtra(EXT_EDIT_MEETING_INFO, info), requestId);
	}

	@Override
	protected SubmitMeetingInfo buildMeetingInfo()
	{
		// Kept in a field because cancelMeeting later reads its id.
		meetingInfo = (MeetingInfo) getIntent().getSerializableExtra(EXT_EDIT_MEETING_INFO);

		if (meetingInfo == null)
		{
			// Without the extra there is nothing to edit, so the screen fails at once instead of
			// showing an empty form.
			throw new RuntimeException("会议实体为空，请检查代码");
		}

		if (meetingInfo.canCancel())
		{
			// Only ever made visible here; if the meeting cannot be cancelled, the button keeps
			// whatever visibility the layout gives it.
			cancelButton.setVisibility(View.VISIBLE);
		}

		SubmitMeetingInfo submitMeetingInfo = new SubmitMeetingInfo(meetingInfo);
		showAttends(meetingInfo.getAttenderContacts());
		showExternals(meetingInfo.getExternalContacts());
		return submitMeetingInfo;
	}

	/**
	 * 取消会议
	 */
	@Click(R.id.meeting_submit_cancel_button)
	protected void cancelMeeting()
	{
		HashMap<String, String> params = new HashMap<>();
		try
		{
			params.put("meetingId", meetingInfo.getId() + "");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		showProgBar(R.string.meeting_cancel_delete);
		ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
		helper.setRequestListener(cancelResult);
		// The reply is handled by cancelResult; the progress bar shown above is hidden on both
		// success and error.
		helper.sendPostRequest(ServerUrlType.MEETING4.getUrl() + "/smart/virsical/cancelMeeting", params, this);
	}

	/**
	 * 取消会议
	 */
	RequestListener<JSONObject> cancelResult = new RequestListener<JSONObject>()
	{
		@Override
		public void success(JSONObject obj)
		{
			hideProgBar();
			// RESULT_OK tells the caller the meeting changed, so it can refresh before this screen
			// closes.
			setResult(RESULT_OK);
			finish();
		}

		@Override
		public void onError(String errorCode, String errorDes)
		{
			hideProgBar();
			// On failure the screen stays open with the server's error text, so the user can
			// retry.
			ToastUtils.sendErrorVToast(errorDes);
		}
	};

	@Override
	@StringRes
	protected int getRightBtnStr()
	{
		return R.string.btn_save;
	}

	@Override
	protected int showToolBarWithTitleRes()
	{
		return R.string.meeting_submit_title_head;
	}
}
