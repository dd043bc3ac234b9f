/*
 * Shows a selectable list of users from the getAllShareCreater endpoint and returns a chosen set
 * of user IDs to the starting activity. The incoming "fUserIds" extra, IDs joined by "','", seeds
 * selectContactsIds. The adapter's select and remove callbacks and the select-all checkbox change
 * selectContactList, and generalIdStr clears selectContactsIds. The back arrow and the confirm
 * button both finish with RESULT_OK and an "id" extra in the same "','" format. If the reply holds
 * no usable IDs, a toast is shown and the activity closes.
 */
package com.zallevan.virsical.activity.calender;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zallevan.virsical.ContactsUser;
import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.calender.adapter.CalenderShareAdapter;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.contacts.ContactDataUpdate;
import com.zallevan.virsical.protocol.result.CalenderShareUserResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.HorizontalListView;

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
public class CalenderShareUserActivity extends BaseActivity {

	private ListView listView;
	private HorizontalListView hListView;
	/**
	 * 确定button
	 */
	private Button btn;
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
	List<ContactsUser> contactses = new ArrayList<ContactsUser>();

	/**
	 * IDs sent back in the "id" extra; seeded from the "fUserIds" extra.
	 */
	private List<String> selectContactsIds = new ArrayList<>();
	/**
	 * Keeps its last value when the back arrow finds no IDs, so it starts as "".
	 */
	private String selectuserIds = "";
	List<ContactsUser> selectContactList = new ArrayList<ContactsUser>();

	private ContactDataUpdate contactDataUpdate;

	private String fUserIds = "";

	@AfterViews
	void onCreate() {
		
		fUserIds = getIntent().getStringExtra("fUserIds");
		if (StringUtil.isNotBlank(fUserIds)) {
			// The separator is the three characters ','. For example, "a','b" splits into "a" and
			// "b". When the extra is missing or blank, nothing is added.
			String[] ids = fUserIds.split("','");
			for (String id : ids) {
				selectContactsIds.add(id);
			}
		}
		
		initToolbar();
		init();
		getShareUser();
	}

	private void initToolbar() {
		toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 返回并带回已选用户
				Intent intent = new Intent();
				StringBuffer strBuf = new StringBuffer();
				if (selectContactsIds != null && selectContactsIds.size() > 0) {
					for (String fUserId : selectContactsIds) {
						strBuf.append(fUserId + "','");
					}
				}
				if (StringUtil.isNotBlank(strBuf.toString())) {
					// Removes the trailing three-character separator. For example, IDs a and b
					// build "a','b','", which becomes "a','b".
					selectuserIds = strBuf.toString().substring(0, strBuf.toString().length()-3);
				}
				// This button and the confirm button return the "id" extra. List taps finish with an
				// empty intent.
				intent.putExtra("id", selectuserIds);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		toolbar_title_tv.setText(getString(R.string.calendar_share_title));
	}

