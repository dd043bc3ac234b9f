/*
 * Shows one stored message. initViews reads the msgId extra and loads the Message through
 * MessageDataDao, then copies its fields into string fields. It then fills in the sender line and
 * chooses the toolbar title, the visible views and the content text from the message type code. An
 * optional JSON extension can add a location button, a WebEx join button that acts on how close
 * the meeting start is, and targets for the toolbar's right text button. For invitation, booking
 * and approval types, the history icon opens a menu that posts a meeting-detail request; the
 * shared meetingProgress dialog is shown first and closed by meetingResult. The steps in
 * initToolBar must run in their order, because each one reads fields that an earlier one set.
 */
package com.zallevan.virsical.activity.message;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallevan.virsical.Message;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.meeting.MeetingListFragment;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.message.MessageDataDao;
import com.zallevan.virsical.model.MyMeetingResult;
import com.zallevan.virsical.protocol.result.Meeting;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.TimeUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.webapp.WebAppActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_view_message)
public class ViewMessageActivity extends BaseActivity {

	/**
	 * Codes are compared with messageType, which is the string form of Message.getMsgType() built
	 * in getMessageData.
	 */
	public static final String MESSAGE_TYPE_INTERNAL = "10";// 点对点消息
	public static final String MESSAGE_TYPE_TEXT = "01";// 心情留言
	public static final String MESSAGE_TYPE_CHECKIN = "11";// 报到
	public static final String MESSAGE_TYPE_TASK = "12";// 任务
	/** 行程变更 */
	public static final String MESSAGE_TYPE_CFW_CHANGE = "23";// 行程变更
	public static final String MESSAGE_TYPE_MISSCALL = "22";// 未接来电
	public static final String MESSAGE_TYPE_MAIL = "21";// 邮件
	public static final String MESSAGE_TYPE_GROUP = "61";// 群聊消息
	public static final String MESSAGE_TYPE_POSTATION = "51";// 改签通知
	public static final String MESSAGE_TYPE_ENTINFO = "31";// 企业资讯
	public static final String MESSAGE_TYPE_AUDIT = "45";// 单据审核
	public static final String MESSAGE_TYPE_ALL = "0";// 所有类型
	public static final String MESSAGE_TYPE_INVATE = "43";// 邀请消息
	public static final String MESSAGE_TYPE_AUDIT_NO = "44";// 审批 会议
	public static final String MESSAGE_TYPE_BOOKING = "42";// 预定会议
	public static final String MESSAGE_TYPE_WIFI = "41";// WIFI信息推送
	public static final String MESSAGE_TYPE_COLSE = "52";// 关闭窗口
	public static final String MESSAGE_TYPE_MEETINGCANCEL = "46";// 会议取消
	public static final String MESSAGE_TYPE_MEETINGCONFIRM = "47";// 会议确认
	public static final String MESSAGE_TYPE_INTERNAL_MORE = "10086";// 多人消息

	/**
	 * These are the thresholds for alertWebEx: within WEBEX_START_MINUTE minutes of the start the
	 * join opens at once, within WEBEX_START_HOUR hour a dialog gives the minutes left, and beyond
	 * that a dialog gives the hours left.
	 */
	private static final int WEBEX_START_HOUR = 1;
	private static final int WEBEX_START_MINUTE = 10;

	private Message message;

