/*
 * Shows one public account's icon, name, source and introduction, and opens its message history on
 * tap. init reads the account id from the intent and sends a GET request for the details.
 * Meanwhile it shows any copy kept in a static map from an earlier visit. When the reply carries
 * an account, that account is stored in the map under the id and displayed.
 */
package com.zallevan.virsical.activity.pubacount;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccount;
import com.zallevan.virsical.activity.pubacount.pubmodel.PublicAccountDetailResult;
import com.zallevan.virsical.base.BaseActivityWithPattern;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.server.ObjectNetworkHelper;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.util.PicassoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.apache.http.message.BasicNameValuePair;

/**
 * @description：公众号详情
 */
@EActivity(R.layout.activity_public_account_detail)
public class PublicAccountDetailActivity extends BaseActivityWithPattern {

	/**
	 * Intent extra key for the account id. The name is read under EXT_NAME, which start does not
	 * set.
	 */
	private static final String EXT_ACCOUNT_ID = "ext.account.id";
	private static final String EXT_NAME = "ext.name";

	public static void start(Activity activity, String id) {
		activity.startActivity(new Intent(activity, PublicAccountDetailActivity_.class).putExtra(EXT_ACCOUNT_ID, id));
	}

	@ViewById(R.id.public_account_detail_image)
	ImageView logoImage;

	@ViewById(R.id.public_account_detail_name)
	TextView nameTextView;

	@ViewById(R.id.public_account_detail_info_content)
	TextView infoTextView;

	@ViewById(R.id.public_account_detail_content)
	TextView sourceTv;

	/** 公众号id */
	private String accountId;

	@Click(R.id.public_account_detail_history_layout)
	protected void clickHistory() {
		PublicAccountHistoryMessageActivity.start(this, accountId);
	}

	@AfterViews
	protected void init() {
		initToolbar();
		// Read before getAccount, because both the request parameter and the cache key use it.
		accountId = getIntent().getStringExtra(EXT_ACCOUNT_ID);
		getAccount();
		// When no name extra was passed, this clears the name until the cached copy or the reply
		// sets it.
		nameTextView.setText(getIntent().getStringExtra(EXT_NAME));
		showViews(loadSavedInfo());
	}

	@Override
	protected boolean showToolBar() {
		return true;
	}

	private void initToolbar() {
		setToolbarTitle(R.string.public_account_detail_title);
	}

	/**
	 * Static, so it outlives this activity and is shared by all its instances. Entries are keyed
	 * by account id and are never removed here.
	 */
	private static HashMap<String, PublicAccount> savedAccount = new HashMap<>();

	public void getAccount() {
		RequestListener myListener = new RequestListener<PublicAccountDetailResult>() {

			@Override
			public void success(@NonNull PublicAccountDetailResult t) {
				// Only non-null results are cached, so a reply with no account keeps the earlier
				// copy.
				if (t.getResObj() != null) {
					saveInfo(t.getResObj());
				}
				showViews(t.getResObj());
			}

			@Override
			public void onError(String code, String message) {
			}
		};

		List<BasicNameValuePair> param = new ArrayList<>();

		param.add(new BasicNameValuePair("pubAccount", accountId));

		new ObjectNetworkHelper(myListener).sendGETRequest((ServerUrlType.PUBLIC.getUrl() + "/helper/pubaccount" + "/getpubaccountdetail"), param, PublicAccountDetailActivity.this);
	}

	private void showViews(PublicAccount account) {
		// A null account leaves whatever the screen already shows.
		if (account == null) {
			return;
		}
		PicassoUtil.displayPhoto(logoImage, account.getIcon());
		nameTextView.setText(account.getName());
		// The source is inserted as the format argument of the string resource.
		sourceTv.setText(getString(R.string.public_acount_source_title, account.getSource()));
		infoTextView.setText(account.getIntro());

	}

	private void saveInfo(PublicAccount account) {
		savedAccount.put(accountId, account);
	}

	private PublicAccount loadSavedInfo() {
		return savedAccount.get(accountId);
	}
}
