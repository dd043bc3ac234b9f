/*
 * Opens a meeting from a link, reading the sessionid and callType query parameters from the
 * launching Intent's data. A user with a saved login token goes straight to fetching meeting info.
 * Otherwise a temporary guest login runs while a name dialog is shown, and whichever of the two
 * finishes second triggers entry through the gotTempToken and inputedName flags. Entry fetches
 * meeting info, calls CaasService.enterAgora, opens the voice or video screen for callType, then
 * finishes. The meeting-info and enter failure paths call ExternalUserService.onMeetingFinish
 * before finishing.
 */
package com.zallevan.virsical.caas.external;

import android.content.DialogInterface;
import android.text.InputType;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.caas.agora.VideoChannelActivity;
import com.zallevan.virsical.caas.agora.VoiceChannelActivity;
import com.zallevan.virsical.caas.dto.CaasMeetingInfoObj;
import com.zallevan.virsical.caas.service.CaasService;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.ToastUtils;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.VInputDialog;

import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_external_meeting)
public class ExternalMeetingHomeActivity extends BaseActivity {
	// 101: voice call, 102: video call
	private int callType = CaasService.CALL_TYPE_AGORA_VOICE;
	private String sessionId;
	private boolean isLogin = false;
	private boolean gotTempToken = false;
	private boolean inputedName = false;
	
	@AfterViews
	protected void init(){
		initParams();
		// A non-blank saved token counts as logged in, which skips both the guest login and the
		// name dialog.
		isLogin = StringUtil.isNotBlank(PrefName.getToken());
		if (isLogin) {
			showProgBar();
			enterMeetingPre();
		} else {
			// The login request starts before the dialog is shown, so its callback may arrive
			// before or after the user enters a name.
			getTempToken();
			initInputNameView();
		}
	}

	private void initParams() {
		if (getIntent().getData() == null) {
			finish();
			Util.print("入会链接为空");
			return;
		} else {
			Util.print("入会链接url:" + getIntent().getData().toString());
		}
		String callType = "callType";
		String sessionId = "sessionid";
		Set<String> paramNames = getIntent().getData().getQueryParameterNames();
		// Both parameters must be present: a link ending in ?sessionid=abc&callType=101 sets
		// sessionId to abc and callType to 101, while one without callType finishes the activity.
		if (paramNames.contains(sessionId) && paramNames.contains(callType)) {
			this.sessionId = getIntent().getData().getQueryParameter(sessionId);
			// A non-numeric callType makes parseInt throw NumberFormatException, which is not
			// caught here.
			this.callType = Integer.parseInt(getIntent().getData().getQueryParameter(callType));
		} else {
			finish();
			Util.print("入会链接中的参数不完整");
		}
	}

	private void initInputNameView() {
		new VInputDialog.Builder(ExternalMeetingHomeActivity.this)
				.setMessage(R.string.ext_enter_meeting_name_dialog_message)
				.setOnSetListener(new VInputDialog.OnSetListener() {
					@Override
					public boolean onSet(String input) {
						// Blank input returns false and changes neither the saved name nor
						// inputedName.
						if (StringUtil.isNotBlank(input)) {
							showProgBar();
							ExternalUserService.saveTempName(input);
							inputedName = true;
							// If the guest token has not arrived yet, the login callback in
							// getTempToken starts entry once it does.
							if (gotTempToken) {
								enterMeetingPre();
							}
							return true;
						} else {
							return false;
						}
					}
				})
				.setVDialogOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the name dialog closes the activity.
						finish();
					}
				})
				.setInputType(InputType.TYPE_CLASS_TEXT)
				.create().show();
	}

	protected void getTempToken() {
		ExternalUserService.loginTempUser(new ExternalUserService.OnLoginListener() {
			@Override
			public void onSuccess() {
				// Entry waits here if the name has not been entered yet; the dialog's onSet then
				// starts it.
				gotTempToken = true;
				if (inputedName) {
					enterMeetingPre();
				}
			}

			@Override
			public void onFailed(String errormsg) {
				// errormsg can be null, because ExternalUserService reports a response without
				// resObj as onFailed(null).
				ToastUtils.sendErrorVToast(errormsg);
				finish();
			}
		});
	}

	protected void enterMeetingPre() {
		CaasService.getMeetingInfo(sessionId, new CaasService.OnGotStatus() {
			@Override
			public void onSuccess(CaasMeetingInfoObj data) {
				// A reply without conference info is treated as a failure, since there is no
				// channel id to enter.
				if (data.getConferenceinfo() != null) {
					enterMeeting(data.getConferenceinfo().getChannelid());
				} else {
					Util.print("会议信息为空，无法进入会议");
					ToastUtils.sendWarningVToast(R.string.agora_can_not_get_meeting_info);
					// Logs out and clears the guest state only if a temporary token is held; for a
					// logged-in user it does nothing.
					ExternalUserService.onMeetingFinish();
					finish();
				}
			}

			@Override
			public void onFailed(String errorCode, String errorMsg) {
				ToastUtils.sendWarningVToast(errorMsg);
				ExternalUserService.onMeetingFinish();
				finish();
			}
		});
	}

	private void enterMeeting(final String channelId) {
		// channelId is final so the anonymous callback can capture it; enterAgora itself only
		// receives the session id.
		CaasService.enterAgora(sessionId, new CaasService.OnGotStatus() {
			@Override
			public void onSuccess(CaasMeetingInfoObj data) {
				// start meeting panel
				startMeetingPanel(channelId);
				hideProgBar();
				finish();
			}

			@Override
			public void onFailed(String errorCode, String errorMsg) {
				ToastUtils.sendErrorVToast(errorMsg);
				ExternalUserService.onMeetingFinish();
				finish();
			}
		});
	}

	private void startMeetingPanel(String channelId) {
		switch (callType) {
			case CaasService.CALL_TYPE_AGORA_VOICE:
				VoiceChannelActivity.enterCall(this, channelId, sessionId);
				break;
			case CaasService.CALL_TYPE_AGORA_VIDEO:
				VideoChannelActivity.enterCall(this, channelId, sessionId);
				break;
			// An unrecognised callType opens no screen, but enterMeeting still hides the progress
			// bar and finishes the activity.
			default:
				break;
		}
	}
}