	private String msgId = "";
	private String webexUrl;
	private TextView sendByTextView;
	private TextView sendTimeTextView;
	private TextView messageContentTextView;
	private TextView meetingContentTextView;
	public static Bitmap thumbnailPhoto;
	private String messageOwnerId;
	private String messageType;
	private String messageId;
	private Button locationButton;
	private RelativeLayout photoImageLayout;
	private ImageView photoImageView;
	private Button voiceButton;
	private TextView voiceLength;
	/**
	 * This stays null when messageExt is unset or malformed. Every reader below either checks for
	 * null or falls back to an empty JSONObject.
	 */
	private JSONObject messageExtJsonObject = null;
	private String messageSendName;
	/**
	 * A new dialog is created on each menu choice in popupShareWindow; meetingResult dismisses
	 * whichever instance is current.
	 */
	private ProgressDialog meetingProgress;
	private String messageState;
	private String messageSendId;
	private String messageContent;
	private String messageTime;
	private String messageExt;
	/**
	 * This is the callback for getMeetingById. It converts the reply into MyMeetingResult, uses
	 * only the first meeting and passes it through MeetingListFragment.updateDevicesAndInviters.
	 * It dismisses the progress dialog on both early returns and on both exits of the try block.
	 */
	RequestListener meetingResult = new RequestListener<JSONObject>() {
		@Override
		public void success(JSONObject jsonObject) {
			MyMeetingResult result = JSONUtils.fromJson(jsonObject.toString(), MyMeetingResult.class);
			// A null or empty meeting list leaves nothing to show, so the dialog is simply closed.
			if (result.getMeetings() == null || result.getMeetings().isEmpty()) {
				meetingProgress.dismiss();
				return;
			}
			Meeting meeting = MeetingListFragment.updateDevicesAndInviters(result.getMeetings().get(0));
			if (meeting == null) {
				meetingProgress.dismiss();
				return;
			}
			try {
				String json = JSONUtils.toJsonString(meeting);
				meetingProgress.dismiss();
				Bundle bundle = new Bundle();
				bundle.putString("meetinginfojson", json);
				int meetingState = -1;
				bundle.putInt("meetingState", meetingState);
			} catch (Exception e) {
				meetingProgress.dismiss();
				e.printStackTrace();
			}
		}

		@Override
		public void onError(String errorCode, String errorMsg) {
			// On failure the error text from the helper is shown as a toast.
			meetingProgress.dismiss();
			Util.sendToast(ViewMessageActivity.this, errorMsg);
		}
	};
	
	/**
	 * This runs from ViewMessageActivity_.onViewChanged once the layout and toolbar views are
	 * bound. getStringExtra returns null when msgId is absent, and that null is passed on to
	 * loadMesssage.
	 */
	@AfterViews
	void initViews() {
		this.msgId = getIntent().getStringExtra("msgId");
		initToolBar();
	}
	
	/**
	 * The order matters: service loads message before getMessageData reads it, and getMessageData
	 * fills messageTime, messageType and messageSendId, which initMessageSendInfo and
	 * initMessageContent then use.
	 */
	private void initToolBar() {
		toolbar_title_tv.setText(getString(R.string.message_system_title));
		// The icon is shown by default; initMessageContent hides it again for the user's own
		// messages and for most types.
		toolbar_right_ivbtn.setVisibility(View.VISIBLE);
		toolbar_right_ivbtn.setImageResource(R.drawable.ico_history);
		//初始化控件
		init();
		// 设置监听
		setListener();
		// 业务处理
		service();
		//获取消息内容
		getMessageData();
		
		// This reads the raw messageExt string itself rather than messageExtJsonObject.
		initWebEx();
		//初始化消息的发送者信息
		initMessageSendInfo();
		// 初始化发送过来的消息内容,通过消息类型区分
		initMessageContent();
	}
	
	/**
	 * The body views are looked up here and must be assigned before any of the content methods
	 * touch them.
	 */
	private void init() {
		sendByTextView = (TextView) findViewById(R.id.view_message_send_name);
		sendTimeTextView = (TextView) findViewById(R.id.view_message_send_time);
		messageContentTextView = (TextView) findViewById(R.id.view_message_content_text_view);
		meetingContentTextView = (TextView) findViewById(R.id.view_message_meeting_content_text_view);
		locationButton = (Button) findViewById(R.id.view_message_my_location_button);
		photoImageLayout = (RelativeLayout) findViewById(R.id.view_message_photo_view_Layout);
		photoImageView = (ImageView) findViewById(R.id.view_message_photo_view_button);
		voiceButton = (Button) findViewById(R.id.view_message_voice_button);
		voiceLength = (TextView) findViewById(R.id.view_message_voice_length);
	}
	
	private void setListener() {
		toolbar_left_btn.setOnClickListener(listener);
		toolbar_right_ivbtn.setOnClickListener(listener);
	}
	
