/*
 * Shows the users this calendar is shared with and lets the user remove a share. After the views
 * are bound, onCreate sets up the toolbar and the list, then posts a request for the share list.
 * The reply fills cals and inviteList and refreshes the adapter and the select-all checkbox. A
 * long press on a row opens a one-item dialog, and choosing it posts a delete request for that
 * row's user ID; a successful delete asks for the list again. The ipUpdate flag makes each resume
 * that follows a successful load fetch the list again.
 */
package com.zallevan.virsical.activity.calender;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallevan.virsical.Contact;
import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.adapter.CalenderShareAdapter;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.protocol.result.CalenderShare;
import com.zallevan.virsical.protocol.result.CalenderShareResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.json.JSONObject;

/**
 * 日历分享
 * 
 * 
 */
@EActivity(R.layout.activity_schedule_share)
public class CalenderShareActivity extends BaseActivity {
	private ListView listView;

	private CalenderShareAdapter shareAdapter;

	/**
	 * 全选checkbox
	 */
	private CheckBox checkBox;
	/**
	 * 存放联系人user_id的编号
	 */
	private String inviteList = "";
	/**
	 * 已选联系人区域
	 */
	private RelativeLayout ly;

	/**
	 * 分享列表
	 */
	List<Contact> contactses = new ArrayList<Contact>();

	/**
	 * Contact IDs looked up by isContactDuplate.
	 */
	private List<String> selectContactIds = new ArrayList<String>();
	/**
	 * Selected contacts; reView compares its size with contactses to decide the select-all
	 * checkbox state.
	 */
	List<Contact> selectContactList = new ArrayList<Contact>();

	private ContactDataUpdate contactDataUpdate;

	/**
	 * Share entries from the last getPopShare reply; a long-pressed row position is used as an
	 * index into this list.
	 */
	List<CalenderShare> cals = new ArrayList<CalenderShare>();
	/**
	 * 要删除的user id
	 */
	private String delUserId = "";

	/**
	 * Set by each successful share reply and cleared in onResume just before the list is requested
	 * again.
	 */
	boolean ipUpdate = false;

	protected void returnContactSelectActivity() {

	}

	/**
	 * Runs once the subclass has bound the toolbar views, so toolbar_left_btn and toolbar_title_tv
	 * are set here. init must run before getShareUser, because the reply handler refreshes
	 * shareAdapter, which init creates.
	 */
	@AfterViews
	void onCreate() {
		initToolbar();
		init();
		getShareUser();
	}

	private void initToolbar() {
		toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		toolbar_title_tv.setText(getString(R.string.calendar_share_title));
	}

