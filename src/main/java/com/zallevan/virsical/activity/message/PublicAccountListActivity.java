package com.zallevan.virsical.activity.message;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.message.adapter.PublicAccountListAdapter;
import com.zallevan.virsical.activity.pubacount.PublicAccountMessageActivity_;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccount;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.PublicAccountMsgList;
import com.zallevan.virsical.model.PublicAccountMsgListResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * This screen lists the subscribed public accounts with their unread counts. RESULT_OK tells the
 * caller that the unread counts changed or the list became empty.
 */
@EActivity(R.layout.activity_public_account)
public class PublicAccountListActivity extends BaseActivityWithPattern {
	private List<PublicAccountMsgList> data = new ArrayList<PublicAccountMsgList>();
	private ProgressDialog progressDialog;

	public static final int REQUEST_PUBLIC_ACCUNT = 3455;

	@ViewById(R.id.public_account_listview)
	ListView listView;

	private PublicAccountListAdapter adapter;

	@AfterViews
	void initToolBar(){
		toolbar_title_tv.setText(getString(R.string.public_account_search_title));

		toolbar_right_ivbtn.setVisibility(View.GONE);
		toolbar_right_btn.setVisibility(View.GONE);
		toolbar_left_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Exceptions during setup are only printed, which can leave the screen partly set up.
		try {
			initViews();

			// An empty name requests all accounts without filtering.
			service("");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews(){

		adapter = new PublicAccountListAdapter(PublicAccountListActivity.this,listView,data);

		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The position indexes data directly, because the adapter was built on this same
				// list.
				int unReadCount = data.get(position).getMesCount();
				if (unReadCount != 0) {
					// The caller is told to refresh only when the opened account had unread
					// messages.
					setResult(Activity.RESULT_OK);
				}
				// The count is cleared locally at once. The server list is fetched again when the
				// account screen returns OK.
				data.get(position).setMesCount(0);
				adapter.notifyDataSetChanged();
				statrPublicAccountMessageActivity(position, unReadCount);
			}

			// 解析数据，跳转详情
			private void statrPublicAccountMessageActivity(int position,
                                                           int unReadCount) {
				Intent intent = new Intent();
				PublicAccount account = new PublicAccount();
				account.setAccount(data.get(position).getAccount());
				account.setName(data.get(position).getName());
				account.setType(data.get(position).getType());
				account.setId(data.get(position).getId());
				account.setIcon(data.get(position).getIcon());
				intent.putExtra("account", account);
				intent.setClass(PublicAccountListActivity.this, PublicAccountMessageActivity_.class);
				startActivityForResult(intent, REQUEST_PUBLIC_ACCUNT);
			}
		});
	}

	/**
	 * 获取数据
	 *
	 * @param name 公众号名称
	 */
	private void service(String name) {

		progressDialog = new ProgressDialog(PublicAccountListActivity.this);

		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.public_account_loading_title));
		// The dialog cannot be cancelled, so it closes only in the success or onError callback.
		progressDialog.setCancelable(false);
		progressDialog.show();

		RequestListener<JSONObject> reqListener = new RequestListener<JSONObject>() {

			@Override
			public void onError(String reqCode, String err) {
				progressDialog.dismiss();
			}

			@Override
			public void success(JSONObject jsonRst) {
				progressDialog.dismiss();
				PublicAccountMsgListResult result = JSONUtils.fromJson(jsonRst.toString(), PublicAccountMsgListResult.class);
				// A response missing data or resObjs leaves the current list unchanged.
				if (result == null || result.getData() == null
						|| result.getData().getResObjs() == null) {
					return;
				}
				List<PublicAccountMsgList> listInfos = result.getData()
						.getResObjs();
				// An empty result keeps the previous entries rather than clearing them.
				if (listInfos.size() > 0) {
					data.clear();
					data.addAll(listInfos);
					adapter.notifyDataSetChanged();
				}
			}
		};
		ReverseRegisterNetworkHelper httpServer = new ReverseRegisterNetworkHelper();
		httpServer.setRequestListener(reqListener);
		Map<String, Object> params = new HashMap<String, Object>();
		// The request sends the session token, the current language and the name filter.
		params.put("token", PrefName.getToken());
		params.put("lang", LanguageSetting.getCurrLangStr());
		params.put("name", name);
		httpServer.sendPostRequest(ServerUrlType.PUBLIC.getUrl()
				+ "/helper/pubaccount/myordermes", params,
				PublicAccountListActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result from the account screen reloads the list.
		switch (resultCode) {
		case Activity.RESULT_OK:
			if(requestCode == REQUEST_PUBLIC_ACCUNT){
				service("");
				// If the list holds nothing, RESULT_OK is passed up and this screen closes.
				if(this.data == null || this.data.size() == 0){
					setResult(Activity.RESULT_OK);
					PublicAccountListActivity.this.finish();
				}
			}
			break;

		default:

		}
	}

}