	/**
	 * The left toolbar button closes the screen. The right icon opens popupShareWindow, which
	 * shows a menu only for invitation, booking and approval types.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.toolbar_left_btn:
					finish();
					break;
				case R.id.toolbar_right_ivbtn:
					popupShareWindow();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * This opens the target named in the extension. If activityName is non-blank, it fires an
	 * Intent with the custom action and a URI of the form activityName?backkey=...&token=...;
	 * otherwise it launches WebAppActivity on webreiURL with backkey, titled with the sender name.
	 * getString throws JSONException for a missing key, so with no extension nothing opens and the
	 * exception is only printed.
	 */
	@Click(R.id.toolbar_right_btn)
	void rightBtn() {
		try {
			JSONObject ext = messageExtJsonObject != null ? messageExtJsonObject : new JSONObject();
			if (StringUtil.isNotBlank(ext.getString("activityName"))) {
				Intent intent = new Intent("com.zallevan.virsical.Author",
						Uri.parse(ext.getString("activityName") + "?backkey="
								+ ext.getString("backkey") + "&token=" + PrefName.getToken()));
				startActivity(intent);
			} else {
				WebAppActivity.launchApp(this, ext.getString("webreiURL") + "?backkey="
						+ ext.getString("backkey"), message.getSenderName());
			}
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void service() {
		// Loads the message from the local store, using the id taken from the Intent.
		message = MessageDataDao.INSTANCE.loadMesssage(msgId);
	}
	
	/**
	 * Numeric getters become text by concatenation with an empty string; for example, a timestamp
	 * of 1500000000000 becomes "1500000000000" for the later Long.parseLong. Any exception is
	 * caught and printed, and fields not yet assigned keep their earlier values.
	 */
	private void getMessageData() {
		try {
			messageId = message.getUserMsgId() + "";
			messageType = message.getMsgType() + "";
			messageContent = message.getContent();
			messageTime = message.getTimeStamp() + "";
			messageSendId = message.getSenderId();
			messageSendName = message.getSenderName();
			messageState = message.getMsgState() + "";
			// An empty or malformed string ends in a JSONException that is caught here, so
			// messageExtJsonObject stays null.
			if (messageExt != ""&&messageExt!=null) {			
				try {
					messageExtJsonObject = new JSONObject(messageExt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initMessageSendInfo() {
		sendByTextView.setText(messageSendName);
		// messageTime must still hold the raw millisecond text from getMessageData. It is
		// overwritten here with the formatted text, so this method relies on running once, after
		// getMessageData.
		messageTime = TimeUtil.getDateMDHM(Long.parseLong(messageTime));
		sendTimeTextView.setText(messageTime);
	}

	private void initMessageContent() {
		// The right icon is hidden when the user id stored under "userid" in the virsical_
		// preferences equals the sender id. The empty default only matches an empty sender id.
		SharedPreferences sp = getSharedPreferences("virsical_", Context.MODE_PRIVATE);
		String userId = sp.getString("userid", "");
		if (userId.equals(messageSendId)) {
			toolbar_right_ivbtn.setVisibility(View.GONE);
		}
		// Each code appears in one branch only, so at most one branch runs; the else-if chain
		// begins at the group type. An unmatched type keeps the default title and the content text
		// from the layout.
		if (MESSAGE_TYPE_TEXT.equals(messageType)) {
			toolbar_title_tv.setText(getString(R.string.message_type_select_internal));
			initCommenContent();//初始化普通消息
			initPostionContent();//初始化消息的位置信息
			initMediaContent();//初始化消息的多媒体内容
		}
		//点对点消息
		if (MESSAGE_TYPE_INTERNAL.equals(messageType)) {
			toolbar_title_tv.setText(getString(R.string.message_type_select_internal));
			initCommenContent();//初始化普通消息
			initPostionContent();//初始化消息的位置信息
			initMediaContent();//初始化消息的多媒体内容
		}
		//打卡 签到
		if (MESSAGE_TYPE_CHECKIN.equals(messageType)) {
			toolbar_title_tv.setText(getString(R.string.message_type_select_taskcheckin));
			initCommenContent();//初始化普通消息
			initPostionContent();//初始化消息的位置信息
			initMediaContent();//初始化消息的多媒体内容
		}
		if (MESSAGE_TYPE_TASK.equals(messageType)) {
			toolbar_title_tv.setText(getString(R.string.message_type_select_taskcheckin));
			toolbar_right_ivbtn.setVisibility(View.GONE);
			initCommenContent();//初始化普通消息
			initMediaContent();//初始化消息的多媒体内容
		}
		//应用信息
		if (MESSAGE_TYPE_ENTINFO.equals(messageType)) {
			toolbar_title_tv.setText(getString(R.string.message_type_select_info));
			toolbar_right_ivbtn.setVisibility(View.GONE);
			initCommenContent();//初始化普通消息
		}
		//虚拟帐号  
		if (MESSAGE_TYPE_WIFI.equals(messageType)) {
			toolbar_title_tv.setText(getString(R.string.message_type_select_wifi));
			toolbar_right_ivbtn.setVisibility(View.GONE);
			initCommenContent();//初始化普通消息
		}
		//预约会议
		if (MESSAGE_TYPE_BOOKING.equals(messageType)) {
			toolbar_title_tv.setText(getString(R.string.message_type_select_meeting));
			messageContentTextView.setVisibility(View.GONE);
			meetingContentTextView.setVisibility(View.VISIBLE);
			initMeetingContent();//初始化会议消息
		}
		// 会议邀请
		if (MESSAGE_TYPE_INVATE.equals(messageType)) {
			toolbar_title_tv.setText(getString(R.string.message_type_select_meeting));
			messageContentTextView.setVisibility(View.GONE);
			meetingContentTextView.setVisibility(View.VISIBLE);
			initMeetingContent();//初始化会议消息
		}
		// 会议取消
		if (MESSAGE_TYPE_MEETINGCANCEL.equals(messageType)) {
			// Cancelled and confirmed meetings also hide the right icon. Booking and invitation
			// keep it, so popupShareWindow can offer the meeting lookup.
			toolbar_title_tv.setText(getString(R.string.message_type_select_meeting));
			toolbar_right_ivbtn.setVisibility(View.GONE);
			messageContentTextView.setVisibility(View.GONE);
			meetingContentTextView.setVisibility(View.VISIBLE);
			initMeetingContent();//初始化会议消息
		}
		// 会议确认
		if (MESSAGE_TYPE_MEETINGCONFIRM.equals(messageType)) {
			toolbar_title_tv.setText(getString(R.string.message_type_select_meeting));
			toolbar_right_ivbtn.setVisibility(View.GONE);
			messageContentTextView.setVisibility(View.GONE);
			meetingContentTextView.setVisibility(View.VISIBLE);
			initMeetingContent();//初始化会议消息
		}
		
		if (MESSAGE_TYPE_POSTATION.equals(messageType)) {
			toolbar_right_ivbtn.setVisibility(View.GONE);
			initCommenContent();//初始化普通消息
		}
		if (MESSAGE_TYPE_COLSE.equals(messageType)) {
			toolbar_right_ivbtn.setVisibility(View.GONE);
			initCommenContent();//初始化普通消息
		}
		if (MESSAGE_TYPE_CFW_CHANGE.equals(messageType)) {
			toolbar_right_ivbtn.setVisibility(View.GONE);
			initCommenContent();//初始化普通消息
		}
		//群聊消息
		if(MESSAGE_TYPE_GROUP .equals(messageType)){
			try {
				if (messageExtJsonObject != null) {
					toolbar_title_tv.setText(messageExtJsonObject.getString("groupName"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			messageContentTextView.setText(messageContent);
		}
		else if("85".equals(messageType)){
			toolbar_right_ivbtn.setVisibility(View.GONE);
			initCommenContent();//初始化普通消息
		}
		else if("63".equals(messageType)){
			toolbar_right_ivbtn.setVisibility(View.GONE);
			initCommenContent();//初始化普通消息
		}
		else if("662".equals(messageType)){
			toolbar_right_ivbtn.setVisibility(View.GONE);
			initCommenContent();//初始化普通消息
		}
		else if("663".equals(messageType)){
			toolbar_right_ivbtn.setVisibility(View.GONE);
			initCommenContent();//初始化普通消息
		}
		else if("2000".equals(messageType)){
			toolbar_right_ivbtn.setVisibility(View.GONE);
			toolbar_title_tv.setText(messageSendName);
			toolbar_right_btn.setVisibility(View.GONE);
			initCommenContent();//初始化普通消息
		}
	}

	private void initCommenContent() {
		messageContentTextView.setText(messageContent);
	}
	private void initMeetingContent() {
		meetingContentTextView.setText(messageContent);
	}
	
	/**
	 * 初始化地址信息
	 */
	private void initPostionContent() {
		if (messageExtJsonObject !=null) {
			try {
				String mydesc = messageExtJsonObject.getString("adrDesc");
				if("(null)".equals(mydesc)){
					return;
				}
				if (!"".equals(mydesc) && mydesc != null) {
					locationButton.setVisibility(View.VISIBLE);
					locationButton.setText(mydesc);
					final String mylat = messageExtJsonObject.getString("lat");
					final String mylng = messageExtJsonObject.getString("lng");
					locationButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							
							if (mylat != null & !"".equals(mylat)) {
								if (mylng != null) {
									if (!"".equals(mylng)){
									}
								}			
							}
						}
					});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 初始化媒体信息
	 */
	private void initMediaContent() {
		if (messageExtJsonObject !=null) {
			try {
				if (messageExtJsonObject.getString("picUrl").equals("")) {
				}else{
				}
				if (messageExtJsonObject.getString("wavUrl").equals("")) {
					
				}else{
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Builds the WebEx join URL from messageExt: the host, matched by hostId, gets hostUrl
	 * unchanged, and anyone else gets memberUrl with userName and mailAddress appended. A missing
	 * key ends in a caught JSONException. startTime and endTime must parse as millisecond numbers,
	 * or Long.parseLong throws NumberFormatException.
	 */
	private void initWebEx() {
		try {
			if (StringUtil.isBlank(messageExt)) {
				return;
			}
			JSONObject ext = new JSONObject(messageExt);
			Log.i("webex", "soundconfig ext is: " + messageExt);
			// Only an extension that carries hostUrl counts as a WebEx meeting; any other skips
			// the WebEx area entirely.
			if (ext.has("hostUrl")) {
				final String hostUrl = ext.getString("hostUrl");
				String memberUrl = ext.getString("memberUrl");
				final String state = ext.getString("state");
				if (StringUtil.isBlank(hostUrl) && StringUtil.isBlank(memberUrl)) {
					return;
				}
				String userId = PrefName.getCurrUserId();
				String mail = PrefName.getCurrMail();
				if (userId.equals(ext.getString("hostId"))) {// 主持人
					webexUrl = hostUrl;
				} else {// 成员
					webexUrl = memberUrl + "&userName=" + userId + "&mailAddress=" + mail;
				}
				Log.i("webex", "webex url is" + webexUrl);
				
				final long startTime = Long.parseLong(ext.getString("startTime"));
				long endTime = Long.parseLong(ext.getString("endTime"));		
				final Calendar meetingEnd = Calendar.getInstance();
				meetingEnd.setTime(new Date(endTime));	
				
				// The area is shown before the enable check, so a meeting past its end time, or in
				// a state other than "0" or "1", still shows a disabled button.
				findViewById(R.id.view_message_wbex_ly).setVisibility(View.VISIBLE);	
				Button wbutton = (Button) findViewById(R.id.view_message_wbex_start_bt);
				if (Calendar.getInstance().after(meetingEnd) || !("0".equals(state) || "1".equals(state))) {
					wbutton.setEnabled(false);
				} else {
					wbutton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							alertWebEx(startTime);
						}
					});
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The join opens at once if the meeting has started or starts within WEBEX_START_MINUTE
	 * minutes. Otherwise a confirm dialog shows the time left, in minutes under WEBEX_START_HOUR
	 * hour and in truncated whole hours beyond that. For example, a start 25 minutes away gives
	 * 1500000 ms, which shows 25 minutes; 150 minutes away gives 9000000 ms, which shows 2 hours.
	 */
	protected void alertWebEx(long time) {
		Calendar compare = Calendar.getInstance();
		compare.setTime(new Date(time));
		if (Calendar.getInstance().after(compare)) {
			startWebEx();
		} else {
			Calendar limit = Calendar.getInstance();
			limit.add(Calendar.MINUTE, WEBEX_START_MINUTE);
			if (limit.after(compare)) {
				startWebEx();
			} else {
				limit = Calendar.getInstance();
				limit.add(Calendar.HOUR_OF_DAY, WEBEX_START_HOUR);
				int hour;
				long sub;
				if (limit.after(compare)) {
					Calendar cur = Calendar.getInstance();
					sub = compare.getTimeInMillis() - cur.getTimeInMillis();
					hour = (int) sub / 1000 / 60;
					new AlertDialog.Builder(this)
							.setTitle(getString(R.string.webex_before_alert_title))
							.setMessage(
									getString(R.string.webex_before_alert_message1) + hour
											+ getString(R.string.webex_before_alert_message2))
							.setPositiveButton(getString(R.string.webex_before_alert_button),
									webexStartBtClick)
							.setNegativeButton(getString(R.string.webex_before_alert_button_cancel),
									null).show();
				} else {
					Calendar cur = Calendar.getInstance();
					sub = compare.getTimeInMillis() - cur.getTimeInMillis();
					hour = (int) (sub / 1000 / 60 / 60);
					new AlertDialog.Builder(this)
							.setTitle(getString(R.string.webex_before_alert_title))
							.setMessage(
									getString(R.string.webex_before_alert_message_hour1) + hour
											+ getString(R.string.webex_before_alert_message_hour2))
							.setPositiveButton(getString(R.string.webex_before_alert_button),
									webexStartBtClick)
							.setNegativeButton(getString(R.string.webex_before_alert_button_cancel),
									null).show();
				}
			}
		}
	}

	/**
	 * This does nothing if initWebEx never set webexUrl. startActivity throws
	 * ActivityNotFoundException when no app handles the URL.
	 */
	private void startWebEx() {
		if (StringUtil.isBlank(webexUrl)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse(webexUrl));
		startActivity(intent);
	}

	/**
	 * This is the positive button of both of alertWebEx's dialogs; the negative button only closes
	 * the dialog.
	 */
	private DialogInterface.OnClickListener webexStartBtClick = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			startWebEx();
		}
	};

	/**
	 * 弹出分享窗口
	 */
	private void popupShareWindow() {
		if (MESSAGE_TYPE_INVATE.equals(messageType) || MESSAGE_TYPE_BOOKING.equals(messageType)
				|| MESSAGE_TYPE_AUDIT_NO.equals(messageType)) {
			new AlertDialog.Builder(ViewMessageActivity.this).setItems(new String[] { getString(R.string.work_moment_msg_detail_title)},
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							switch (which) {
								case 0:

									try {
										// This local variable shadows the field and falls back to
										// an empty object when there is no extension, so a missing
										// meetingId throws and the catch closes the spinner.
										JSONObject messageExtJsonObject = ViewMessageActivity.this.messageExtJsonObject != null
												? ViewMessageActivity.this.messageExtJsonObject : new JSONObject();
										meetingProgress = new ProgressDialog(ViewMessageActivity.this);
										meetingProgress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
										meetingProgress.setMessage(getString(R.string.meeting_detial_meetingid_alert));
										// The dialog cannot be cancelled; meetingResult dismisses
										// it on success or error, the catch below if meetingId is missing.
										meetingProgress.setCancelable(false);
										meetingProgress.show();
										getMeetingById(messageExtJsonObject.getString("meetingId"));
									} catch (JSONException e) {
										meetingProgress.dismiss();
										e.printStackTrace();
									}
									break;
								default:
									break;
							}
						}
					}).show();
		}
	}
	
	/**
	 * 根据id获取会议实体
	 */
	private void getMeetingById(String meetingId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", PrefName.getToken());
		map.put("lang", LanguageSetting.getCurrLangStr());
		map.put("meetingId", meetingId);
		ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
		helper.setRequestListener(meetingResult);
		helper.sendPostRequest(PrefName.getServerUrl() + "/vclient/meeting/getMeetingDetailByMeetingId", map, this);
	}

}
