/*
 * Resolves link preview information for a URL: a cached entry is returned at once, and otherwise
 * the URL is posted to the server's parsePage endpoint and null is returned. When the response
 * arrives, it is parsed into UrlMessageResult, and its info is cached under the link and passed to
 * the callback. Callers must therefore handle both the immediate return and a later callback. On a
 * request error the callback is not invoked.
 */
package com.zallevan.virsical.message;

import com.zallevan.virsical.constants.PrefName;
import com.zallevan.virsical.model.UrlMessageResult;
import com.zallevan.virsical.server.RequestListener;
import com.zallevan.virsical.server.ReverseRegisterNetworkHelper;
import com.zallevan.virsical.util.JSONUtils;
import com.zallevan.virsical.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UrlMessageLoader {
	public interface OnGetUrlInfo {
		void onGet(UrlMessageResult.UrlInfo urlInfo);
	}

	public static UrlMessageResult.UrlInfo loadUrlInfo(final String linkUrl, final OnGetUrlInfo onGetUrlInfo) {
		if (StringUtil.isBlank(linkUrl)) {
			return null;
		}
		// A new instance each call still uses the shared static map, and constructing it makes
		// sure that map exists before it is read.
		final MsgUrlCache cache = new MsgUrlCache();
		UrlMessageResult.UrlInfo urlInfo = cache.getUrlInfo(linkUrl);
		if (urlInfo != null) {
			return urlInfo;
		}

		RequestListener listener = new RequestListener<JSONObject>() {
			@Override
			public void success(JSONObject s) {
				UrlMessageResult result = JSONUtils.fromJson(s.toString(), UrlMessageResult.class);
				cache.addCache(linkUrl, result.getResObj());
				if (onGetUrlInfo != null) {
					onGetUrlInfo.onGet(result.getResObj());
				}
			}

			@Override
			public void onError(String errorCode, String errorMessage) {
			}
		};
		String requestUrl = PrefName.getServerUrl() + "/vclient/assist/parsePage";
		try {
			Map<String, String> params = new HashMap<>();
			params.put("url", linkUrl);

			ReverseRegisterNetworkHelper helper = new ReverseRegisterNetworkHelper();
			helper.setRequestListener(listener);
			helper.sendPostRequest(requestUrl, params, helper);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
