/*
 * Opens a web page whose address depends on a server reply. onCreate turns on zoom and
 * wide-viewport display, then calls getEncrypt, which posts the user id, token and language. On
 * success the listener appends the returned resObj to the AFER base URL, or to ACCIDENT_URL when
 * that base equals a fixed default, and loads the result. Links with a scheme other than http go
 * to other apps.
 */
package com.zallevan.virsical.activity.mail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zallevan.virsical.R;
import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseWebActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.protocol.result.AccidentResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.Util;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 事故预警
 */
public class AccidentWebActivity extends BaseWebActivity {
	public static final String ACCIDENT_URL = "http://sps.customer.example/wsco-event/login?userName=";
	/**
	 * Runs when the reply arrives. On error only a toast is shown and no page is loaded.
	 */
	RequestListener requestResult = new RequestListener<JSONObject>() {

		@Override
		public void success(JSONObject result) {
			AccidentResult res = JSONUtils.fromJson(result.toString(), AccidentResult.class);
			String url = res.getData().getResObj();
			String baseUrl = ServerUrlType.AFER.getUrl();
			// ACCIDENT_URL ends with "userName=", so in this case resObj becomes the value of that
			// query parameter.
			if (baseUrl.equals("https://work.vendor.example")) {
				baseUrl = ACCIDENT_URL;
			}
			loadUrl(baseUrl + url);
		}

		@Override
		public void onError(String error, String message) {
			Util.sendToast(R.string.connect_server_error);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		getEncrypt();
	}

	@Override
	protected String getTitleStr() {
		return getString(R.string.accident_product);
	}

	@Override
	protected boolean onUrlLoad(String url) {
		// The "http" prefix also matches https. Other schemes such as "tel:" are offered to
		// another app through ACTION_VIEW, and base handling is used only when no app accepts the
		// link.
		if (!url.startsWith("http")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			} catch (ActivityNotFoundException e) {
				return super.onUrlLoad(url);
			}
		}
		return super.onUrlLoad(url);
	}

	private void getEncrypt() {

		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("userId", PrefName.getCurrUserId());
		paramsMap.put("token", PrefName.getToken());
		paramsMap.put("lang", LanguageSetting.getCurrLangStr());
		ReverseRegisterNetworkHelper networkHelper = new ReverseRegisterNetworkHelper();
		networkHelper.setRequestListener(requestResult);
		// The page URL is known only after this request succeeds, so nothing is loaded until then.
		networkHelper.sendPostRequest(
				PrefName.getServerUrl() + "/out/interface/enct", paramsMap,
				this);
	}
}