	/**
	 * Returning true marks every key event as handled, so the default key handling, such as back
	 * finishing the activity, does not run.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		returnContactSelectActivity();
		return true;
	}

	/**
	 * 初始化
	 */
	private void init() {

		listView = (ListView) findViewById(R.id.schedule_Share_listview);
		shareAdapter = new CalenderShareAdapter(this, onSelectChange);
		listView.setAdapter(shareAdapter);
		checkBox = (CheckBox) findViewById(R.id.schedule_Share_cb);

		ly = (RelativeLayout) findViewById(R.id.schedule_Share_selected_rl);
		// The selected-contacts area starts hidden.
		ly.setVisibility(View.GONE);

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (((CheckBox) view).isChecked()) {
					for (Contact id : contactses) {
					}
					// After these two lines, contactses and selectContactList are the same list
					// object. For example, with 3 contacts and nothing selected, both hold 3
					// entries, so reView sees equal sizes and ticks the checkbox.
					selectContactList.addAll(contactses);
					contactses = selectContactList;

				} else {

					// A copy is needed because after select-all both fields may point at one list;
					// without it, clearing selectContactList would also empty contactses.
					List<Contact> list = new ArrayList<Contact>();
					for (Contact contacts : contactses) {
						list.add(contacts);
					}

					contactses = list;
					selectContactList.clear();
				}
				service();

			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// The row position is used directly as an index into cals, so the rows must match
				// the order of the last reply.
				delUserId = cals.get(position).getUserID();
				pupWindow(cals.get(position).getUserID());
				return true;
			}
		});
	}

	/**
	 * 刷新
	 */
	private void service() {
		// Refreshes the rows and re-syncs the checkbox before the contacts are walked.
		reView();
		if ((null != contactses) && contactses.size() > 0) {
			for (Contact contact : contactses) {
			}

		}
	}

	private void reView() {
		shareAdapter.notifyDataSetChanged();
		// When both lists are empty their sizes match (0 == 0), so the checkbox ends up checked.
		if (null != selectContactList
				&& selectContactList.size() == contactses.size()) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
	}

	RequestListener shareResult = new RequestListener<JSONObject>() {
		public void success(JSONObject object) {

			// 转json
				CalenderShareResult result = JSONUtils.fromJson(object.toString(),
						CalenderShareResult.class);

				StringBuffer sb = new StringBuffer();
				// Each reply replaces cals with the new entries rather than adding to the old
				// ones.
				cals = result.getResObjs();

				ipUpdate = true;
				if (null != cals && cals.size() > 0) {
					for (int i = 0; i < cals.size(); i++) {
						String s = cals.get(i).getUserID();
						sb.append(";");
						sb.append(s);
					}
					// Joins the IDs with ';' and drops the leading separator. For example, IDs "a"
					// and "b" give ";a;b", then "a;b". When the reply has no entries, inviteList
					// keeps its previous value.
					inviteList = sb.toString().substring(1);
				}

				service();

			}

		public void onError(String errorCode, String message) {
		}
	};

	/**
	 * 获取分享用户列表
	 */
	private void getShareUser() {

		HashMap<String, String> paramMap = new HashMap<String, String>();

		paramMap.put("tokenSn", PrefName.getTokenId() + "");
		paramMap.put("lang", LanguageSetting.getCurrLangStr());
		ReverseRegisterNetworkHelper requestHelper = new ReverseRegisterNetworkHelper();
		requestHelper.setRequestListener(shareResult);
		// Posts to getPopShare under the public server URL; shareResult receives the reply.
		requestHelper.sendPostRequest(ServerUrlType.PUBLIC.getUrl()
				+ "/helper/calendarInfo/getPopShare", paramMap, this);
	}

	private boolean isContactDuplate(ContactsUser contact) {
		// Matches by contact ID, not by object identity.
		return selectContactIds.contains(contact.getContactId());
	}

	RequestListener deleteResult = new RequestListener<JSONObject>() {
		public void success(JSONObject object) {
			// Asks the server for the share list again, so the deleted user drops out when that
			// reply arrives.
			getShareUser();
			for (Contact contacts : selectContactList) {

			}
			reView();
		}

		public void onError(String errorCode, String message) {
		}
	};

	private void deleteShare(String userId) {

		HashMap<String, String> paramMap = new HashMap<String, String>();

		paramMap.put("tokenSn", PrefName.getTokenId() + "");
		// The user ID comes from the long-pressed row via pupWindow.
		paramMap.put("userID", userId);
		paramMap.put("lang", LanguageSetting.getCurrLangStr());
		ReverseRegisterNetworkHelper requestHelper = new ReverseRegisterNetworkHelper();
		requestHelper.setRequestListener(deleteResult);
		requestHelper.sendPostRequest(ServerUrlType.PUBLIC.getUrl()
				+ "/helper/calendarInfo/delPopShare", paramMap, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (ipUpdate) {
			ipUpdate = false;
			getShareUser();

		}
	};

	private CalenderShareAdapter.OnSelectChange onSelectChange = new CalenderShareAdapter.OnSelectChange() {

		@Override
		public void select(ContactsUser contact) {

			Message msg = new Message();

		}

		@Override
		public void remove(ContactsUser contact) {

			Message msg = new Message();

		}
	};

	/**
	 * 判断是否点亮
	 * 
	 * @param user_Id
	 * @return
	 */
	private int isChecked(String user_Id) {
		if (selectContactList != null && selectContactList.size() > 0) {
			for (Contact user : selectContactList) {
			}
		}
		return 0;

	}

	/**
	 * 删除分享用户的弹窗
	 */

	private void pupWindow(final String strUserName) {

		// The argument is the long-pressed row's user ID. The dialog has a single item, so index 0
		// is the only choice that posts the delete.
		final String[] items = { getString(R.string.calendar_share_user_del) };
		new AlertDialog.Builder(this).setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							deleteShare(strUserName);
						}
					}
				}).show();

	}
}
