/*
 * Loads the auction web page with the toolbar hidden. onCreate exposes a JsInterface to page
 * scripts under the name "auction" and builds the URL from the AUCTION base, the token, the
 * language, a millisecond timestamp and type=android. It then appends the optional aid passed by
 * startByAid. Navigating to CLOSE_URL finishes the activity instead of loading a page.
 */
package com.zallevan.virsical.activity.mail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.zallevan.virsical.activity.setting.LanguageSetting;
import com.zallevan.virsical.base.BaseWebActivity;
import com.zallevan.virsical.cache.ServerUrlType;
import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.util.StringUtil;
import com.zallevan.virsical.util.Util;

import java.util.Calendar;

public class AuctionActivity extends BaseWebActivity {
	private static final String EXT_AID_STRING = "ext.aid.string";
	private static final String URL = "smarthelper/auction.html?token=";
	private static final String CLOSE_URL = "wafershbrowser://close";
	private String mAidParam = null;
	private Handler mHandler = new Handler();
	/**
	 * The aid is appended as-is after "&", so callers pass a ready key=value fragment; a blank aid
	 * is ignored.
	 */
	public static void startByAid(Context context, String aid){
		Intent i = new Intent(context, AuctionActivity.class);
		i.putExtra(EXT_AID_STRING, aid);
		context.startActivity(i);
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.addJavascriptInterface(new JsInterface(this), "auction");
		mAidParam = getIntent().getStringExtra(EXT_AID_STRING);
		hidToolBar();
		// A base ending in "/" is joined directly, and any other base gets a "/" inserted, so a
		// single slash separates the base from "smarthelper/auction.html" either way.
		String urlStr = (ServerUrlType.AUCTION.getUrl().endsWith("/")
				? ServerUrlType.AUCTION.getUrl() + URL + PrefName.getToken()
				: ServerUrlType.AUCTION.getUrl() + "/" + URL + PrefName.getToken())
				+ "&lang=" + LanguageSetting.getCurrLangStr()
				+ "&td=" + Calendar.getInstance().getTimeInMillis() + "&type=android";
		if (StringUtil.isNotBlank(mAidParam)) {
			urlStr += "&" + mAidParam;
		}
		loadUrl(urlStr);
		Util.print("load auction url");
	}

	private class JsInterface{
		private Context mContext;
		public JsInterface(Context context){
			this.mContext = context;
		}

		@JavascriptInterface
		public void clickOnApp(int location, String what) {
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected boolean onUrlLoad(String urlStr) {
		// Requires an exact match, so the close URL with anything appended is passed on to base
		// handling.
		if (CLOSE_URL.equals(urlStr)) {
			finish();
			return true;
		}
		return super.onUrlLoad(urlStr);
	}
}
