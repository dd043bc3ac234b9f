/*
 * Opens the user's webmail in another app rather than in this activity's WebView. onCreate calls
 * getMailUrl, which finishes at once with a toast when the user has no mail address; otherwise it
 * posts the email, token and language and shows a progress dialog. On success the listener joins
 * the returned value to the EMAIL base URL, or to MAIL_SERVER_URL when the base equals a fixed
 * default, starts an ACTION_VIEW intent and finishes. On error it shows a toast and finishes.
 */
package com.zallevan.virsical.activity.mail;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseWebActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.GetMailSidResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.FileUtil;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;
import com.zallevan.virsical.view.DownloadNotify;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class MailWebActivity extends BaseWebActivity {

	/**
	 * Matched with contains, so any URL holding this fragment counts as a logout, whatever its
	 * scheme or sid.
	 */
	private static final String LOGOUT_URL = "mail.customer.example/coremail/xphone/logout.jsp?sid=";

	private static final String MAIL_SERVER_URL = "https://mail.customer.example/coremail/xphone/main.jsp?sid=";
	private ProgressDialog progressDialog;

	RequestListener requestResult = new RequestListener<JSONObject>() {

		@Override
		public void success(JSONObject result) {
			GetMailSidResult res = JSONUtils.fromJson(result.toString(), GetMailSidResult.class);
			// With MAIL_SERVER_URL as the base, this value becomes the sid query parameter.
			String mailUrl = res.getData().getResObj();
			String baseUrl = ServerUrlType.EMAIL.getUrl();
			if (baseUrl.equals("https://work.vendor.example")) {
				baseUrl = MAIL_SERVER_URL;
			}
			String url = baseUrl + mailUrl;
			dismissProgress();
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			// Finishing right after the hand-off removes this activity from the back stack.
			finish();
		}

		@Override
		public void onError(String error, String message) {
			Util.sendToast(R.string.connect_server_error);
			dismissProgress();
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getMailUrl();
	}

	private void getMailUrl() {
		String email = PrefName.getCurrMail();
		// A blank address ends the activity before any request is sent, so no dialog is ever
		// created in that case.
		if (StringUtil.isBlank(email)) {
			Util.sendToast(R.string.current_user_no_mail);
			finish();
			return;
		}
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("email", email);
		paramsMap.put("token", PrefName.getToken());
		paramsMap.put("lang", LanguageSetting.getCurrLangStr());
		ReverseRegisterNetworkHelper networkHelper = new ReverseRegisterNetworkHelper();
		networkHelper.setRequestListener(requestResult);
		networkHelper.sendPostRequest(PrefName.getServerUrl() + "/helper/email/getUid", paramsMap, this);
		// The dialog is created here, and both listener branches dismiss it, so the reply is
		// expected to arrive after this call.
		showProgress();
	}

	@Override
	protected String getTitleStr() {
		return getString(R.string.personal_mail_title_string);
	}

	@Override
	protected boolean onUrlLoad(String url) {
		if (url.contains(LOGOUT_URL)) {
			finish();
			return true;
		}
		return super.onUrlLoad(url);
	}

	@Override
	protected void downloadFile(final String url, final String contentDisposition, String mimetype) {
		Uri uri = Uri.parse(url);
		// contentDisposition and mimetype are ignored; whichever app handles ACTION_VIEW for the
		// URL gets the download.
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	private String getName(String contentDisposition) {
		// Takes the quoted file name that follows "filename" in a Content-Disposition header
		String name = "unknow";
		// Any missing marker makes an index -1, and substring then throws. No "filename" gives
		// substring(-1), and no quotes gives substring(0, -1); both cases end in the catch and
		// return "unknow".
		try {
			name = contentDisposition.substring(contentDisposition.indexOf("filename"));
			// For 'attachment; filename="a.txt"', the first step leaves 'filename="a.txt"', and
			// this step takes the text between the first two quotes, giving a.txt.
			name = name.substring(name.indexOf("\"")+1,name.indexOf("\"",name.indexOf("\"")+1));
		} catch (StringIndexOutOfBoundsException e) {
			return name;
		}
		return name;
	}

	private void popupFinishDialog(final File file, String fileName, final DownloadNotify downloadNotify, String url) {
		DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// OK removes the download notification before opening the file; cancel leaves the
				// notification in place.
				downloadNotify.removeDownloadNotify();
				FileUtil.openFile(file);
			}
		};

		DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		};
		new AlertDialog.Builder(this).setTitle(R.string.alert_title_info).setMessage(fileName+getString(R.string.attachment_download_finish))
				.setPositiveButton(getString(R.string.button_ok), okListener)
				.setNegativeButton(getString(R.string.cancel), cancelListener)
				.show();
	}

	private void showProgress(){
		// Created once and reused by later calls.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);

			progressDialog.setTitle(R.string.login_progress_signing_in);
		}
		progressDialog.show();
	}

	private void dismissProgress() {
		// Requires that showProgress has already created the dialog.
		progressDialog.dismiss();
	}
}
