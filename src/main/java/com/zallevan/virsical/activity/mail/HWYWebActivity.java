/*
 * Shows a fixed page, ACCIDENT_URL, in a zoomable, wide-viewport WebView, and returns false from
 * isShowToolBar. onUrlLoad hands any link whose scheme is not http to another app and leaves
 * http(s) links to base handling.
 */
package com.zallevan.virsical.activity.mail;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zallevan.virsical.R;
import com.zallevan.virsical.base.BaseWebActivity;

public class HWYWebActivity extends BaseWebActivity {
	public static final String ACCIDENT_URL = "http://gma.customer.example";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		loadUrl(ACCIDENT_URL);
	}

	@Override
	protected String getTitleStr() {
		return getString(R.string.main_hwy_title);
	}

	@Override
	protected boolean onUrlLoad(String url) {
		// Schemes such as "mailto:" go to an ACTION_VIEW intent in a new task. If no app can
		// handle the link, ActivityNotFoundException falls back to base handling.
		if (!url.startsWith("http")) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(url));
				startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			} catch (ActivityNotFoundException e) {
				return super.onUrlLoad(url);
			}
		}
		return super.onUrlLoad(url);
	}
	
	@Override
	protected boolean isShowToolBar() {
		return false;
	}
	
}