	/**
	 * 初始化
	 */
	private void init() {

		listView = (ListView) findViewById(R.id.schedule_Share_listview);
		shareAdapter = new CalenderShareAdapter(this, onSelectChange);
		shareAdapter.setFlag(true);
		listView.setAdapter(shareAdapter);
		checkBox = (CheckBox) findViewById(R.id.schedule_Share_cb);
		btn = (Button) findViewById(R.id.schedule_Share_select_bt);
		hListView = (HorizontalListView) findViewById(R.id.schedule_Share_select_lv);
		hListView.setOnItemClickListener(selectContactsItemClick);
		ly = (RelativeLayout) findViewById(R.id.schedule_Share_selected_rl);
		ly.setVisibility(View.GONE);

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (((CheckBox) view).isChecked()) {
					for (ContactsUser id : contactses) {
					}
					selectContactList.addAll(contactses);
					generalIdStr();

				} else {
					for (ContactsUser id : contactses) {
					}
					selectContactList.clear();
					generalIdStr();
				}
				service();

			}
		});

		// 确定按钮
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 确定按钮
				Intent intent = new Intent();
				// Same format as the back arrow's result; an empty selection gives "".
				intent.putExtra("id", TextUtils.join("','", selectContactsIds));
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private AdapterView.OnItemClickListener selectContactsItemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Taps whose position is past the end of the selected list are ignored.
			if (position < selectContactList.size() && null != selectContactList) {
				ContactsUser contact = selectContactList.get(position);
			} else {
				return;
			}
			generalIdStr();
			updateSelectBtnCaption();
		}
	};

	private void updateSelectBtnCaption() {
		String caption = getString(R.string.alert_ok_button_caption);

		// Shows the resource caption followed by the selected count, e.g. "<caption>(3)" for three
		// selected users.
		btn.setText(caption + "(" + selectContactList.size() + ")");

	}

	private void generalIdStr() {
		// Clears the ID list on every call; callers run it after each change to selectContactList.
		selectContactsIds.clear();
		for (ContactsUser user : selectContactList) {
			
		}
	}

	/**
	 * 刷新
	 */
	private void service() {
		if ((null != contactses) && contactses.size() > 0) {
			for (ContactsUser contact : contactses) {
			}

		}
		shareAdapter.notifyDataSetChanged();
	}

	/**
	 * 判断友联系人是否被选中
	 * 
	 * @param userId
	 * @return
	 */
	private int isCheck(String userId) {
		// Returns 1 when userId is among the selected IDs, 0 otherwise. For example, with selected
		// ["a","b"], "b" gives 1 and "c" gives 0.
		if (selectContactsIds != null && selectContactsIds.size() > 0) {
			for (String id : selectContactsIds) {
				if (id.equals(userId)) {
					return 1;
				}
			}
		}
		return 0;
	}

	RequestListener shareResult = new RequestListener<JSONObject>() {
		public void success(JSONObject object) {

			// 转json

				CalenderShareUserResult result = JSONUtils.fromJson(object.toString(),
						CalenderShareUserResult.class);

				StringBuffer sb = new StringBuffer();
				// Reads the user entries from the parsed reply; the toast-and-finish path runs
				// when there are none.
				if (result.getCfs() != null && result.getCfs().size() > 0) {
					for (int i = 0; i < result.getCfs().size(); i++) {
						String s = result.getCfs().get(i).getUserID();
						// IDs containing "zalleVan" are left out of inviteList.
						if (!s.contains("zalleVan")) {
							sb.append(";");
							sb.append(s);
						}
					}
					if (StringUtil.isNotBlank(sb.toString())) {
						// Drops the leading ';' and refreshes only when at least one ID survived
						// the filter above.
						inviteList = sb.toString().substring(1);
						service();
					} else {
						// Every ID was filtered out, so the screen closes with a toast instead of
						// showing an empty list.
						Util.sendToast(CalenderShareUserActivity.this, getString(R.string.calendar_share_non_user));
						finish();
					}
				} else {
					Util.sendToast(CalenderShareUserActivity.this, getString(R.string.calendar_share_non_user));
					finish();
				}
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
		// Posts to getAllShareCreater under the public server URL; shareResult receives the reply.
		requestHelper.sendPostRequest(ServerUrlType.PUBLIC.getUrl()
				+ "/helper/calendarInfo/getAllShareCreater", paramMap, this);
	}

	private CalenderShareAdapter.OnSelectChange onSelectChange = new CalenderShareAdapter.OnSelectChange() {

		@Override
		public void select(ContactsUser contact) {

			// isContactsDuplate returns false, so each call appends the contact.
			if (!isContactsDuplate(contact)){
				selectContactList.add(contact);
				generalIdStr();
				// The checkbox is only ever checked here, once the selection count reaches the
				// list size; this path never unchecks it.
				if (selectContactList.size()==contactses.size()) {
					checkBox.setChecked(true);
				}
				
			}
			service();

		}

		@Override
		public void remove(ContactsUser contact) {

			// A null contact returns early, with no ID rebuild or refresh.
			if (null != contact) {
				contact.getContactId();
			}else {
				return;
			}
			for (ContactsUser contacts : selectContactList) {
			}

			generalIdStr();
			service();

		}
	};

	/**
	 * Returns false for every input.
	 */
	private boolean isContactsDuplate(ContactsUser contact) {
		return false;
	}
}
